/*
 * Receives group-list results from the model for GroupListPresenter and updates the view. On
 * status 200 with data it copies the groups into a new list and shows them. It enables more
 * loading only when the page came back full; otherwise it shows the server message. Failures show
 * a network error and hide loading. Both paths return first if the view is no longer valid.
 */
package com.dortavel.group.presenter2;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.entity.group.GroupListEntity;
import com.dortavel.group.contract.GroupListContract;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.List;

class GroupListCallback implements GroupListContract.GroupListModel.GroupListCallback {
    final GroupListPresenter presenter;

    GroupListCallback(GroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JsonResponse<GroupListEntity, Object> response) {
        if (LifecycleUtils.isViewInvalid((ContextView) presenter.getView())) {
            return;
        }
        ((GroupListContract.GroupListView) presenter.getView()).showEmpty();
        GroupListEntity entity = response.Data;
        if (response.StatsCode == 200 && entity != null) {
            List<GroupEntity> list = new ArrayList<>();
            // entity.List is copied into a new list for the view, and a null List throws here.
            list.addAll(entity.List);
            ((GroupListContract.GroupListView) presenter.getView()).showGroupList(list, presenter.pageIndex != 0);
            // With PageSize 15, 15 groups enable loading and 14 disable it.
            if (entity.List.size() >= entity.PageSize) {
                ((GroupListContract.GroupListView) presenter.getView()).setLoading(true);
            } else {
                ((GroupListContract.GroupListView) presenter.getView()).setLoading(false);
            }
        } else {
            ((GroupListContract.GroupListView) presenter.getView()).showMessage(response.Message);
        }
    }

    @Override
    public void onFailure() {
        if (LifecycleUtils.isViewInvalid((ContextView) presenter.getView())) {
            return;
        }
        NetworkUtil.showNetworkError(((GroupListContract.GroupListView) presenter.getView()).getContext());
        ((GroupListContract.GroupListView) presenter.getView()).hideLoading();
    }
}
