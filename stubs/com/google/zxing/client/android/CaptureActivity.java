/*
 * Stand-in for zxing's CaptureActivity (the barcode scanner library is not served, and no camera
 * can be had here): the code is typed in instead of scanned, and answers the caller's
 * startActivityForResult with SCAN_RESULT and SCAN_RESULT_FORMAT as the scanner does.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText code = new EditText(this);
		code.setHint("Code");
		Button scan = new Button(this);
		scan.setText("Scan");
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("SCAN_RESULT", code.getText().toString());
				// Always reports QR_CODE, unlike zxing, which gives the format actually scanned.
				result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
				setResult(RESULT_OK, result);
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(code);
		layout.addView(scan);
		setContentView(layout);
	}
}
