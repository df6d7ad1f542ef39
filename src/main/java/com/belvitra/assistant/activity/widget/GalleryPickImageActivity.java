package com.belvitra.assistant.activity.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvitra.assistant.utility.ImageUtil;

/**
 * Picks a picture from the gallery and gives back the path of its copy under the "path" extra.
 */
public class GalleryPickImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ImageUtil.doPickPhotoFromGallery(this, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = resultCode == RESULT_OK ? ImageUtil.getNoCropPath(this, data) : null;
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("path", path));
		}
		finish();
	}
}
