/*
 * On confirm, dismisses the dialog, raises cancelRefreshing, submits the fragment's
 * cancelRefreshList and posts a ViewPagerChangeEvent on the default EventBus. Cancel only
 * dismisses.
 */
package com.dortavel.fragment.housesource;

import com.dortavel.entity.housesource.ViewPagerChangeEvent;
import com.dortavel.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;

class ViewPagerSwitchDialogListener implements CommonDialog.DialogListener {
    final HouseSourceManagerSmallFragment fragment;

    ViewPagerSwitchDialogListener(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void clickCancel() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }
    }

    @Override
    public void clickSure() {
        if(this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
        }

        // Raised before submitting so SourceItemActionListener.onRefreshClick drops taps that
        // would replace cancelRefreshList mid-request.
        this.fragment.cancelRefreshing = true;
        this.fragment.submitCancelRefresh();
        EventBus.getDefault().post(new ViewPagerChangeEvent());
    }
}
