/*
 * Displays one image, whose address arrives in the "url" intent extra, and closes the screen when
 * the container view is tapped.
 */
package com.belvitra.assistant.activity.booking;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.haowu_assistant.R;
import com.belvitra.assistant.activity.BaseActivity;
import com.belvitra.assistant.imageLoader.ImageDisplayer;

public class BigImageActivity extends BaseActivity implements View.OnClickListener {

    private View ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        initView();
    }

    private void initView() {
        ll = findViewById(R.id.ll);
        // Any tap on the container ends the activity, so the whole image area acts as a dismiss
        // button.
        ll.setOnClickListener(this);

        String url = getIntent().getStringExtra("url");
        ImageView img_code = (ImageView) findViewById(R.id.img_code);
        
        ImageDisplayer img = new ImageDisplayer();
        
        // Loads asynchronously through `ImageDisplayer`, showing the loading drawable until the
        // image arrives.
        img.normalLoad(this, img_code, url, 12, R.drawable.ic_rectangle_loading);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
