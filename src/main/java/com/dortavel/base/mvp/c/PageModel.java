package com.dortavel.base.mvp.c;

import com.dortavel.base.mvp.a.Model;

/**
 * 实体类具体的接口方法
 */
public interface PageModel extends Model{

    /**
     * 获取下一页
     */
    int getPage();

    /**
     * 网络请求封装
     * @param url           路径
     * @param isJava        开启java网络请求
     * @param isTwiceCache  开启二级缓存-网络
     */
    void requestPage(String url, boolean isJava, boolean isTwiceCache);
}
