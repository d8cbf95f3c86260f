/*
 * Routes clicks on the home screen's views by view id. The user-info and message-tip entries need
 * a token, search opens directly after an analytics event, and the sweep layout only dismisses the
 * tip view. Every other id passes a gate: after the token check, a user whose validity is not 2
 * goes through a dialog and a verification status request, with the click id parked in static
 * fields of HomeFragment2. Any other user goes straight to handleClick with that id.
 */
package com.dortavel.fragment;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.dortavel.api.UserApi;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.InputUtil;

class HomeClickListener implements View.OnClickListener {
    final HomeFragment2 fragment;

    HomeClickListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.imgbtn_user_info:
                // A false result from requireToken ends the click with no navigation from this
                // listener.
                if(!BrokerHelper.requireToken(this.fragment.getActivity())) {
                    return;
                }

                ActivityNavigator.startPersonalCenter(this.fragment.getActivity());
                break;
            case R.id.imgv_more:
                StatService.onEvent(this.fragment.getActivity(), "1005", "pass", 1);
                ActivityNavigator.startSearch(this.fragment.getActivity());
                break;
            case R.id.layout_sweep:
                this.fragment.tipView.dismiss();
                break;
            case R.id.rlyt_msg_tip:
                if(!BrokerHelper.requireToken(this.fragment.getActivity())) {
                    return;
                }

                // With zero pending items, a tap that passes the token check does nothing more.
                if(this.fragment.pendingCount != 0) {
                    StatService.onEvent(this.fragment.getActivity(), "1006", "pass", 1);
                    ActivityNavigator.startMyLookHouseDefault(this.fragment.getActivity());
                }
                break;
            default:
                // Any unlisted view first dismisses the tip view when one exists, even if the
                // token check below then stops the click.
                if(this.fragment.tipView != null) {
                    this.fragment.tipView.dismiss();
                }

                if(!BrokerHelper.requireToken(this.fragment.getActivity())) {
                    return;
                }

                // A user with a token and an audit status other than 2 is re-verified instead of
                // going straight to the entry's page.
                if(!InputUtil.isBlank(this.fragment.user.getToken()) && this.fragment.user.getIsValid() != 2) {
                    // isVerifying is static, so while one verification is in flight, later gated
                    // clicks from any HomeFragment2 instance are dropped rather than queued.
                    if(HomeFragment2.isVerifying) {
                        return;
                    }

                    HomeFragment2.isVerifying = true;
                    LogUtils.logError("HomeFragment2", "=== 经纪人未认证，刷新状态");
                    // Set before getVerifyStatus is called, so it already holds this view id
                    // whenever verifyStatusCallback runs. Only the latest gated click is kept.
                    HomeFragment2.pendingClickId = view.getId();
                    // A validity of 1 shows the certification dialog; any other value except 2
                    // shows the verify dialog.
                    if(this.fragment.user.getIsValid() == 1) {
                        this.fragment.showCertificationDialog();
                    } else {
                        this.fragment.showVerifyDialog();
                    }

                    // This listener does not clear isVerifying after sending the request.
                    UserApi.getVerifyStatus(this.fragment.verifyStatusCallback);
                } else {
                    this.fragment.handleClick(view.getId());
                }
        }

    }
}
