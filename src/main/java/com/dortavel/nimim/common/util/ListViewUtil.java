/*
 * Answers position questions about a ListView and scrolls it. isAtBottom and getItemTagAt convert
 * between adapter positions and visible rows. The scroll methods post a ScrollRunnable to the
 * view, so the scroll runs on the UI thread after work already queued.
 */
package com.dortavel.nimim.common.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.ListView;

public class ListViewUtil
{
    /**
     * 是否到达最底部（无遮挡）
     */
    public static boolean isAtBottom(ListView listView)
    {
        if (listView != null && listView.getAdapter() != null)
        {
            // With a count of 20 and one footer, this is true once the last visible position
            // reaches 18.
            return listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                - listView.getFooterViewsCount();
        }
        return false;
    }

    /**
     * 获取可视区域item的Tag
     *
     * @param position 即getAdapter().getItem(position)的position
     */
    public static Object getItemTagAt(ListView listView, int position)
    {
        // Subtracting the header count turns visible list positions into adapter positions; e.g.
        // first visible 5 with one header gives start 4, and position 6 maps to child 2.
        int start = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        int end = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
        if (position < start || position > end)
        {
            return null;
        }
        else
        {
            return listView.getChildAt(position - start).getTag();
        }
    }

    /**
     * 滚动到最后行
     */
    public static void scrollToBottom(ListView listView)
    {
        // Scrolls at once, without animation, to the last position with no top offset; needs a
        // non-null adapter.
        scrollTo(listView, listView.getAdapter().getCount() - 1, 0, false);
    }

    /**
     * 滚动到指定行
     *
     * @param lastPosition 即getAdapter().getItem(lastPosition)的position
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void scrollTo(ListView listView, int lastPosition, int refY, boolean smooth)
    {
        scrollToWithCallback(listView, lastPosition, refY, null, smooth);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void scrollToWithCallback(ListView listView, int lastPosition, int refY, ScrollCallback callback, boolean smooth)
    {
        // Posting defers the scroll until after pending UI work, such as a layout after new data;
        // from scrollTo the callback is null.
        listView.post(new ScrollRunnable(smooth, listView, lastPosition, refY, callback));
    }

    public static interface ScrollCallback
    {
        void onScrollFinished();
    }
}
