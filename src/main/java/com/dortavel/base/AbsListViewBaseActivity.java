package com.dortavel.base;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * A screen around one list or grid of images: while the list flings, image loading pauses.
 * The subclass sets listView before onResume.
 */
public abstract class AbsListViewBaseActivity extends BaseActivity {

    protected AbsListView listView;

    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (listView != null) {
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
        }
    }
}
