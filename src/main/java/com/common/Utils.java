package com.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Starts the system crop screen for a picked photo; the cropped image is written to the output
 * Uri and the caller gets the result under request code 4.
 */
public class Utils {
	public static final int REQUEST_CROP = 4;
	private static Utils instance;

	public static synchronized Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * Free crop, for a style photo.
	 */
	public void cropPicture(Activity activity, Uri source, Uri output) {
		activity.startActivityForResult(cropIntent(source, output), REQUEST_CROP);
	}

	/**
	 * Square crop, for the head photo.
	 */
	public void cropCameraPicture(Activity activity, Uri source, Uri output) {
		Intent intent = cropIntent(source, output);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private Intent cropIntent(Uri source, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}
}
