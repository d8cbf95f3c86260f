/*
 * Pages through a group list. startLoadGroupList loads page 0 and refreshGroupList loads the next
 * page. Both use the groupId last set by loadGroupListPage and share one GroupListCallback, which
 * reads pageIndex when results arrive.
 */
package com.dortavel.group.presenter2;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.group.contract.GroupListContract;

/**
 * Call loadGroupListPage before startLoadGroupList; until then every request carries groupId 0.
 */
public class GroupListPresenter extends ModelPresenter implements GroupListContract.GroupListPresenter {
    int pageIndex;
    private int groupId;

    private GroupListContract.GroupListModel.GroupListCallback callback = new GroupListCallback(this);

    @Override
    public Model getModel() {
        // Each call builds a new model from the GroupListPresenter in the other package, so no
        // model instance is kept between loads.
        return newGroupListModel();
    }

    public GroupListContract.GroupListModel newGroupListModel() {
        return new com.dortavel.group.presenter.GroupListPresenter();
    }

    @Override
    public void startLoadGroupList() {
        pageIndex = 0;
        ((GroupListContract.GroupListModel) getModel()).loadGroupList(((GroupListContract.GroupListView) getView()).getContext(), groupId, pageIndex, callback);
    }

    @Override
    public void refreshGroupList() {
        // Moves to the next page: page 1 after startLoadGroupList, then 2, 3 and so on.
        pageIndex++;
        ((GroupListContract.GroupListModel) getModel()).loadGroupList(((GroupListContract.GroupListView) getView()).getContext(), groupId, pageIndex, callback);
    }

    @Override
    public void loadGroupListPage(int groupId) {
        this.groupId = groupId;
    }
}
