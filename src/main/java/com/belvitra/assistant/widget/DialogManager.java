/*
 * Static helpers that build the app's dialogs. The bottom list dialog is returned unshown, while
 * the payment, loading, custom and progress helpers call show() themselves before returning.
 * Button clicks in the custom and progress dialogs go to an IDialogClickCallback, which is given
 * builder.get() instead of the DialogInterface the framework hands the listener. The progress
 * helper returns its builder, not the dialog, so the caller keeps the object on which max and
 * total size were set.
 */
package com.belvitra.assistant.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.haowu_assistant.R;

public class DialogManager {

    /**
     * Builds, but does not show, a full-width list dialog anchored to the bottom of the screen. A
     * null adapter or listener is simply not attached, which leaves the list empty or unclickable.
     */
    public static Dialog getSlideFromBottomDialog(
            final Context context,
            BaseAdapter adapter,
            android.widget.AdapterView.OnItemClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.NoTitleBarDialog);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_listdialog, null);
        ListView lv = (ListView) view.findViewById(R.id.dialog_listview);
        if (listener != null) {
            lv.setOnItemClickListener(listener);
        }
        if (adapter != null) {
            lv.setAdapter(adapter);
        }

        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        dialog.addContentView(view, layoutParams);
        // A minimum width far beyond any screen makes the content take the whole width the window
        // allows.
        view.setMinimumWidth(10000);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        lp.alpha = 1.0f;
        // The slide animation plays when the caller later shows and dismisses the dialog.
        w.setWindowAnimations(R.style.SlideUpAndDownAnim);
        return dialog;
    }

    public static AlertDialog showPickPaymentDialog(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_dialog_pickpayment, null);
        // Created and shown at once, with the inflated layout as its whole content and no builder
        // buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(context).setView(view).create();
        alertDialog.show();
        return alertDialog;
    }

    public static LoadingDialog showLoadingDialog(Context context, String info) {
        LoadingDialog loadingDialog = new LoadingDialog(context, info);
        // Not cancelable, so the back key and outside touches leave it open; the caller must
        // dismiss the returned dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 显示一个自定义的Dialog
     *
     * @param context
     * @param title
     * @param msg
     * @param btnPositiveText
     * @param btnNegativeText
     * @param clickCallback
     *
     * @return
     */
    public static Dialog showCustomDialog(
            final Context context,
            String title,
            String msg,
            String btnPositiveText,
            String btnNegativeText,
            final IDialogClickCallback clickCallback) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        // clickCallback is used with no null check, so it must be non-null. Both buttons pass
        // builder.get() to it.
        builder.setPositiveButton(btnPositiveText,
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          clickCallback.onPositiveClick(builder.get());
                                      }
                                  });

        builder.setNegativeButton(btnNegativeText,
                                  new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int which) {
                                          clickCallback.onNegativeClick(builder.get());
                                      }
                                  });

        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 显示一个自定义的ProgressDialog
     *
     * @param context
     * @param title
     * @param btnPositiveText
     * @param btnNegativeText
     * @param progressMax
     * @param totalSizeDouble
     * @param clickCallback
     *
     * @return
     */
    public static ProgressDialog.Builder showProgressDialog(
            final Context context,
            String title,
            String btnPositiveText,
            String btnNegativeText,
            int progressMax,
            double totalSizeDouble,
            final IDialogClickCallback clickCallback) {


        final ProgressDialog.Builder builder = new ProgressDialog.Builder(context);
        builder.setTitle(title);
        builder.setPositiveButton(btnPositiveText,
                                  new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          clickCallback.onPositiveClick(builder.get());
                                      }
                                  });

        builder.setNegativeButton(btnNegativeText,
                                  new DialogInterface.OnClickListener() {
                                      public void onClick(DialogInterface dialog, int which) {
                                          clickCallback.onNegativeClick(builder.get());
                                      }
                                  });

        // setMax and setTotalSize are called on the builder after create() and before show(), and
        // the builder, not the dialog, is what the method hands back.
        final ProgressDialog dialog = builder.create();

        builder.setMax(progressMax);

        builder.setTotalSize(totalSizeDouble);
        dialog.show();

        return builder;
    }

}
