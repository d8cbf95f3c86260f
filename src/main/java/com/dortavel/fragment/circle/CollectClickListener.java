/*
 * Handles the collect button on a recommended community row in two modes, chosen by the fragment's
 * hasCircleSelected flag.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.circle.ChooseCircleEvent;
import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.module.circle.holder.RecommendCommunityHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * 点击圈子列表收藏按钮监听器
 */
class CollectClickListener implements RecommendCommunityHolder.CollectCallback {
	final CircleHomePageFragment circleFragment;

	CollectClickListener(CircleHomePageFragment fragment) {
		this.circleFragment = fragment;
	}

	@Override
	public void click(RecommendCommunityEntity entry) {
		// In selection mode the tap only toggles the entry locally and updates selectedIds. It
		// then refreshes both adapters and posts an event whose second flag is true while any id
		// is selected.
		if (circleFragment.hasCircleSelected) {
			entry.isCollect = !entry.isCollect;
			if (entry.isCollect) {
				circleFragment.selectedIds.add(entry.CommunityId);
			} else {
				circleFragment.selectedIds.remove(entry.CommunityId);
			}

			circleFragment.updateCollectState(entry);
			circleFragment.communityAdapter.notifyDataSetChanged();
			circleFragment.choicenessAdapter.notifyDataSetChanged();
			EventBus.getDefault().post(new ChooseCircleEvent(circleFragment.hasCircleSelected, !circleFragment.selectedIds.isEmpty()));
			return;
		}
		// Otherwise a request is sent asking for the opposite of the current state. isCollect is
		// flipped only in CollectResultCallback after success.
		circleFragment.communityService.collectCommunity(circleFragment.getActivity(), entry.CommunityId,
				!entry.isCollect, new CollectResultCallback(this, entry));
	}
}
