package com.dortavel.module.group;

import com.dortavel.module.group.dynamic.GroupDynamicViewHolder;

/**
 * Forwards holder callbacks to the adapter's listener, dropping them while no listener is set. The
 * position is passed through unchanged.
 */
class GroupDynamicListenerForwarder implements GroupDynamicViewHolder.DynamicActionListener {
    final GroupDynamicAdapter adapter;

    GroupDynamicListenerForwarder(GroupDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPraise(int position, boolean b) {
        if (adapter.listener != null){
            adapter.listener.onPraiseChanged(position, b);
        }
    }

    @Override
    public void onResend(int position) {
        if (adapter.listener != null){
            adapter.listener.onItemClick(position);
        }
    }

    @Override
    public void onDelete(int position) {
        if (adapter.listener != null){
            adapter.listener.onCommentClick(position);
        }
    }

    @Override
    public void onLongPress(int position) {
        if (adapter.listener != null){
            adapter.listener.onShareClick(position);
        }
    }
}
