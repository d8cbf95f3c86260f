/*
 * Runnable that ListViewUtil posts to move a ListView to a position with a top offset, then notify
 * an optional callback.
 */
package com.dortavel.nimim.common.util;

import android.widget.ListView;

final class ScrollRunnable
    implements Runnable
{
    final boolean smooth;

    final ListView listView;

    final int refY;

    final int lastPosition;

    final ListViewUtil.ScrollCallback callback;

    ScrollRunnable(boolean smooth, ListView listView, int lastPosition, int refY, ListViewUtil.ScrollCallback callback)
    {
        this.smooth = smooth;
        this.listView = listView;
        this.lastPosition = lastPosition;
        this.refY = refY;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        if (smooth)
        {
            // Smooth scrolling animates toward the row; otherwise the row is placed at once, refY
            // pixels from the top.
            listView.smoothScrollToPositionFromTop(lastPosition, refY);
        }
        else
        {
            listView.setSelectionFromTop(lastPosition, refY);
        }

        // The callback runs as soon as the scroll call returns.
        if (null != callback)
        {
            callback.onScrollFinished();
        }
    }
}
