/*
 * Forwards a long press on one item view to the adapter's long-click listener, using the position
 * fixed when the adapter attached this handler.
 */
package com.dortavel.widget.search;

import android.view.View;

/**
 * @ClassName: ItemLongClickListener
 * @Description: Item的长按事件响应类
 */
class ItemLongClickListener implements View.OnLongClickListener
{
    /**
     * 字段 : Item的长按事件监听器
     */
    final CustomListAdapter.OnItemLongClickListener listener;

    /**
     * 字段 : 具体ListAdapter实例
     */
    final CustomListAdapter adapter;

    /**
     * 字段 : Item位置
     */
    final int position;

    ItemLongClickListener(CustomListAdapter adapter, CustomListAdapter.OnItemLongClickListener listener, int position)
    {
        this.adapter = adapter;
        this.listener = listener;
        this.position = position;
    }

    /**
     * (重写)
     *
     * @param v
     * @return boolean
     * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
     */
    @Override
    public boolean onLongClick(View v)
    {
        if (listener != null)
        {
            // The parent argument is null, the id slot carries adapter.getCount(), and the
            // listener's boolean result is discarded.
            listener.onItemLongClick(null, v, position, adapter.getCount());
        }
        // Returning true consumes the long press even when the listener is null, so Android does
        // not also deliver a click for it.
        return true;
    }

}
