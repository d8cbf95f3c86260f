/*
 * Click handler for a dynamic item's delete button. It forwards the entity's DynamicId to the
 * holder's DynamicActionListener.onDelete, and a tap does nothing if no listener has been set.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;

class DeleteClickListener implements View.OnClickListener {

    private final GroupDynamicViewHolder owner;
    private final GroupDynamicEntity entity;

    DeleteClickListener(GroupDynamicViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDelete(entity.DynamicId);

        }
    }

}
