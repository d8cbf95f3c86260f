/*
 * Builds the tag search request, with tag id, tag type, start offset and sort type and CommunityId
 * fixed at 0. It sends the request to CommunityApi.getCommunityContent with a
 * SearchListByTagCallback, which reports to this presenter's typed view. It does nothing when the
 * view is invalid.
 */
package com.dortavel.search.presenter;

import com.dortavel.api.CommunityApi;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.module.contract.search.SearchByTagContract;
import com.dortavel.util.LifecycleUtils;

import java.util.HashMap;

public class SearchListByTagPresenter extends PresenterBase<SearchByTagContract.SearchByTagView> implements SearchByTagContract.SearchByTagPresenter {
    private final String tag = "SearchListByTagPresenter";


    @Override
    public void loadSearchByTag(int start, int tagId, int tagType, int sortType) {
        if (LifecycleUtils.isViewInvalid(getView())) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("CommunityId", 0);
        param.put("TagId", tagId);
        param.put("TagType", tagType);
        param.put("Start", start);
        param.put("SortType", sortType);
        CommunityApi.getCommunityContent(new SearchListByTagCallback(this), param);
    }
}
