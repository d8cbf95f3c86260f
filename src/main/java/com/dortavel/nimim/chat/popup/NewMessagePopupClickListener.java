package com.dortavel.nimim.chat.popup;

import android.view.View;

class NewMessagePopupClickListener implements View.OnClickListener {

    final NewMessagePopup popup;

    NewMessagePopupClickListener(NewMessagePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.callback != null) {
            popup.callback.onPopupClick();
        }
        if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
        }
    }
}
