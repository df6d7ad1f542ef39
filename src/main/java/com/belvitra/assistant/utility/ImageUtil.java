package com.belvitra.assistant.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera (request 168) or picks one from the gallery (request 169), and
 * gives the picked picture as a file of the app's own, ready to upload.
 */
public class ImageUtil {
	public static final int REQUEST_TAKE_PHOTO = 168;
	public static final int REQUEST_PICK_PHOTO = 169;
	/** The path of the last picture, for the screens that keep it between steps. */
	public static String protraitPath;
	public static File protraitFile;

	public static void doTakePhoto(Activity activity, int type) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
	}

	public static void doPickPhotoFromGallery(Activity activity, int type) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * Copies the picture that the result names (a picked picture's Uri, or the camera's bitmap)
	 * into the app's cache and gives that file's path; null when there is none.
	 */
	public static String getNoCropPath(Activity activity, Intent data) {
		if (data == null) {
			return null;
		}
		File file = new File(activity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			Uri uri = data.getData();
			if (uri != null) {
				try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
				}
			} else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}
}
