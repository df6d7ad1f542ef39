/*
 * Shows one agreement image, taken from the "imgUrl" intent extra, in a zoomable PhotoView, with a
 * back button that closes the page.
 */
package com.belvitra.assistant.activity.unBooking;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.imageLoader.ImageDisplayer;

import uk.co.senab.photoview.PhotoView;

public class ImageReadActivity extends BaseActivity {

	private PhotoView	image;
	private ProgressBar	loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_read);
		findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_textview)).setText("协议合同");
		initView();
	}

	private void initView() {
		image = (PhotoView) findViewById(R.id.image);
		loading = (ProgressBar) findViewById(R.id.loading);

		ImageDisplayer img = new ImageDisplayer();
		// Loading is left to ImageDisplayer, which is given the target view, a placeholder
		// drawable and the progress bar.
		img.viewpageLoad(this, image, getIntent().getStringExtra("imgUrl"), 0, R.drawable.ic_rectangle_loading, loading);
	}
}
