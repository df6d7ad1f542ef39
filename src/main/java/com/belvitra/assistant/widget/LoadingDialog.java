/*
 * A centred Dialog-style dialog showing a spinning ProgressWheel with a text message that can be
 * changed while it is open. The static showLoadingDialog builds a platform ProgressDialog with a
 * spinner instead and does not use this class.
 */
package com.belvitra.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.haowu_assistant.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;
    private TextView loadtext;

    public LoadingDialog(Context context, String info) {
        super(context, R.style.Dialog);
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.loadingdialog, null);
        loadtext = (TextView) layout.findViewById(R.id.loading_text);
        loadtext.setText(info);
        ProgressWheel pw_four = (ProgressWheel) layout.findViewById(R.id.progressBarFour);
        this.setContentView(layout);


        lp = this.getWindow().getAttributes();//获取对话框当前的参数值
        lp.gravity = Gravity.CENTER;//设置对话框位置为屏幕中心显示
        lp.dimAmount = 0.1f;//设置屏幕昏暗度
        lp.alpha = 1.0f;//设置屏幕透明度
        this.getWindow().setAttributes(lp);
        // Spinning starts in the constructor, so the wheel is already moving when the dialog is
        // first shown.
        pw_four.spin();
        pw_four.setVisibility(View.VISIBLE);
    }

    public void setLoadText(String text) {
        loadtext.setText(text);
    }

    /**
     * Indeterminate, so it shows no numeric progress. It is shown before returning, and callers
     * dismiss the returned dialog when loading ends.
     */
    public static android.app.ProgressDialog showLoadingDialog(Context mContext, String title, String Massage, boolean canCancel) {
        android.app.ProgressDialog mypDialog = new android.app.ProgressDialog(mContext);
        mypDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        mypDialog.setTitle(title);
        mypDialog.setMessage(Massage);
        mypDialog.setIndeterminate(true);
        //是否可以按回退键取消
        mypDialog.setCancelable(canCancel);
        mypDialog.show();
        return mypDialog;
    }

}
