/*
 * Applies updates to an OtherFragment on this handler's looper. Code 2 copies scannedFiles into
 * files, picks the list or the empty view, sorts with SimpleFileComparator and refreshes. Code 4
 * invalidates the adapter, and code 6 returns early when the fragment is detached.
 */
package com.dortavel.library.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortavel.library.file.SimpleFileComparator;
import com.dortavel.library.widget.SelFileEmptyView;

import java.util.Collections;

class OtherFragmentHandler extends Handler{

    final OtherFragment fragment;

    OtherFragmentHandler(final OtherFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 6) {
            if (!fragment.isAdded()) {
                return;
            }
        } else if (msg.what == 4) {
            fragment.adapter.notifyDataSetInvalidated();
        }
        else if(msg.what == 2){ //刷新列表
            // files is rebuilt from scannedFiles on each code-2 message, so repeated messages add
            // no duplicates.
            fragment.files.clear();
            fragment.files.addAll(fragment.scannedFiles);
            if (fragment.files.size() == 0){
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
                fragment.emptyView.setEmptyType(SelFileEmptyView.EmptyType.TYPE_EMPTY_OTHER);
            }else{
                fragment.emptyView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
            }
            Collections.sort(fragment.files, new SimpleFileComparator());
            fragment.adapter.notifyDataSetChanged();

        }
    }
}
