/*
 * Builds a popup of wrap size holding one white text label on a dark, partly transparent
 * background. show() places it with showAsDropDown relative to the anchor. The popup is focusable
 * and reacts to touches outside it.
 */
package com.dortavel.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.base.BaseActivity;

/**
 * A "删除" bubble above a long-pressed view; tapping it closes the bubble and calls
 * refresh(999) on the activity, which removes that view.
 */
public class DeletePopupWindow extends PopupWindow {

    private final BaseActivity activity;

    public DeletePopupWindow(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        TextView tv_delete = new TextView(activity);
        // Ten density-independent pixels: on a screen of density 3 that is 10 × 3 = 30 px on each
        // side, with any fraction cut off by the cast.
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        tv_delete.setPadding(padding, padding, padding, padding);
        tv_delete.setTextColor(Color.WHITE);
        tv_delete.setText("删除");
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bubble is closed before the activity is told, so it is gone whatever refresh
                // does.
                dismiss();
                DeletePopupWindow.this.activity.refresh(999);
            }
        });
        setContentView(tv_delete);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Alpha 0xCC is 204 of 255, about 80 percent opaque.
        setBackgroundDrawable(new ColorDrawable(0xCC333333));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
