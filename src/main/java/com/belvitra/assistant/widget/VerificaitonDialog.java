/*
 * Shows one fixed layout as a centred Dialog-style dialog with a light dim behind it, in the same
 * way as ContactResultDialog but with another layout.
 */
package com.belvitra.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.example.haowu_assistant.R;

public class VerificaitonDialog extends Dialog {
	Context mContext;
	LayoutInflater inflater;
	WindowManager.LayoutParams lp;
	/**
	 * Public so callers can look up and fill the inflated views.
	 */
	public View layout;

	public VerificaitonDialog(Context context) {
		super(context, R.style.Dialog);
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.common_dialog_rob_ok, null);
		this.setContentView(layout);
		
		
		lp = this.getWindow().getAttributes();//获取对话框当前的参数值
        lp.gravity = Gravity.CENTER;//设置对话框位置为屏幕中心显示
        lp.dimAmount=0.1f;//设置屏幕昏暗度
        lp.alpha=1.0f;//设置屏幕透明度
        this.getWindow().setAttributes(lp);
	}

}
