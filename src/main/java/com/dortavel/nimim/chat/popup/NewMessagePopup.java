package com.dortavel.nimim.chat.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.ScreenUtils;

public class NewMessagePopup {
    public PopupWindow popupWindow;
    private Context context;
    private View popupView;
    private TextView textView;
    private int unreadCount = 0;
    PopupClickCallback callback;

    public NewMessagePopup(Context context) {
        this.context = context;
        initPopup();
    }

    private void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.view_new_message_pop, null);
        textView = (TextView) popupView.findViewById(R.id.text_new_message);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.new_message_anim);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // set listener
        textView.setOnClickListener(new NewMessagePopupClickListener(this));
    }

    public void show(View anchor, SessionTypeEnum sessionTypeEnum) {
        if (anchor == null) {
            return;
        }
        String showText = unreadCount > 99 ? "99+条新消息" : unreadCount + "条新消息";
        textView.setText(showText);
        int offsetValue = sessionTypeEnum == SessionTypeEnum.Team ? ScreenUtils.dpToPx(60.0F) : ScreenUtils.dpToPx(15.0F);
        popupWindow.showAsDropDown(anchor, 0, offsetValue);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    public void setCallback(PopupClickCallback callback) {
        this.callback = callback;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface PopupClickCallback {
        void onPopupClick();
    }
}
