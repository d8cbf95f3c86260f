/*
 * Handles the response to the user subject-list request started by CommunityContentPresenter and
 * drives the circle-subject view. A status of 200 with data shows the list and page size, 200
 * without data shows the empty state, and any other status shows the empty state and the server
 * message. Errors run a network check, hide loading and show the empty state. Both paths return
 * early once the presenter reports its view detached.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommunityContentEntity;
import com.dortavel.contract.CircleSubjectContract;
import com.dortavel.net.StringObserver;

import java.lang.reflect.Type;

class CommunityContentCallback extends StringObserver {
    final CommunityContentPresenter presenter;

    CommunityContentCallback(CommunityContentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String response) {
        handleResponse(response);
    }

    public void handleResponse(String json) {
        if (presenter.isViewDetached()) {
            return;
        }
        LogUtils.logVerbose("json", json);
        // The generic type comes from CommunityContentTypeToken, because a raw JsonResponse.class
        // would lose the type arguments Gson needs to build Data as a JsonCommunityContentEntity.
        final Type type = new CommunityContentTypeToken(this).getType();
        JsonResponse<JsonCommunityContentEntity, Object> response = new Gson().fromJson(json, type);
        if (response.StatsCode == 200) {
            if (response.Data != null) {
                ((CircleSubjectContract.CircleSubjectView) presenter.getView()).showCircleSubjects(response.Data.List, response.Data.PageSize);
            } else {
                ((CircleSubjectContract.CircleSubjectView) presenter.getView()).showEmpty();
            }
        } else {
            ((CircleSubjectContract.CircleSubjectView) presenter.getView()).showEmpty();
            ((CircleSubjectContract.CircleSubjectView) presenter.getView()).showMessage(response.Message);
        }
        ((CircleSubjectContract.CircleSubjectView) presenter.getView()).hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.isViewDetached()) {
            return;
        }
        NetworkUtil.checkNetwork(((CircleSubjectContract.CircleSubjectView) presenter.getView()).getContext());
        ((CircleSubjectContract.CircleSubjectView) presenter.getView()).hideLoading();
        ((CircleSubjectContract.CircleSubjectView) presenter.getView()).showEmpty();
    }
}
