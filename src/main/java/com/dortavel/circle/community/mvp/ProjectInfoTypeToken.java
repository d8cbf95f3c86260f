/*
 * Gson type token for a JsonResponse whose data is a ProjectInfoNewEntity, created by
 * ProjectInfoPresenter on each parse to supply the generic Type.
 */
package com.dortavel.circle.community.mvp;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.circle.ProjectInfoNewEntity;

@SuppressWarnings("all")
class ProjectInfoTypeToken extends TypeToken<JsonResponse<ProjectInfoNewEntity, Object>> {
    final ProjectInfoPresenter presenter;
    ProjectInfoTypeToken(ProjectInfoPresenter presenter){
        this.presenter = presenter;
    }
}
