/*
 * Shows one image, loaded from the URL passed in the "url" extra, with a loading drawable shown
 * until it arrives; tapping the cancel view closes the screen.
 */
package com.belvitra.assistant.activity.booking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.imageLoader.ImageDisplayer;

/**
 * 放大看更多二维码
 *
 */
public class FastImageActivity extends Activity implements View.OnClickListener{
    private ImageView img_code;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_image);
		img_code = (ImageView) findViewById(R.id.img_code);
		TextView iv_cancel = (TextView) findViewById(R.id.iv_cancel);
		iv_cancel.setOnClickListener(this);
		
		// If the extra is absent this is null, and it is handed to the loader unchanged.
		String url = getIntent().getStringExtra("url");
		ImageView img_code = (ImageView) findViewById(R.id.img_code);
		ImageDisplayer img = new ImageDisplayer();
		// 加载图片
		img.normalLoad(this, img_code, url, 12,
				R.drawable.ic_rectangle_loading);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel view is registered with this listener.
		case R.id.iv_cancel:
			finish();
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}

}
