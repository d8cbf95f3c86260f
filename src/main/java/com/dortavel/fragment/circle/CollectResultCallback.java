/*
 * Applies a successful collect request to the fragment's cached home data and redraws it.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.circle.AttentionCommunityEntity;
import com.dortavel.entity.circle.RecommendCommunityEntity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.circle.util.CommunityCollector;

/**
 * 收藏操作结果回调
 */
class CollectResultCallback implements CommunityCollector.CollectCallback {
	private final CollectClickListener collectListener;
	private final RecommendCommunityEntity entity;

	CollectResultCallback(CollectClickListener listener, RecommendCommunityEntity entity) {
		this.collectListener = listener;
		this.entity = entity;
	}

	@Override
	public void success(String msg) {
		// The entity is flipped only here, once the server has confirmed, matching the !isCollect
		// value that was requested.
		entity.isCollect = !entity.isCollect;
		// A choiceness entry moves into the attention list as a new AttentionCommunityEntity with
		// the same fields; contains and remove rely on the entity's equals.
		if (collectListener.circleFragment.homeData.ChoiceList.contains(entity)) {
			// 从精选列表移到关注列表
			collectListener.circleFragment.homeData.ChoiceList.remove(entity);
			AttentionCommunityEntity attentionCommunityEntity = new AttentionCommunityEntity();
			attentionCommunityEntity.ImageUrl = entity.ImageUrl;
			attentionCommunityEntity.CommunityId = entity.CommunityId;
			attentionCommunityEntity.CommunityName = entity.CommunityName;
			attentionCommunityEntity.Description = entity.Description;
			attentionCommunityEntity.AttentionCount = entity.AttentionCount;
			attentionCommunityEntity.TopicCount = entity.TopicCount;
			collectListener.circleFragment.homeData.AttentionList.add(attentionCommunityEntity);
		}
		// The home view is redrawn in every success case, including when the entity was not in the
		// choiceness list.
		collectListener.circleFragment.showHome(collectListener.circleFragment.homeData);
	}

	@Override
	public void failed(String msg) {
		ActivityNavigator.showToast(collectListener.circleFragment.getActivity(), msg);
	}
}
