/*
 * Small drop-down menu of three rows shown below an anchor view. The constructor reads the screen
 * metrics and builds the popup at once. Row taps go through MorePopupClickListener, which maps
 * them to type codes 0, 1 and 2 on ButtonListener. The listener must be set before a row is
 * tapped.
 */
package com.dortavel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;

public class MorePopup {
    private View rootView;
    ButtonListener listener;
    private LinearLayout collectLayout, relayLayout, recommendLayout;
    private ImageView collectImage, recommendImage;
    private FontTextView collectText, recommendText;
    public PopupWindow popupWindow;
    private Context context;
    private User dataManager;

    DisplayMetrics metrics;

    /**
     * The context is cast to Activity, so any other Context type fails here.
     */
    public MorePopup(Context context, User dataManager) {
        this.context = context;
        this.dataManager = dataManager;
        //获取屏幕宽、高
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The clickListener field initializer runs before this constructor body, so it is already
        // set when initViews attaches it.
        initViews();
    }

    void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_home_details_more_pop, null);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.llyt_collect);
        relayLayout = (LinearLayout) rootView.findViewById(R.id.llyt_relay);
        recommendLayout = (LinearLayout) rootView.findViewById(R.id.llyt_recommend);
        collectImage = (ImageView) rootView.findViewById(R.id.imgv_collect);
        recommendImage = (ImageView) rootView.findViewById(R.id.imgv_recommend);
        collectText = (FontTextView) rootView.findViewById(R.id.tv_collect);
        recommendText = (FontTextView) rootView.findViewById(R.id.tv_recommend);
        // The popup width is DensityUtil.dip2px applied to 120, while the height follows the
        // content.
        int popupWidth = DensityUtil.dip2px(context, 120.0F);
        popupWindow = new PopupWindow(rootView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_house_library_pop));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        collectLayout.setOnClickListener(clickListener);
        recommendLayout.setOnClickListener(clickListener);
        relayLayout.setOnClickListener(clickListener);
    }

    /**
     * The popup is placed below the anchor and shifted by fixed pixel offsets; an exception while
     * showing is caught, and the popup stays hidden.
     */
    public void showAtView(View anchor) {
        try {
            int l = DensityUtil.dip2px(context, 140.0F);
            // Shifts the popup 100 px left and 20 px up from the anchor's bottom-left corner.
            int xOffset = -100;
            int yOffset = -20;
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        } catch (Exception e) {

        }
    }

    /**
     * Shared by all three rows; the row is told apart by its view id.
     */
    private View.OnClickListener clickListener = new MorePopupClickListener(this);

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Receives 0 for the collect row, 1 for relay and 2 for recommend.
     */
    public interface ButtonListener {
        void ButtonListening(int type);
    }

    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }
}
