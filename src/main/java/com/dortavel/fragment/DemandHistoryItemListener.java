/*
 * Handles taps on demand history rows. It looks up the tapped item in the fragment's adapter and
 * passes its DemandId and the fragment's type to a new LoadingDialogHelper. Long presses return
 * false and are not consumed.
 */
package com.dortavel.fragment;

import android.view.View;

import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.module.HouseRequireAdapter;
import com.dortavel.util.LoadingDialogHelper;

class DemandHistoryItemListener implements HouseRequireAdapter.OnRequireItemClickListener {

    final DemandHistoryFragment fragment;

    DemandHistoryItemListener(DemandHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // A negative position is ignored before the list lookup, which would throw on it.
        if (position < 0)
            return;

        HouseRequireItemEntity item = fragment.adapter.getItems().get(position);
        LoadingDialogHelper mLoadingDialogHelper = new LoadingDialogHelper(fragment.getActivity());
        mLoadingDialogHelper.load(item.DemandId, fragment.type);
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
