/*
 * A full-width popup sliding from the bottom that offers two choice buttons and a cancel button,
 * with an optional title. One click listener serves all three buttons, so callers tell them apart
 * by view id. Touches released above the inner pop_layout area close the popup.
 */
package com.belvitra.assistant.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.haowu_assistant.R;

/**
 * 选择图片的弹出栏
 */
public class PickImagePopupWindow extends PopupWindow {
    private Button btn_take_photo, btn_local_pic, btn_cancel;
    private TextView titleTextView;
    private View mMenuView;


    public PickImagePopupWindow(final Activity context,String title, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_popupwindows_pickimage, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.takephoto);
        btn_local_pic = (Button) mMenuView.findViewById(R.id.localpic);
        btn_cancel = (Button) mMenuView.findViewById(R.id.handle_cancel);
        titleTextView=(TextView)mMenuView.findViewById(R.id.popupWindows_textView_title);
        // A null or empty title hides the title view instead of showing blank text.
        if(title!=null && !title.equals("")){
            titleTextView.setText(title);
        }else{
            titleTextView.setVisibility(View.GONE);
        }
        //设置按钮监听
        btn_take_photo.setOnClickListener(itemsOnClick);
        btn_local_pic.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);
        //设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Top edge of pop_layout within mMenuView; everything above it counts as outside.
                // With the top at 600 px, a release at y 400 dismisses and one at 700 does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the menu view, including those that do
                // not dismiss.
                return true;
            }
        });

    }

}
