/*
 * Requests one page of groups through the team API and wraps the callback in a
 * GroupListSubscriber, which parses the reply and reports success or failure.
 */
package com.dortavel.group.presenter;

import android.content.Context;

import com.dortavel.api.TeamApi;
import com.dortavel.group.contract.GroupListContract;

public class GroupListPresenter implements GroupListContract.GroupListModel {

    @Override
    public void loadGroupList(Context context, int page, int pageSize, GroupListContract.GroupListModel.GroupListCallback callback) {
        TeamApi.getGroupList(page, pageSize, new GroupListSubscriber(this, callback));
    }
}
