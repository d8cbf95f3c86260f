/*
 * Forwards a click on one item view to the adapter's item click listener, using the position fixed
 * when the adapter attached this handler. With a null listener the click is only logged.
 */
package com.dortavel.widget.search;

import android.view.View;

import com.dortavel.common.util.LogUtils;

/**
 * 实例化 : ItemClickListener
 *
 */
class ItemClickListener implements View.OnClickListener
{
    /**
     * 字段 : 列表Item的位置
     */
    final int position;

    /**
     * 字段 : 列表Item的单击事件监听器
     */
    final CustomListAdapter.OnItemClickListener listener;

    /**
     * 字段 : 当前ListAdapter
     */
    final CustomListAdapter adapter;

    ItemClickListener(CustomListAdapter ll, int position, CustomListAdapter.OnItemClickListener clz)
    {
        adapter = ll;
        this.position = position;
        listener = clz;
    }

    /**
     * (重写)
     *
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        LogUtils.logWarning(adapter.tag, "当前Item的值 : " + position);
        if (listener != null)
        {
            // The parent argument is null and the id slot carries the adapter's getCount() result
            // at click time.
            listener.onItemClick(null, v, position, adapter.getCount());
        }
    }
}
