/*
 * Decodes a project info response string with Gson and reports the result to a
 * ProjectInfoCallback.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.Gson;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ProjectInfoNewEntity;

public class ProjectInfoPresenter implements ProjectInfoContract{
    private ProjectInfoCallback view;

    public ProjectInfoPresenter(ProjectInfoCallback projectInfoCallback){
        this.view = projectInfoCallback;
    }

    @Override
    public void loadProjectInfo(String json, ProjectInfoCallback callback) {
        if(StringUtils.isBlank(json)){
            return;
        }
        JsonResponse<ProjectInfoNewEntity, Object> response = new Gson().fromJson(json, new ProjectInfoTypeToken(this).getType());
        if(response.StatsCode == 200){
            callback.onProjectInfoLoaded(response.Data);
        }else{
            callback.onError(response.Message);
        }
    }

    @Override
    public void detach(){
        view = null;
    }
}
