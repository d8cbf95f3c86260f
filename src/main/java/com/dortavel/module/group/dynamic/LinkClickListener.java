/*
 * Click handler for a link dynamic's content area. It opens the entity's LinkUrl with
 * ActivityNavigator.startBrowser, using the holder's context.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.util.ActivityNavigator;

class LinkClickListener implements View.OnClickListener {

    private final LinkViewHolder owner;
    private final GroupDynamicEntity entity;

    LinkClickListener(LinkViewHolder owner, GroupDynamicEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startBrowser(owner.context, entity.LinkUrl);
    }
}
