/*
 * Reacts to two message codes for a DocumentFragment on this handler's looper. Code 1 is forwarded
 * as an empty message to the fragment's handler field. Code 2 sorts files with
 * FolderDateComparator, gives them to the adapter and shows either the list or the empty view.
 */
package com.dortavel.library.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dortavel.library.file.FolderDateComparator;
import com.dortavel.library.widget.SelFileEmptyView;

import java.util.Collections;

class DocumentFragmentHandler extends Handler{
    final DocumentFragment fragment;

    DocumentFragmentHandler(final DocumentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (fragment.handler != null) {
                    fragment.handler.sendEmptyMessage(1);
                }
                break;
            case 2:
                // Code 2 is dropped while no adapter exists, so files stay unsorted and nothing is
                // shown.
                if (fragment.adapter == null) {
                    return;
                }
                Collections.sort(fragment.files, new FolderDateComparator());
                fragment.adapter.setEntities(fragment.files);
                // An empty list shows the empty view in its other mode and hides the list.
                if (fragment.files.size() == 0){
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setVisibility(View.GONE);
                    fragment.emptyView.setEmptyType(SelFileEmptyView.EmptyType.TYPE_EMPTY_OTHER);
                }else{
                    fragment.emptyView.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
