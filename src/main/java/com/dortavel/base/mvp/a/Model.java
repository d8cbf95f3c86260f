package com.dortavel.base.mvp.a;

/**
 * 业务对象
 * 实体类的接口
 */
public interface Model {
}
