package com.dortavel.group.presenter2;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.group.contract.GroupListContract;
import com.dortavel.group.model.team.GroupListModelImpl;

/**
 * Call loadGroupListPage before start; until then every request carries groupId 0.
 */
public class GroupListPresenter extends ModelPresenter implements GroupListContract.GroupListPresenter {
    int pageIndex;
    private int groupId;

    private GroupListContract.GroupListModel.GroupListCallback callback = new GroupListCallback(this);

    @Override
    public Model createModel() {
        return newGroupListModel();
    }

    public GroupListContract.GroupListModel newGroupListModel() {
        return new GroupListModelImpl();
    }

    @Override
    public void start() {
        pageIndex = 0;
        ((GroupListContract.GroupListModel) getModel()).loadGroupList(((GroupListContract.GroupListView) getView()).getContext(), groupId, pageIndex, callback);
    }

    @Override
    public void refreshGroupList() {
        // pageIndex is raised before the request, so after start the following calls fetch pages
        // 1, 2, 3.
        pageIndex++;
        ((GroupListContract.GroupListModel) getModel()).loadGroupList(((GroupListContract.GroupListView) getView()).getContext(), groupId, pageIndex, callback);
    }

    @Override
    public void loadGroupListPage(int groupId) {
        this.groupId = groupId;
    }
}
