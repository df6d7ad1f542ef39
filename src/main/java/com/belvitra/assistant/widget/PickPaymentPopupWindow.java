/*
 * An empty PopupWindow subclass; it adds nothing to the platform class.
 */
package com.belvitra.assistant.widget;

import android.widget.PopupWindow;

public class PickPaymentPopupWindow extends PopupWindow {
}
