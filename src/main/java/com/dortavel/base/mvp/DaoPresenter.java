/*
 * Base presenter for views that expose a Context. It adds a check on whether the view is still
 * valid and a User record that is loaded lazily from UserSettingsStore.
 */
package com.dortavel.base.mvp;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.b.ModelPresenter;
import com.dortavel.dao.entity.User;
import com.dortavel.util.LifecycleUtils;
import com.dortavel.util.UserSettingsStore;

/**
 * 基础的presenter
 */
public abstract class DaoPresenter <U extends ContextView, M extends Model> extends ModelPresenter<U, M>{
    private User dao;


    public DaoPresenter() {
    }

    /**
     * 判断view + context有效的
     * @return true无效
     */
    public boolean isViewDetached(){
        return LifecycleUtils.isViewInvalid(getView());
    }

    /**
     * Loaded on the first call through the attached view's context and cached after that, so the
     * first call needs a view to be attached.
     */
    protected User getDao() {
        if (dao == null) {
            dao = new UserSettingsStore(getView().getContext()).getUser();
        }
        return dao;
    }
}
