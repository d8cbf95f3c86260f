/*
 * Inflates one shared menu layout into a PopupWindow and forwards row taps. The wrapping menu
 * classes set it up before showing it. setCollected switches the collect row's selected state and
 * label, and setOrderRow shows or hides the order row and picks its label. Every tap first closes
 * the popup, then reports the tapped row's view id to the RowListener.
 */
package com.dortavel.widget.circle;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

/**
 * The drop-down menu of the circle detail pages (collect, reversed order, font, report). The
 * popups of the pages choose their rows and report the tapped row's id.
 */
class CircleMenuPopup implements View.OnClickListener {

    /**
     * Receives the tapped row's view id, which is one of the four row ids wired in the
     * constructor.
     */
    interface RowListener {
        void onRowClick(int viewId);
    }

    private final Context context;
    private final View rootView;
    private final PopupWindow popupWindow;
    private RowListener rowListener;

    CircleMenuPopup(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_circle_more_popup, null);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent ColorDrawable (color 0) leaves the menu layout's own look as the only
        // visible background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // All four rows share this object as their click listener, so onClick can tell them apart
        // only by view id.
        rootView.findViewById(R.id.llyt_collect).setOnClickListener(this);
        rootView.findViewById(R.id.llyt_reversed_order).setOnClickListener(this);
        rootView.findViewById(R.id.llyt_font).setOnClickListener(this);
        rootView.findViewById(R.id.llyt_report).setOnClickListener(this);
    }

    void setRowListener(RowListener rowListener) {
        this.rowListener = rowListener;
    }

    /**
     * Both the selected state and the label follow the flag, so the row's look and wording stay in
     * step.
     */
    void setCollected(boolean collected) {
        rootView.findViewById(R.id.llyt_collect).setSelected(collected);
        ((TextView) rootView.findViewById(R.id.tv_collect)).setText(collected ? R.string.circle_menu_collected : R.string.circle_menu_collect);
    }

    /**
     * When reversed is true the row offers the positive order, and when false it offers the
     * reversed order. Hiding uses GONE, so a hidden row takes no space.
     */
    void setOrderRow(boolean shown, boolean reversed) {
        rootView.findViewById(R.id.llyt_reversed_order).setVisibility(shown ? View.VISIBLE : View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_reversed_order)).setText(reversed ? R.string.circle_menu_positive_order : R.string.circle_menu_reversed_order);
    }

    void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    void dismiss() {
        popupWindow.dismiss();
    }

    boolean isShowing() {
        return popupWindow.isShowing();
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener runs, so whatever the listener does happens
        // with the menu already closed.
        popupWindow.dismiss();
        if (rowListener != null) {
            rowListener.onRowClick(v.getId());
        }
    }
}
