/*
 * PopupWindow subclass with no members of its own; only the implicit no-argument constructor
 * exists, and it calls PopupWindow's no-argument constructor.
 */
package com.dortavel.widget;

import android.widget.PopupWindow;

public class SimplePopupWindow extends PopupWindow {
}
