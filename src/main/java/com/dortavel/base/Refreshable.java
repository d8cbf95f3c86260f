package com.dortavel.base;

/**
 * Callers pass optional arguments whose meaning each implementation defines.
 */
public interface Refreshable {

    /**
     *  view 刷新方法
     *
     *  @param params 可选参数
     *
     */
    void refresh(Object... params);

}
