/*
 * Bottom-anchored popup that shows a phone number and offers dial and cancel actions. The instance
 * built from a Context inflates the layout, acts as the click listener, and creates a second
 * CallPopupWindow through the four-argument constructor; that inner window is the one actually
 * shown and dismissed. showCallPopup dims the activity window to 0.7 alpha, stores the number and
 * shows the inner window. CallPopupDismissListener restores full alpha on dismissal.
 */
package com.dortavel.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;

public class CallPopupWindow extends PopupWindow implements View.OnClickListener {
    private String phoneNumber;
    private TextView numberView;
    /**
     * Inner window that is actually displayed; this outer instance is never shown itself.
     */
    private CallPopupWindow popupWindow;
    Context context;

    /**
     * Used only to build the inner window, so it leaves context unset.
     */
    public CallPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

    }

    public CallPopupWindow(Context context) {
        super(context);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_call, null);
        numberView = (TextView) inflate.findViewById(R.id.tv_num);
        TextView tv = (TextView) inflate.findViewById(R.id.tv_cancle);
        numberView.setOnClickListener(this);
        tv.setOnClickListener(this);
        // The inner window is sized to the full screen width and to its content's height.
        popupWindow = new CallPopupWindow(inflate, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new CallPopupDismissListener(this));
    }

    public void showCallPopup(View parent, String numberinfo) {
        // Dimming applies only when the context is an Activity, because only an Activity exposes a
        // window to adjust.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = 0.7f;
            ((Activity) context).getWindow().setAttributes(lp);
        }

        this.phoneNumber = numberinfo;
        numberView.setText(numberinfo);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_num:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                // NEW_TASK lets startActivity work even when the context is not an Activity.
                callintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callintent);
                break;
            case R.id.tv_cancle:
                popupWindow.dismiss();
                break;
        }
    }
}
