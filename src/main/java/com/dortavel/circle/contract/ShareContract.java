/*
 * The view shows a ProjectInfoNewEntity or a network error. The presenter shares a
 * ShareInfoEntity, dismisses, selects by an int code, reports progress per code and copies a link.
 */
package com.dortavel.circle.contract;

import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.entity.circle.ProjectInfoNewEntity;
import com.dortavel.entity.circle.ShareInfoEntity;

public class ShareContract {
    //View
    public interface ShareView extends ContextView {
        void showCommunityInfo(ProjectInfoNewEntity entity);
        void setInternetError();

    }

    public interface SharePresenter extends Presenter {
        void init();
        void shareTo(ShareInfoEntity entity);
        void dismissShare();
        void select(int code);
        void setProgress(int code, int progress);
        void copyLink();
    }
}
