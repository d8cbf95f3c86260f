/*
 * Parses an activity-list reply for GroupActivityPresenter and drives the view from it. On status
 * 200 it records the page size and shows the activities, unless the reply asks the user to join;
 * in that case it shows the join page, and only on a refresh. It then sets whether more pages can
 * load and, on a non-empty refresh, saves MaxActivityId. Other status codes show the server
 * message and stop paging. Network errors reset the view's loading states.
 */
package com.dortavel.group.presenter2;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupJsonResponse;
import com.dortavel.entity.group.GroupPromotionEntity;
import com.dortavel.entity.group.NewTipEvent;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

class GroupActivitySubscriber extends StringObserver {
    final GroupActivityPresenter presenter;

    GroupActivitySubscriber(GroupActivityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        this.handleActivitiesResponse(json);
    }

    public void handleActivitiesResponse(String json) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        JsonResponse<GroupJsonResponse<List<GroupPromotionEntity>>, Object> jsonResponse = new Gson().fromJson(json, new GroupActivityTypeToken(this).getType());
        presenter.getView().showError();

        if (jsonResponse.StatsCode == 200) {
            presenter.pageSize = jsonResponse.Data.PageSize;
            if (!jsonResponse.Data.ShowJoin) {
                presenter.getView().showPromotions(jsonResponse.Data.List, presenter.refreshing);
            } else if (presenter.refreshing) {
                presenter.getView().showPromotionPage(jsonResponse);
            }

            // More pages are expected only while a page comes back full: with PageSize 20, 20
            // items enable loading and 19 disable it.
            presenter.getView().setLoading(jsonResponse.Data.List != null && jsonResponse.Data.List.size() >= presenter.pageSize);

            // Only a refresh that returns items saves the max id, so loading later pages never
            // changes it.
            if (presenter.refreshing && jsonResponse.Data.List != null && !jsonResponse.Data.List.isEmpty()) {
                presenter.saveMaxActivityId(jsonResponse.Data.MaxActivityId);
            }

        } else {
            ActivityNavigator.showToast(presenter.getView().getContext(), jsonResponse.Message);
            presenter.getView().setLoading(false);
        }

        // The tip event is posted on every refresh, whether or not the status code was 200.
        if (presenter.refreshing) {
            EventBus.getDefault().post(new NewTipEvent(false, true));
        }

        presenter.getView().showEmpty();
    }

    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        presenter.getView().showEmpty();
        presenter.getView().setLoading(false);
        presenter.getView().hideLoading();
        NetworkUtil.showNetworkError(presenter.getView().getContext());
    }
}
