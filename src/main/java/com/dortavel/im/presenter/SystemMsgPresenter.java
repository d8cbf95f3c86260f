/*
 * Drives the system-message screen. refresh and loadMore each request a page from ChatApi. The
 * shared SystemMsgSubscriber hands the JSON to the model, and the model's callbacks come back here
 * to update the view. loadingMore is set before each request and read by the subscriber when the
 * response arrives, which tells the model whether to replace or append. Each request method and
 * each callback first checks that the view is still valid.
 */
package com.dortavel.im.presenter;

import com.dortavel.api.ChatApi;
import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.im.contract.SystemMsgContract;
import com.dortavel.im.model.SystemMsgModel;
import com.dortavel.im.model.SystemMsgModelImpl;
import com.dortavel.net.StringObserver;
import com.dortavel.entity.ISystemMsg;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMsgPresenter extends ModelPresenter<SystemMsgContract.ViewActions, SystemMsgModel> implements SystemMsgContract.PresenterActions, SystemMsgModel.ModelCallback {
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Package-private so SystemMsgSubscriber can read it when a response arrives.
     */
    boolean loadingMore = false;

    private StringObserver subscriber = new SystemMsgSubscriber(this);

    @Override
    public SystemMsgModel getModel() {
        return createModel();
    }

    protected boolean isViewNull() {
        return LifecycleUtils.isViewInvalid(getView());
    }

    public SystemMsgModel createModel() {
        // The new model reports back to this presenter through ModelCallback.
        return new SystemMsgModelImpl(this);
    }

    @Override
    public void refresh() {
        if (isViewNull()) return;
        loadingMore = false;
        // Offset 0 asks for the first page, and the model then replaces its list.
        ChatApi.getSystemMessageList(0, subscriber);
    }

    @Override
    public void loadMore() {
        if (isViewNull()) return;
        loadingMore = true;
        // The offset is the number of messages already held, so after two pages of 20 the next
        // request starts at 40.
        ChatApi.getSystemMessageList(getModel2().getCount(), subscriber);
    }

    @Override
    public void onPageState(boolean loadMoreEnable, boolean loadingMore, boolean isEmptyFinal) {
        // These callbacks drop results silently once the view is no longer valid.
        if (!isViewNull()) getView().showPageState(loadMoreEnable, loadingMore, isEmptyFinal);
    }

    @Override
    public void onLoaded(ArrayList<ISystemMsg> list) {
        if (!isViewNull()) getView().showList(list);
    }

    @Override
    public void onError(String errorMessage) {
        if (!isViewNull()) getView().showError(errorMessage);
    }
}
