/*
 * Requests one page of project sources for a user and source type, and cancels the request when
 * the view detaches. The callback field holds the JSON parser that ProjectSourceSubscriber uses. A
 * single subscriber instance serves every page.
 */
package com.dortavel.community.content;

import com.dortavel.api.HouseSourceApi;
import com.dortavel.base.mvp.ContextView;
import com.dortavel.base.mvp.b.PresenterBase;
import com.dortavel.base.mvp.view.MvpView;
import com.dortavel.entity.JsonResponse;
import com.dortavel.entity.personalcenter.ProjectSourceList;
import com.dortavel.contract.ProjectSourceContract;
import com.dortavel.contract.ProjectSourceContract.ProjectSourceView;
import com.dortavel.net.StringObserver;
import com.dortavel.util.JsonModel;
import com.dortavel.util.LifecycleUtils;

import java.util.HashMap;

public class ProjectSourcePresenter extends PresenterBase implements ProjectSourceContract.ProjectSourcePresenter {


    /**
     * ProjectSourceSubscriber reads this parser to turn each response into a JsonResponse.
     */
    JsonModel<JsonResponse<ProjectSourceList,Object>> callback =new ProjectSourceCallback(this);

    private StringObserver subscriber=new ProjectSourceSubscriber(this);


    @Override
    public void detach(MvpView view) {

        detachView((ProjectSourceView) view);
    }

    /***
     * @param  pageIndex  分页
     * @param  sourceType 来源类型
     * @param  userId  用户Id
     */
    @Override
    public void loadProjectSources(int pageIndex, int sourceType, int userId) {
        // Skips the request entirely when the view is no longer valid.
        if (LifecycleUtils.isViewInvalid((ContextView) getView()))
            return;
        HashMap<String, Object> data = new HashMap<>();
            data.put("PageIndex", pageIndex);
            data.put("SourceType", sourceType);
            data.put("UserId", userId);
        HouseSourceApi.getHouseSourceList(data,subscriber);
    }



    public void detachView(ProjectSourceView view) {
        super.detach(view);
        // Cancels the one shared subscriber, which stops any pending page load.
        subscriber.cancel();
    }

}
