/*
 * Collect-operation callback for the circle home page. On success it scrolls the list back to the
 * top, triggers a refresh and announces that selection mode has ended; on failure it shows the
 * message as a toast.
 */
package com.dortavel.fragment.circle;

import com.dortavel.entity.circle.ChooseCircleEvent;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.circle.util.CommunityCollector;

import org.greenrobot.eventbus.EventBus;

/**
 * 操作成功后回到列表顶部并刷新
 */
class ClearChoiceCallback implements CommunityCollector.CollectCallback {
	private final CircleHomePageFragment circleFragment;

	ClearChoiceCallback(CircleHomePageFragment fragment) {
		this.circleFragment = fragment;
	}

	@Override
	public void success(String msg) {
		circleFragment.recyclerView.smoothScrollToPosition(0);
		circleFragment.recyclerView.refresh();
		// Both event flags are false, which ends selection mode with nothing selected.
		EventBus.getDefault().post(new ChooseCircleEvent(false, false));
	}

	@Override
	public void failed(String msg) {
		ActivityNavigator.showToast(circleFragment.getActivity(), msg);
	}
}
