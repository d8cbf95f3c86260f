/*
 * Contract for parsing project info JSON into a ProjectInfoNewEntity and reporting it or an error
 * message, plus detach for releasing the presenter's view.
 */
package com.dortavel.circle.community.mvp;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.entity.circle.ProjectInfoNewEntity;

public interface ProjectInfoContract extends Model {

    void loadProjectInfo(String json, ProjectInfoCallback callback);
    interface ProjectInfoCallback{
        void onProjectInfoLoaded(ProjectInfoNewEntity result);
        void onError(String msg);
    }

    public void detach();
}
