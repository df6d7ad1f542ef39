/*
 * Callback for a dialog's two buttons, each given the dialog.
 */
package com.belvitra.assistant.widget;

import android.app.Dialog;

public interface IDialogClickCallback {

    void onPositiveClick(Dialog dialog);

    void onNegativeClick(Dialog dialog);
}
