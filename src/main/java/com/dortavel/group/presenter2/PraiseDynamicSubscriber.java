/*
 * Applies the reply to a praise or cancel-praise request to the dynamic recorded in
 * praisingDynamicId. On status 200 it finds that dynamic in the presenter's list, flips IsPraise,
 * moves PraiseCount by one to match, and asks the view to redraw. Other codes show the server
 * message. While the view is still valid, the praising flag is cleared after any reply or error.
 */
package com.dortavel.group.presenter2;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class PraiseDynamicSubscriber extends StringObserver {
    final GroupDynamicPresenter presenter;

    PraiseDynamicSubscriber(GroupDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        handlePraiseResponse(json);
    }

    public void handlePraiseResponse(String json) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        // Only StatsCode and Message are read, so the reply is parsed with Object for both type
        // arguments.
        JsonResponse jsonResponse = new Gson().fromJson(json, new PraiseDynamicTypeToken(this).getType());
        if (jsonResponse.StatsCode != 200) {
            ActivityNavigator.showToast(presenter.getViewContext(), jsonResponse.Message);
        } else {
            // This overwrites the shared dynamicKey, including any DynamicId that updateDynamic
            // set.
            presenter.dynamicKey.DynamicId = presenter.praisingDynamicId;
            final int indexOf = presenter.dynamics.indexOf(presenter.dynamicKey);
            final GroupDynamicEntity entity = presenter.dynamics.get(indexOf);
            // The local state is toggled rather than set from the request, so IsPraise false with
            // a count of 4 becomes true with 5.
            entity.IsPraise = !entity.IsPraise;
            if (entity.IsPraise) {
                entity.PraiseCount++;
            } else {
                entity.PraiseCount--;
            }

            presenter.getView().notifyDynamicsChanged();
        }
        presenter.praising = false;
    }

    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        presenter.praising = false;
        NetworkUtil.showNetworkError(presenter.getViewContext());
    }
}
