/*
 * Handles taps in the sort popup. Each of the three options logs a statistics event with its
 * label, sets sortMode to 0, 1 or 2, sets allLabel to that label, marks only its own tab as
 * selected and sets dropDownShown. The popup is dismissed after every click, including clicks on
 * ids that are not matched.
 */
package com.dortavel.fragment.circle;

import android.view.View;

import com.baidu.mobstat.StatService;
import com.dortavel.dongdongbroker.R;

class CommunityTabClickListener implements View.OnClickListener {
    final CommunityContainerFragment fragment;

    CommunityTabClickListener(CommunityContainerFragment communityContainerFragment) {
        fragment = communityContainerFragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Each case must keep its three setSelected calls in step, so that exactly one of
            // allTab, newTab and essenceTab is selected.
            case R.id.tv_all:
                StatService.onEvent(fragment.getContext(), "1137", "全部", 1);
                fragment.sortMode = 0;
                fragment.allLabel = "全部";
                fragment.allTab.setSelected(true);
                fragment.newTab.setSelected(false);
                fragment.essenceTab.setSelected(false);
                // dropDownShown is set to true by all three options and is never reset to false in
                // this listener.
                fragment.dropDownShown = true;
                break;
            case R.id.tv_new:
                StatService.onEvent(fragment.getContext(), "1137", "最新", 1);
                fragment.sortMode = 1;
                fragment.allLabel = "最新";
                fragment.allTab.setSelected(false);
                fragment.newTab.setSelected(true);
                fragment.essenceTab.setSelected(false);
                fragment.dropDownShown = true;
                break;
            case R.id.tv_jin:
                StatService.onEvent(fragment.getContext(), "1137", "精华", 1);
                fragment.sortMode = 2;
                fragment.allLabel = "精华";
                fragment.allTab.setSelected(false);
                fragment.newTab.setSelected(false);
                fragment.essenceTab.setSelected(true);
                fragment.dropDownShown = true;
                break;
            default:
                break;
        }
        fragment.sortPopup.dismiss();
    }
}
