/*
 * Decodes a subject list response wrapped in JsonResponse with a JsonCommunityContentEntity body
 * and reports its two lists to a callback.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.Gson;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.JsonCommunityContentEntity;

public class SubjectListPresenter implements SubjectListContract{
    private SubjectListCallback view;

    public SubjectListPresenter(SubjectListCallback view){
        this.view = view;
    }

    @Override
    public void loadSubjects(String json, SubjectListCallback subjectListCallback) {
        if(StringUtils.isBlank(json)){
            return;
        }
        JsonResponse<JsonCommunityContentEntity, Object> subjectListResult = new Gson().fromJson(json, new SubjectListTypeToken(this).getType());
        if (subjectListResult.StatsCode == 200) {
            subjectListCallback.onSubjectsLoaded(subjectListResult.Data.TopList,subjectListResult.Data.List);
        } else {
            subjectListCallback.onError(subjectListResult.Message);
        }
    }
}
