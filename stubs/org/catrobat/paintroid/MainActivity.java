/*
 * Stand-in for Paintroid's MainActivity (the drawing program is not served): it shows the picture
 * to draw on (load_image_path, or a blank white page) and on "Done" saves it to a new file and
 * returns its path under img_path. Drawing itself is left out.
 */
package org.catrobat.paintroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class MainActivity extends Activity {

	private Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String loadPath = getIntent().getStringExtra("load_image_path");
		if (loadPath != null && new File(loadPath).exists()) {
			// Read as bytes: decodeFile's file descriptor route is closed to Robolectric's native graphics on JDK 17.
			try {
				byte[] data = Files.readAllBytes(new File(loadPath).toPath());
				picture = BitmapFactory.decodeByteArray(data, 0, data.length);
			} catch (IOException e) {
				picture = null;
			}
		}
		if (picture == null) {
			picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.WHITE);
		}
		ImageView page = new ImageView(this);
		page.setImageBitmap(picture);
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(done);
		layout.addView(page);
		setContentView(layout);
	}

	private void done() {
		try {
			File file = new File(getExternalFilesDir(null), "paint_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra("img_path", file.getAbsolutePath()));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
