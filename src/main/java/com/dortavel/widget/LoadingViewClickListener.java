/*
 * Routes a tap on the loading view either to the login screen or to the view's own click listener.
 */
package com.dortavel.widget;

import android.content.Context;
import android.view.View;

import com.dortavel.util.ActivityNavigator;

class LoadingViewClickListener implements View.OnClickListener {
    LoadingViewClickListener(LoadingView loadingView) {
        this.view = loadingView;
    }

    final LoadingView view;

    public void onClick(View v) {
        // state 17 asks the user to log in again
        if (view.state == 17) {
            ActivityNavigator.startLogin(view.context);
        } else if (view.clickListener != null) {
            view.clickListener.btnClick(view.state);
        }
    }
}
