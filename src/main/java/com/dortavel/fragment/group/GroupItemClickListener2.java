/*
 * Opens the group detail screen for a tapped row of the big group list, mapping recycler positions
 * that lie past one header row onto the adapter's data.
 */
package com.dortavel.fragment.group;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.entity.group.GroupEntity;
import com.dortavel.module.recycler.MultiItemTypeAdapter;
import com.dortavel.util.ActivityNavigator;

class GroupItemClickListener2 implements MultiItemTypeAdapter.OnRecyclerItemClickListener{
    final BigGroupListFragment fragment;

    GroupItemClickListener2(BigGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // One header row sits before the data, so position 1 maps to index 0. Position 0, or any
        // position past the last item, returns without navigating.
        int headCount = 1;
        if (position - headCount < 0 || position - headCount >= fragment.adapter.getDatas().size()) {
            return;
        }
        GroupEntity entity = fragment.adapter.getDatas().get(position - headCount);
        ActivityNavigator.startGroupDetail(fragment.getActivity(), entity.GroupId);

    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
