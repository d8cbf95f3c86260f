/*
 * Handles the server reply to a delete request sent by GroupDynamicPresenter.deleteDynamic. On
 * status 200 it removes the first dynamic whose DynamicId matches the presenter's
 * deletingDynamicId and pushes the shorter list to the view. Once the list is empty it reloads the
 * first page. A failed request shows a network error. Both callbacks return early when the view is
 * no longer valid.
 */
package com.dortavel.group.presenter2;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.net.StringObserver;
import com.dortavel.util.LifecycleUtils;

class DeleteDynamicSubscriber extends StringObserver {
    final GroupDynamicPresenter presenter;

    DeleteDynamicSubscriber(GroupDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        this.handleDeleteResponse(json);
    }

    public void handleDeleteResponse(String json) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        // The reply is parsed as JsonResponse<String, String> through DeleteDynamicTypeToken, and
        // only StatsCode is read.
        JsonResponse jsonResponse = new Gson().fromJson(json, new DeleteDynamicTypeToken(this).getType());

        if (jsonResponse.StatsCode == 200) {
            for (int i = 0; i < presenter.dynamics.size(); i++) {
                // deletingDynamicId is read when the reply arrives, so a second deleteDynamic call
                // before then changes which id is matched here.
                if (presenter.dynamics.get(i).DynamicId == presenter.deletingDynamicId) {
                    presenter.dynamics.remove(i);
                    break;
                }
            }
            presenter.getView().setDynamics(presenter.dynamics);
            if (presenter.dynamics == null || presenter.dynamics.isEmpty()) {
                presenter.loadPage(true);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        NetworkUtil.showNetworkError(presenter.getViewContext());
    }
}
