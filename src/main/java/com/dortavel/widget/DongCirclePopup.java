/*
 * A two-choice pop-up menu (up and down) that remembers which side was last chosen and tints the
 * chosen label. The public constructor builds a second DongCirclePopup through the private
 * constructor to carry the inflated view. dismissPopup and showDropDown act on that inner window,
 * while the label views and click handling live on the outer object. A label tap closes the
 * window, records the choice, calls the PopupClickListener and recolors both labels. The inner
 * window's dismissal is relayed to an optional external listener.
 */
package com.dortavel.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class DongCirclePopup extends PopupWindow implements View.OnClickListener
{

    private Context         context;

    private PopupWindow     popupWindow;

    private TextView        upText;
    private TextView        downText;
    private boolean         upSelected = false;


    private PopupClickListener callback;

    public interface PopupClickListener {
        public void onClickUp();
        public void onClickDown();
    }

    /**
     * Optional; PopupDismissListener calls it whenever the inner window is dismissed.
     */
    PopupWindow.OnDismissListener dismissListener;

    /**
     * Initialized with the field, before the constructor body runs, so it already exists when
     * initPopup attaches it to the inner window.
     */
    private OnDismissListener internalDismissListener = new PopupDismissListener(this);

    public DongCirclePopup(Context context, PopupClickListener callback)
    {
        initPopup(context);
        this.callback = callback;
    }

    private DongCirclePopup(View contentview, int width, int height, boolean focusable)
    {
        super(contentview, width, height, focusable);
    }

    public void dismissPopup()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    public void showDropDown(View anchor)
    {
        if (popupWindow != null)
        {
            super.showAsDropDown(anchor);
            // The inner window appears 12 pixels higher than a plain drop-down below the anchor
            // would.
            popupWindow.showAsDropDown(anchor, 0, -12);
        }
    }

    private void initPopup(Context activity)
    {
        // Context is set before bindViews, because bindViews colors the labels through it.
        context = activity;
        View contentview = LayoutInflater.from(activity).inflate(R.layout.view_dongcircle_msg_pop, null);
        bindViews(contentview);

        // The inner window holds the content, while this outer instance keeps the label views and
        // receives their clicks.
        popupWindow = new DongCirclePopup(contentview,
                                          LinearLayout.LayoutParams.WRAP_CONTENT,
                                          LinearLayout.LayoutParams.WRAP_CONTENT,
                                          true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(internalDismissListener);
    }

    private void bindViews(View contentview)
    {
        upText = (TextView) contentview.findViewById(R.id.tv_up);
        downText = (TextView) contentview.findViewById(R.id.tv_down);

        upText.setOnClickListener(this);
        downText.setOnClickListener(this);
        updateColors();
    }

    public void setTexts(String up, String down)
    {
        upText.setText(up);
        downText.setText(down);
    }

    public void setDismissListener(PopupWindow.OnDismissListener listener)
    {
        dismissListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // The window closes on every tap; without a callback, the selection and colors stay
        // unchanged.
        dismissPopup();
        if (callback != null)
        {
            if (view == upText) {
                upSelected = true;
                callback.onClickUp();
            } else if (view == downText) {
                upSelected = false;
                callback.onClickDown();
            }
            updateColors();
        }
    }

    /**
     * Lets the caller preset which label shows as chosen, for example before showing.
     */
    public void setUpSelected(boolean upSelected)
    {
        this.upSelected = upSelected;
        updateColors();
    }

    private void updateColors() {
        if (upSelected)
        {
            // The chosen label takes color_1 and the other label takes color_7.
            upText.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
            downText.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_7));
        } else {
            upText.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_7));
            downText.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
        }
    }
}
