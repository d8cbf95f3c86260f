/*
 * On message 1, gives the fragment's current videos list to its adapter and shows either the list
 * or the empty view in its other mode. Other codes, and any message that arrives before an adapter
 * exists, are ignored.
 */
package com.dortavel.library.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortavel.library.widget.SelFileEmptyView;

class VideoFragmentHandler extends Handler{

    final VideoFragment fragment;

    VideoFragmentHandler(final VideoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && fragment.adapter!= null) {
            fragment.adapter.setData(fragment.videos);
            if (fragment.videos.size() == 0){
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyView.setEmptyType(SelFileEmptyView.EmptyType.TYPE_EMPTY_OTHER);
            }else{
                fragment.emptyView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
