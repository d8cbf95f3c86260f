/*
 * Loads a community's chat list in pages and fills the view's adapter. onPageChanged records the
 * start offset and sends the request. CommunityChatSubscriber passes the raw response to the chat
 * model, which calls onSuccess or onError here. The offset stored by the last request decides
 * whether results replace or extend the list.
 */
package com.dortavel.circle.presenter;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.entity.circle.CommunityChatInfoEntity;
import com.dortavel.circle.contract.CommunityContract;
import com.dortavel.circle.community.mvp.CommunityChatContract;
import com.dortavel.util.LifecycleUtils;

import java.util.HashMap;

public class CommunityChatPresenter extends ModelPresenter implements CommunityContract.CommunityPresenter, CommunityChatContract.ChatInfoCallback {

    /**
     * Offset of the latest request; 0 means the first page, so its results replace the list
     * instead of appending.
     */
    private int start;

    public CommunityChatPresenter() {

    }

    @Override
    public void init() {

    }

    /**
     * Each call builds a new chat model bound to this presenter as its callback.
     */
    @Override
    public Model getModel() {
        return createChatModel();
    }

    public CommunityChatContract createChatModel() {
        return new com.dortavel.circle.community.mvp.CommunityChatPresenter(this);
    }

    /**
     * position is sent as the Start offset and circleId as CommunityId.
     */
    @Override
    public void onPageChanged(int position, int circleId) {
        start = position;
        HashMap<String, Object> param = new HashMap<>();
        param.put("Start", position);
        param.put("CommunityId", circleId);
        CommunityApi.getCommunityChatInfo(new CommunityChatSubscriber(this), param);
    }

    @Override
    public void onSuccess(CommunityChatInfoEntity response) {
        // Returns when the view is no longer valid or no response came back.
        if (isViewDetached() || response == null) {
            return;
        }

        ((CommunityContract.CommunityView) getView()).hideEmpty();
        ((CommunityContract.CommunityView) getView()).setRefreshing(response.List.size() >= 20);

        // setRefreshing gets true only when at least 20 items arrived. Non-empty results replace
        // the list when start is 0 and append otherwise; an empty later page changes nothing.
        if (response.List.size() > 0) {
            if (start == 0) {
                ((CommunityContract.CommunityView) getView()).getAdapter().setGroups(response.List);
            } else {
                ((CommunityContract.CommunityView) getView()).getAdapter().addGroups(response.List);
            }
        } else {
            // An empty first page clears and notifies the list, so it reflects that nothing was loaded.
            if (start == 0) {
                ((CommunityContract.CommunityView) getView()).getAdapter().setGroups(response.List);
                ((CommunityContract.CommunityView) getView()).notifyDataChanged();
            }
        }
    }

    /**
     * Shows the error message in the name text while the view is still valid.
     */
    @Override
    public void onError(String message) {
        if (!isViewDetached())
            ((CommunityContract.CommunityView) getView()).setNameText(message);
    }

    /**
     * Delegates to LifecycleUtils, with the view cast to ContextView.
     */
    public boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid((ContextView)getView());
    }
}
