/*
 * Handles one page of collected subjects. On success it merges the page into the presenter's
 * running list and tells the view whether more pages may follow. On failure it reports the server
 * message or a network error.
 */
package com.dortavel.community.content;

import com.google.gson.Gson;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.FavoritesEntity;
import com.dortavel.net.StringObserver;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.LifecycleUtils;

class SubjectListSubscriber extends StringObserver {
    private final SubjectListPresenter presenter;
    private final boolean firstPage;

    SubjectListSubscriber(SubjectListPresenter presenter) {
        this.presenter = presenter;
        // Captured at construction, so a later loadSubjects call cannot change how this response
        // is merged.
        this.firstPage = presenter.pageIndex == 0;
    }

    @Override
    public void onNext(String response) {
        parseResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;
            presenter.getView().getDataException();
            NetworkUtil.showNetworkError(presenter.getView().getContext());
    }

    public void parseResponse(String result) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) return;
        Gson gson = new Gson();
        JsonResponse<FavoritesEntity, Object> jsonResponse = gson.fromJson(result, new FavoritesTypeToken( this).getType());
        if (jsonResponse.StatsCode == 200) {
            // A 200 response with no data or no list leaves the list alone and does not notify the
            // view.
            if (jsonResponse.Data != null && jsonResponse.Data.List != null) {
                if (firstPage)
                    presenter.subjects.clear();
                presenter.subjects.addAll(jsonResponse.Data.List);
                // The more-pages flag compares the page's item count with the server's PageSize:
                // 20 items against 20 gives true, while 13 against 20 gives false.
                presenter.getView().getDataSuccess(presenter.subjects, jsonResponse.Data.List.size() >= jsonResponse.Data.PageSize);
            }
        } else {
            presenter.getView().getDataFailOther(jsonResponse.Message);
            ActivityNavigator.showToast(presenter.getAppContext(), jsonResponse.Message);
        }
    }
}
