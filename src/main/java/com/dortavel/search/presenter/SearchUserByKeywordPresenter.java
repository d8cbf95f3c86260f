/*
 * Searches users by nickname for an edit-style view and keeps the current keyword in a params map.
 * saveText stores the keyword without searching and getText reads it back. loadData sends the
 * current params, and deleteText replaces them with a new keyword and searches at once. The
 * InviteRepository model parses the results and returns them as onData, onDataStatus or
 * onDataFail, which are forwarded while the view is attached.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.UserApi;
import com.dortavel.base.mvp.DaoPresenter;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.search.SearchInviteUserEntity;
import com.dortavel.module.contract.search.EditContract;
import com.dortavel.search.repository.InviteView;
import com.dortavel.search.repository.InviteRepository;
import com.dortavel.net.StringObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchUserByKeywordPresenter extends DaoPresenter implements EditContract.EditPresenter, InviteView.InviteCallback<SearchInviteUserEntity> {

    private HashMap<String, Object> params = new HashMap<>();

    /**
     * One observer serves every search, so responses from overlapping requests all arrive through
     * the same callback.
     */
    private StringObserver callback = new SearchUserByKeywordCallback(this);

    @Override
    public Model getModel() {
        return createDataSource();
    }

    public InviteView createDataSource() {
        return new InviteRepository(this);
    }

    @Override
    public void loadData() {
        if (isViewDetached()) {
            return;
        }
        // Sends whatever keyword saveText or deleteText last stored; if none was stored, the map
        // is empty.
        UserApi.searchByNickName(params, callback);
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void deleteText(String keyword) {
        if (isViewDetached()) {
            return;
        }
        params.clear();
        params.put("KeyWord", keyword);
        UserApi.searchByNickName(params, callback);
    }

    @Override
    public void saveText(String keyword) {
        params.put("KeyWord", keyword);
    }

    @Override
    public String getText() {
        // Returns null until saveText or deleteText has stored a keyword.
        return (String) params.get("KeyWord");
    }

    @Override
    public void onDataStatus(boolean isEmpty, boolean isLoadMore, boolean hasMoreData) {
        if (!isViewDetached())
            ((EditContract.EditModel) getView()).onDataStatus(isEmpty, isLoadMore, hasMoreData);
    }

    @Override
    public void onData(ArrayList<SearchInviteUserEntity> list) {
        if (!isViewDetached())
            ((EditContract.EditModel) getView()).onData(list);
    }

    @Override
    public void onDataFail(String msg) {
        if (!isViewDetached()) {
            ((EditContract.EditModel) getView()).onDataFail(msg);
        }
    }

}
