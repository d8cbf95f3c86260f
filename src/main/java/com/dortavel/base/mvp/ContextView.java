package com.dortavel.base.mvp;

import android.content.Context;

import com.dortavel.base.mvp.view.MvpView;

/**
 * 默认的view
 */
public interface ContextView extends MvpView {
    /**
     * context
     */
    Context getContext();
}
