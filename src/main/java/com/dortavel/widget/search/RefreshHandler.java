/*
 * Runs on the looper CustomListView passes in, the main looper, and handles the message its
 * RefreshRunnable posts after a short delay. It clears the shared refreshing flag and re-attaches
 * the adapter, which rebuilds the list's item views.
 */
package com.dortavel.widget.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dortavel.common.util.LogUtils;

/**
 * 实例化 : RefreshHandler
 *
 * @ClassName: RefreshHandler
 * @Description: 刷新布局信息Handler
 */
class RefreshHandler extends Handler
{

    /**
     * 字段 : 需要刷新的CustomListView实例
     */
    final CustomListView listView;

    /**
     * 方法 : 构造函数
     *
     * @param listView
     * @param looper
     */
    RefreshHandler(CustomListView listView, Looper looper)
    {
        super(looper);
        this.listView = listView;
    }

    /**
     * (重写)
     *
     * @param msg
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        try
        {
            Bundle data = msg.getData();
            if (data.containsKey("getRefreshThreadHandler"))
            {
                // The flag is cleared before re-attaching because re-attaching triggers another
                // layout, and onLayout starts a new refresh thread whenever the flag is still set.
                CustomListView.setRefreshing(false);
                listView.adapter.attachListView(listView);
            }
        } catch (Exception e)
        {
            // Any exception, such as one from a null adapter, is logged with the list's tag
            // instead of propagating.
            LogUtils.logErrorWithThrowable(listView.tag, e.getMessage(), e);
        }
    }
}
