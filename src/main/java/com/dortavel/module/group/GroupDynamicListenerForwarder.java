/*
 * Sits between the holders and the adapter's outside listener. GroupDynamicAdapter builds one
 * instance in its field initializer and hands it to every holder it creates. Because each call
 * reads adapter.listener afresh, replacing the listener through setListener also redirects holders
 * already on screen.
 */
package com.dortavel.module.group;

import com.dortavel.module.group.dynamic.GroupDynamicViewHolder;

/**
 * Forwards holder callbacks to the adapter's listener, dropping them while no listener is set. The
 * id is passed through unchanged.
 */
class GroupDynamicListenerForwarder implements GroupDynamicViewHolder.DynamicActionListener {
    final GroupDynamicAdapter adapter;

    GroupDynamicListenerForwarder(GroupDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPraise(int dynamicId, boolean isPraise) {
        if (adapter.listener != null){
            adapter.listener.onPraiseChanged(dynamicId, isPraise);
        }
    }

    @Override
    public void onResend(int baseId) {
        if (adapter.listener != null){
            adapter.listener.onResend(baseId);
        }
    }

    @Override
    public void onDelete(int dynamicId) {
        if (adapter.listener != null){
            adapter.listener.onDelete(dynamicId);
        }
    }

    @Override
    public void onLongPress(int baseId) {
        if (adapter.listener != null){
            adapter.listener.onLongPress(baseId);
        }
    }
}
