/*
 * Opens the search screen when llyt_search is clicked. Clicks from any other view id are ignored,
 * so a new button needs its own case.
 */
package com.dortavel.fragment.group;

import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ActivityNavigator;

class HotSearchClickListener implements View.OnClickListener {
    final GroupHotFragment fragment;

    HotSearchClickListener(GroupHotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llyt_search:
                ActivityNavigator.startSearch(fragment.getActivity());
                break;
        }
    }
}
