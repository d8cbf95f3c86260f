/*
 * Handles taps on a home-list more item by opening the screen for its moreType, taking the Context
 * from the ViewHolder's convert view.
 */
package com.dortavel.module;

import android.view.View;

import com.dortavel.entity.HomeDataMore;
import com.dortavel.module.recycler.delegate.ViewHolder;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;

class MoreClickListener implements View.OnClickListener {
    final HomeDataMore more;
    final ViewHolder holder;

    MoreClickListener(HomeDataMore more, ViewHolder holder) {
        this.more = more;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (more.moreType) {
            // DEMAND requires a token: without one the login screen opens; with one, the
            // house-requirement screen opens only if BrokerHelper.checkCertification returns true.
            case DEMAND:
                if(BrokerHelper.hasToken(holder.getConvertView().getContext())) {
                    if(BrokerHelper.checkCertification(holder.getConvertView().getContext())) {
                        ActivityNavigator.startHouseRequirement(holder.getConvertView().getContext());
                    }
                }else{
                    ActivityNavigator.startLogin(holder.getConvertView().getContext());
                }
                break;
            case WENWEN:
                ActivityNavigator.startQuestionList(holder.getConvertView().getContext());
                break;
            // Any other moreType is ignored.
            default:
                break;
        }
    }
}
