/*
 * Maps the popup's row ids to type codes and passes them to the MorePopup listener.
 */
package com.dortavel.widget;

import android.view.View;

import com.dortavel.dongdongbroker.R;

class MorePopupClickListener implements View.OnClickListener {
    MorePopupClickListener(MorePopup morePopup) {
        this.morePopup = morePopup;
    }

    final MorePopup morePopup;

    public void onClick(View v) {
        // Ids outside the three rows are ignored; the matched rows call the listener without a
        // null check.
        switch (v.getId()) {
            case R.id.llyt_collect:
                morePopup.listener.ButtonListening(0);
                break;
            case R.id.llyt_relay:
                morePopup.listener.ButtonListening(1);
                break;
            case R.id.llyt_recommend:
                morePopup.listener.ButtonListening(2);
                break;
        }
    }
}
