package com.dortavel.widget;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    @Test
    public void footerTapLoadsMoreOnlyWhileLoadMoreIsEnabled() {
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
        listView.footer.performClick();
        assertEquals(1, loads[0]);

        listView.stopLoading();
        listView.setPullLoadEnable(false);
        listView.footer.performClick();
        assertEquals(1, loads[0]);
    }
}
