/*
 * Shows a PopupWindow below an anchor view, setting its height first on API 24 and later.
 */
package com.dortavel.util;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow invoke util
 */
public final class PopupWindowUtil {
    public static void showPopupWindow(PopupWindow pop, View anchor, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height is the space below the anchor's visible bottom, e.g. a 1920 px screen with
            // bottom 400 gives 1520.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            pop.setHeight(h);
            pop.showAsDropDown(anchor, xOff, yOff);
        } else {
            pop.showAsDropDown(anchor, xOff, yOff);
        }
    }
}
