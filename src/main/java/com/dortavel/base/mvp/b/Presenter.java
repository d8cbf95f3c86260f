package com.dortavel.base.mvp.b;

/**
 * 通讯的关键中介者对象
 */
public interface Presenter{
}
