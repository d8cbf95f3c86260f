/*
 * Shows one white TextView, padded by 10 dp, in a popup window sized to the text with a
 * translucent dark background.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A floating tip under an anchor view (InstantRobguestActivity shows the server's CatchTips
 * after a knock); a touch outside closes it.
 */
public class TipsPopupWindow extends PopupWindow {

    private final TextView tv_tips;

    public TipsPopupWindow(Context context) {
        super(context);
        tv_tips = new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv_tips.setPadding(padding, padding, padding, padding);
        tv_tips.setTextColor(Color.WHITE);
        setContentView(tv_tips);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background is partly transparent through its alpha byte 0xCC.
        setBackgroundDrawable(new ColorDrawable(0xCC333333));
        setOutsideTouchable(true);
        // Being focusable lets the popup receive key events such as back, which closes it.
        setFocusable(true);
    }

    public void setTips(String tips) {
        tv_tips.setText(tips);
    }

    public void show(View anchor) {
        // The popup appears below the anchor's bottom-left corner and shows the text last set by
        // setTips.
        showAsDropDown(anchor);
    }
}
