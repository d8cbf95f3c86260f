package com.dortavel.base.mvp.view;

/**
 * MVP中的View对象
 */
public interface MvpView {
}
