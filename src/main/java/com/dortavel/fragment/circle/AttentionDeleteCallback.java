/*
 * Reacts to the outcome of removing the selected community. A failure message becomes a toast. A
 * success drops selectedCommunity from attentionList and updates the home list.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.circle.util.CommunityCollector;

class AttentionDeleteCallback implements CommunityCollector.CollectCallback {
    final CircleHomePageFragment fragment;

    AttentionDeleteCallback(CircleHomePageFragment fragment) {
        this.fragment = fragment;
    }

    public void failed(String msg) {
        ActivityNavigator.showToast(fragment.getActivity(), msg);
    }

    public void success(String topicId) {
        if (fragment.attentionList == null || fragment.attentionList.isEmpty())
            return;
        fragment.attentionList.remove(fragment.selectedCommunity);
        // When nothing remains, or only a single entry with CommunityId 0 is left, the whole list
        // is reloaded instead of being edited in place.
        if (fragment.attentionList.isEmpty() || fragment.attentionList.size() == 1 && fragment.attentionList.get(0).CommunityId == 0) {
            fragment.recyclerView.refresh();
            return;
        } else {
            fragment.homeList.remove(fragment.selectedCommunity);
            fragment.communityAdapter.setItems(fragment.homeList);
            return;
        }
    }
}
