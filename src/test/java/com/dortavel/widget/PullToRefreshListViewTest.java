/*
 * Drives PullToRefreshListView with footer taps, scroll-state changes and synthetic drags,
 * counting the onRefresh and onLoadMore calls. It shows that each call fires once, and not again
 * while a refresh or load is still running. The footer test uses a list attached to no window. The
 * other two put the list on a started activity and idle the main looper, so layout and posted work
 * run around each event.
 */
package com.dortavel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void footerTapLoadsMoreOnlyWhileLoadMoreIsEnabled() {
        // This list is never attached to a window; the footer click on its own reaches onLoadMore.
        PullToRefreshListView listView = new PullToRefreshListView(RuntimeEnvironment.getApplication());
        listView.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        final int[] loads = {0};
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });

        listView.setPullLoadEnable(true);
        // Reads the footer field directly, so that field must stay visible to this package.
        listView.footer.performClick();
        assertEquals(1, loads[0]);

        // Without stopLoading, the second tap could be refused only because the first load is
        // still running. The test would then no longer show that turning load-more off blocks it.
        listView.stopLoading();
        listView.setPullLoadEnable(false);
        listView.footer.performClick();
        assertEquals(1, loads[0]);
    }

    @Test
    public void pullingAgainWhileRefreshingDoesNotRefreshTwice() {
        final int[] calls = {0, 0};
        PullToRefreshListView listView = shown(calls);
        pull(listView);
        // Nothing stops the first refresh, so this second drag arrives while it is still running.
        pull(listView);
        assertEquals(1, calls[0]);
    }

    @Test
    public void settlingAtTheEndWhileLoadingDoesNotLoadTwice() {
        final int[] calls = {0, 0};
        PullToRefreshListView listView = shown(calls);
        listView.setPullLoadEnable(true);
        // Two rows fit on the screen, so each idle state finds the list at its end. There is no
        // stopLoading between them, so only the first may start a load.
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        listView.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, calls[1]);
    }

    /** A list of two rows on a screen; calls counts its refreshes (0) and loads (1). */
    private static PullToRefreshListView shown(final int[] calls) {
        // setupActivity creates, starts and resumes the activity, so setContentView gives the list
        // a window to be laid out in.
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView listView = new PullToRefreshListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        listView.setmListViewListener(new PullToRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(listView);
        // Runs the pending layout and posted work, so the list has its size before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return listView;
    }

    /** A finger drags the list's top down by 600 px and lets go. */
    private static void pull(PullToRefreshListView listView) {
        // All four events share one timestamp. Their y values are 100, 400, 700 and 700, so the
        // two moves drag 300 px each and the up lands where the last move ended.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent touch = MotionEvent.obtain(now, now, actions[i], 100, 100 + Math.min(i, 2) * 300, 0);
            listView.onTouchEvent(touch);
            // Each event is recycled once handled, and the looper is idled so that work posted by
            // one event runs before the next.
            touch.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
