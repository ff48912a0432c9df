package com.fenvilia.helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * Picasso target that writes the loaded image to filePath, as PNG for ".png" and JPEG otherwise.
 */
public class ImageSaver implements Target {

	/**
	 * Picasso keeps targets weakly, so pending savers are held here until their image arrives.
	 */
	private static final Set<ImageSaver> pending = new HashSet<ImageSaver>();

	/**
	 * Full destination path; its parent folders are created when the image arrives.
	 */
	private final String filePath;
	private final String ext;

	public ImageSaver(String filePath, String ext) {
		this.filePath = filePath;
		this.ext = ext;
		// Registered here, before the load starts, so a strong reference exists from the start;
		// both callbacks remove it again.
		pending.add(this);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		pending.remove(this);
		try {
			File file = new File(filePath);
			// mkdirs returns false when the folder already exists, so its result is not checked.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Any ext other than Constants.PNG_FORMAT, null included, gives JPEG; quality 100
			// matters only for JPEG, as PNG is lossless.
			bitmap.compress(Constants.PNG_FORMAT.equals(ext) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			Log.e("Error", e.getMessage() + " ");
		}
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		pending.remove(this);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}
}
