/*
 * Closes the fragment's category popup window when any view it is attached to is clicked.
 */
package com.dortavel.fragment.toutiao;

import android.view.View;

class ToutiaoPopupCloseListener implements View.OnClickListener {
    final ToutiaoFragment fragment;

    ToutiaoPopupCloseListener(ToutiaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.popupWindow.dismiss();
    }
}
