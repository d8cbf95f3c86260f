/*
 * Loads collected subjects twenty per page. The subjects list keeps every page received so far;
 * SubjectListSubscriber appends to it or resets it.
 */
package com.dortavel.community.content;

import android.content.Context;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.entity.circle.SubjectListEntity;
import com.dortavel.contract.SubjectListContract;
import com.dortavel.contract.SubjectListContract.SubjectListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectListPresenter extends PresenterBase<SubjectListView> implements SubjectListContract.SubjectListPresenter {

    ArrayList<SubjectListEntity> subjects = new ArrayList<>();
    int pageIndex;

    @Override
    public void loadSubjects(final int pageIndex) {
        // pageIndex must be set before the subscriber is built, because the subscriber reads it to
        // decide whether page 0 resets the list.
        this.pageIndex = pageIndex;
        HashMap<String, Object> para = new HashMap<>();
        para.put("PageIndex", pageIndex);
        para.put("PageSize", 20);
        CommunityApi.getCollectList(new SubjectListSubscriber(this), para);
    }

    final Context getAppContext() {
        return getView().getContext();
    }
}
