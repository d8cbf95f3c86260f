/*
 * JsonModel subclass that fixes the parse target to a JsonResponse of ProjectSourceList and
 * Object, used by ProjectSourcePresenter.
 */
package com.dortavel.community.content;

import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.ProjectSourceList;
import com.dortavel.util.JsonModel;

class ProjectSourceCallback extends JsonModel<JsonResponse<ProjectSourceList,Object>> {

    ProjectSourceCallback(ProjectSourcePresenter ownerClass)
    {
        super();
    }

}
