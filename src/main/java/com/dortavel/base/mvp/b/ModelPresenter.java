/*
 * Presenter that asks the subclass's getModel for a model on its first attach and caches it;
 * getModel2 returns the cached model.
 */
package com.dortavel.base.mvp.b;

import com.dortavel.base.mvp.a.Model;
import com.dortavel.base.mvp.a.ModelProvider;
import com.dortavel.base.mvp.view.MvpView;

/**
 * 加了绑定model的Presenter
 */
public abstract class ModelPresenter<U extends MvpView, M extends Model> extends PresenterBase<U>
        implements ModelProvider<M> {

    private M model;

    @Override
    public void attach(U view) {
        super.attach(view);
        // Skipped once a model exists, so a re-attach keeps the same model.
        if (this.model == null) {
            setModel(getModel());
        }
    }

    public void setModel(M model) {
        this.model = model;
    }

    public M getModel2() {
        return this.model;
    }
}
