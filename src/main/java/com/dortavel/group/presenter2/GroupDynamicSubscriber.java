/*
 * Turns a page of dynamics from the server into presenter state and view updates. A successful
 * refresh replaces dynamics, resets pageIndex and, for a small group, adds the stored posts back.
 * A later page is appended and pageIndex advances. It then sets whether more pages exist and
 * either shows the join tip or starts text layout. A non-empty refresh also saves MaxDynamicId.
 * Errors end loading and show the error state.
 */
package com.dortavel.group.presenter2;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamic;
import com.dortavel.entity.group.NewTipEvent;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

class GroupDynamicSubscriber extends StringObserver {
    final GroupDynamicPresenter presenter;

    GroupDynamicSubscriber(GroupDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        this.handleDynamicsResponse(json);
    }

    public void handleDynamicsResponse(String json) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        JsonResponse<GroupDynamic, String> jsonResponse = new Gson().fromJson(json, new GroupDynamicTypeToken(this).getType());
        presenter.getView().hideLoading();

        // A null Data is handled like a failed status, and the server message is shown.
        if (jsonResponse.StatsCode == 200 && jsonResponse.Data != null) {
            presenter.getView().completeLoading();
            // A refresh replaces the list and resets pageIndex. For a small group, stored posts
            // are put back with showStoredDynamics(false), because the new list has none to strip.
            if (presenter.refreshing) {
                presenter.pageIndex = 0;
                // The reply's own list object becomes dynamics, so later adds and removes change
                // that list.
                presenter.dynamics = jsonResponse.Data.List;
                if (presenter.dynamics == null)
                    presenter.dynamics = new ArrayList<>();
                if (presenter.smallGroupId > 0)
                    presenter.showStoredDynamics(false);
            } else {
                presenter.pageIndex++;
                if (jsonResponse.Data.List != null)
                    presenter.dynamics.addAll(jsonResponse.Data.List);
            }
            // More pages are expected while the list holds at least PageSize times the pages
            // loaded: PageSize 10 with pageIndex 1 needs 20 items. Stored posts at the front count
            // toward this total.
            presenter.getView().setHasMore(presenter.dynamics != null && presenter.dynamics.size() >= jsonResponse.Data.PageSize * (presenter.pageIndex + 1));

            if (jsonResponse.Data.ShowJoin) {
                presenter.getView().showJoinTip(jsonResponse);
            } else {
                // With ShowJoin set, the text layout is skipped, so those dynamics get no
                // detailSsb or lineCount.
                presenter.layoutDynamicText();
            }

            // Saves only when the server list has items; stored posts placed in front do not
            // count.
            if (presenter.refreshing && jsonResponse.Data.List != null && !jsonResponse.Data.List.isEmpty()) {
                presenter.saveMaxDynamicId(jsonResponse.Data.MaxDynamicId);
            }

        } else {
            ActivityNavigator.showToast(presenter.getView().getContext(), jsonResponse.Message);
        }

        if (presenter.refreshing) {
            EventBus.getDefault().post(new NewTipEvent(true, false));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        presenter.getView().completeLoading();
        presenter.getView().showError();
        NetworkUtil.showNetworkError(presenter.getView().getContext());
    }
}
