/*
 * Loads pages of community posts. loadPosts stores the start offset and sends Start, CommunityId,
 * SortType and TagId through CommunityApi. The observer passes the response to a new model, which
 * calls onSubjectsLoaded with two lists. The stored offset then decides whether results replace
 * the adapter's contents or are added to them.
 */
package com.dortavel.circle.presenter;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.circle.contract.CommunityPostContract;
import com.dortavel.circle.community.mvp.SubjectListContract;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectListPresenter extends ModelPresenter implements CommunityPostContract.CommunityPostPresenter
        , SubjectListContract.SubjectListCallback {

    /**
     * Holds the offset of the most recent request. The callback reads it, so a late response is
     * handled with the latest request's offset.
     */
    private int start;

    @Override
    public void init() {

    }

    @Override
    public Model getModel() {
        return newPresenter();
    }

    public SubjectListContract newPresenter() {
        return new com.dortavel.circle.community.mvp.SubjectListPresenter(this);
    }

    @Override
    public void loadPosts(int start, int communityId, int sortType, int tagId) {
        this.start = start;
        HashMap<String, Object> param = new HashMap<>();
        param.put("Start", start);
        param.put("CommunityId", communityId);
        param.put("SortType", sortType);
        param.put("TagId", tagId);
        CommunityApi.getCommunityContent(new SubjectListObserver(this), param);
    }

    @Override
    public void onSubjectsLoaded(ArrayList<SubjectListEntity> initList, ArrayList<SubjectListEntity> startList) {
        if (isViewDetached()) {
            return;
        }

        // setRefreshing gets true only when startList holds at least 20 items. For example, 20
        // gives true and 19 gives false.
        if (initList.size() > 0 || startList.size() > 0) {
            ((CommunityPostContract.CommunityPostView) getView()).hideEmpty();
            ((CommunityPostContract.CommunityPostView) getView()).setRefreshing(startList.size() >= 20);

            // On the first page, initList is followed by startList and replaces the adapter's
            // contents. Later pages append only startList, and initList is ignored.
            if (start == 0) {
                initList.addAll(startList);
                ((CommunityPostContract.CommunityPostView) getView()).getAdapter().refreshSubjects(initList);
            } else {
                ((CommunityPostContract.CommunityPostView) getView()).getAdapter().appendSubjects(startList);
            }
        } else {
            // If both lists are empty on the first page, the view is notified of a data change. An
            // empty later page changes nothing.
            if (start == 0) {
                ((CommunityPostContract.CommunityPostView) getView()).notifyDataChanged();
            }
        }
    }

    @Override
    public void onError(String msg) {
        if (isViewDetached()) {
            return;
        }
        ((CommunityPostContract.CommunityPostView) getView()).setSearchText(msg);
    }

    public boolean isViewDetached() {
        return LifecycleUtils.isViewInvalid((ContextView) getView());
    }
}
