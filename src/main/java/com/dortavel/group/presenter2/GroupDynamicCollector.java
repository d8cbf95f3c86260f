/*
 * Gathers the dynamics that GroupDynamicLayoutFunction has laid out into a new list. On completion
 * it swaps that list in as the presenter's dynamics and shows it. layoutDynamicText observes on
 * the main thread, so these callbacks and the adds to the plain ArrayList run there.
 */
package com.dortavel.group.presenter2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.dortavel.common.util.LogUtils;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.LifecycleUtils;

import java.util.ArrayList;

class GroupDynamicCollector implements Observer {
    final GroupDynamicPresenter presenter;
    /**
     * layoutDynamicText supplies this list empty. After onComplete it becomes presenter.dynamics
     * itself, so later edits go to this same list.
     */
    final ArrayList entities;

    GroupDynamicCollector(GroupDynamicPresenter presenter, ArrayList entities) {
        this.presenter = presenter;
        this.entities = entities;
    }

    @Override
    public void onNext(Object o) {
        this.addEntity((GroupDynamicEntity) o);
    }

    public void addEntity(GroupDynamicEntity entity) {
        entities.add(entity);
    }

    @Override
    public void onComplete() {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        LogUtils.logObject("GroupDynamicPresenter", "onComplete------newListSize:" + entities.size() + "--------oldsize:" + presenter.dynamics.size());

        // The list is replaced, not merged, so any item added to or removed from the old list
        // while layout ran is absent from the new one.
        presenter.dynamics = entities;
        presenter.getView().showDynamics(presenter.dynamics);
    }

    /**
     * On error presenter.dynamics keeps its earlier contents, which are shown again so the view
     * leaves its loading state.
     */
    @Override
    public void onError(Throwable throwable) {
        if (LifecycleUtils.isViewInvalid(presenter.getView())) {
            return;
        }
        LogUtils.logObject("GroupDynamicPresenter", "onError------" + throwable);
        presenter.getView().showDynamics(presenter.dynamics);
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }
}
