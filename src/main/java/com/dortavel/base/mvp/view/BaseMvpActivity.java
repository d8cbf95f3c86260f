/*
 * Activity host that creates its presenter in onCreate, attaches the view from getUiRealization,
 * and detaches that view in onDestroy. Attach and detach both go through getPresenterFactory,
 * which requires the presenter to be a PresenterLifecycle. If it is not, the exception is printed
 * and the step is skipped. Returning true from isSwipeBackEnable turns on the swipe-back setup in
 * SwipeBackActivity.
 */
package com.dortavel.base.mvp.view;

import android.os.Bundle;

import com.dortavel.base.mvp.PresenterFactoryException;
import com.dortavel.base.mvp.b.Presenter;
import com.dortavel.base.mvp.b.PresenterLifecycle;

/**
 * 基础的MvpActivity<br>
 * 继承与SwipeBackActivity<br>
 * 默认支持滑动返回 => 如果不需要此功能,则请自行更改<br>
 *
 */
public abstract class BaseMvpActivity<P extends Presenter, U extends MvpView> extends SwipeBackActivity
        implements MvpHost<P, U> {
    private P mPresenter;

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * onCreate初始化进行了绑定方法的处理 p->u的互相绑定<br>
     * 此处不能修改
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the swipe-back page is already set up before the presenter
        // exists.
        mPresenter = createPresenter();
        callPresenterUiReady(getUiRealization());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callPresenterUiDestroy(getUiRealization());
    }


    public void callPresenterUiReady(U rootView) {
        try {
            getPresenterFactory().attach(rootView);
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
    }

    public void callPresenterUiDestroy(U rootView) {
        try {
            getPresenterFactory().detach(rootView);
        } catch (PresenterFactoryException e) {
            e.printStackTrace();
        }
    }

    public PresenterLifecycle getPresenterFactory() throws PresenterFactoryException {
        // A null presenter also fails instanceof and throws.
        if (!(getPresenter() instanceof PresenterLifecycle)) {
            throw new PresenterFactoryException();
        }
        return ((PresenterLifecycle) getPresenter());
    }

    //默认支持滑动返回
    @Override
    protected boolean isSwipeBackEnable() {
        return true;
    }

}
