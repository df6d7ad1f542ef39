/*
 * Shows one fixed layout as a centred dialog in the Dialog style, with a light dim behind it. The
 * inflated layout is kept, so callers can find and fill its views before or after showing.
 */
package com.belvitra.assistant.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.example.haowu_assistant.R;

public class ContactResultDialog extends Dialog {
    Context mContext;
    LayoutInflater inflater;
    /**
     * Public so callers reach the inflated views through layout.findViewById.
     */
    public View layout;
    WindowManager.LayoutParams lp;

    public ContactResultDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.view_dialog_confirmvisited_contact_result, null);
        this.setContentView(layout);


        lp = this.getWindow().getAttributes();//获取对话框当前的参数值
        lp.gravity = Gravity.CENTER;//设置对话框位置为屏幕中心显示
        lp.dimAmount = 0.1f;//设置屏幕昏暗度
        lp.alpha = 1.0f;//设置屏幕透明度
        this.getWindow().setAttributes(lp);
    }


}
