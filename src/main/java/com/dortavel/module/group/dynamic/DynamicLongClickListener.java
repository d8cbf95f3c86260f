/*
 * Long-press handler for a dynamic item. Only items whose DynamicId is zero or less, which are not
 * yet published, reach DynamicActionListener.onLongPress, and they are identified by baseId.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;

class DynamicLongClickListener implements View.OnLongClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    DynamicLongClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public boolean onLongClick(View v) {
        // The press is reported as consumed on every path, so a long press is not followed by a
        // normal click.
        if (entity.DynamicId > 0) return true;
        if (owner.listener != null) {
            owner.listener.onLongPress(entity.baseId);
        }
        return true;
    }

}
