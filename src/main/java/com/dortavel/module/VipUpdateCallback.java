/*
 * Callback given to LoginUtil.loadMainExtendInfo for vipupdate links; both success and failure do
 * nothing.
 */
package com.dortavel.module;

import com.dortavel.util.LoginUtil;

class VipUpdateCallback implements LoginUtil.MainInfoCallback {

    final PayWebViewClient owner;

    VipUpdateCallback(PayWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailed() {

    }
}
