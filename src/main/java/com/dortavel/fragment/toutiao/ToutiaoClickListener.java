/*
 * Handles clicks on the account, search, more and finish views of the category screen, but only
 * while a token is saved for the clicked view's context.
 */
package com.dortavel.fragment.toutiao;

import android.view.View;

import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.PopupWindowUtil;
import com.dortavel.dongdongbroker.R;

class ToutiaoClickListener implements View.OnClickListener {
    final ToutiaoFragment owner;

    ToutiaoClickListener(ToutiaoFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no saved token every click, finish included, is ignored.
        if (BrokerHelper.hasSavedToken(v.getContext())) {
            switch (v.getId()) {
                case R.id.iv_account:
                    // The account click is always logged with tab id 37, but the personal center
                    // opens only when requireToken returns true.
                    owner.trackCategoryTab(37);
                    if (BrokerHelper.requireToken(owner.getActivity())) {
                        ActivityNavigator.startPersonalCenter(owner.getActivity());
                        return;
                    }
                    return;
                case R.id.iv_search:
                    ActivityNavigator.startSearch(owner.getActivity());
                    return;
                case R.id.iv_toutiao_more:
                    // The more button shows the popup over searchAdContainer at offset 0,0, swaps
                    // its own icon to the close image and sets a fixed label text.
                    PopupWindowUtil.showPopupWindow(owner.popupWindow, owner.searchAdContainer, 0, 0);
                    owner.ivMore.setImageResource(R.drawable.ic_search_ad_channel_close);
                    owner.tvFunctionText.setText("\u5207\u6362\u5206\u7c7b");
                    return;
                case R.id.btn_finish:
                    // Finish only dismisses the popup; the dismiss listener set on it in initPopup
                    // then runs.
                    owner.popupWindow.dismiss();
                    return;
                default:
                    return;
            }
        }
    }
}
