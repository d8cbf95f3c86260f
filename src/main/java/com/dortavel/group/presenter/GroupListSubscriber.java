/*
 * Receives the group-list reply as a string, parses it with Gson into a JsonResponse of
 * GroupListEntity and hands it to the callback. Any error reported to the observer becomes a bare
 * onFailure call that carries no detail.
 */
package com.dortavel.group.presenter;

import com.google.gson.Gson;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.group.GroupListEntity;
import com.dortavel.group.contract.GroupListContract;
import com.dortavel.net.StringObserver;

class GroupListSubscriber extends StringObserver {
    final GroupListPresenter presenter;
    final GroupListContract.GroupListModel.GroupListCallback callback;

    GroupListSubscriber(GroupListPresenter presenter, GroupListContract.GroupListModel.GroupListCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onNext(String value) {
        parseGroupList(value);
    }

    public void parseGroupList(String resp) {
        Gson gson = new Gson();
        // The TypeToken subclass supplies the full generic type, which a plain class literal would
        // lose; the parsed object is passed on without checking its contents.
        JsonResponse<GroupListEntity, Object> jsonObj = (JsonResponse<GroupListEntity, Object>) gson.fromJson(resp, new GroupListResponseType(this).getType());
        callback.onSuccess(jsonObj);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailure();
    }
}
