/*
 * Handles a tap on a praise avatar by passing the adapter's Context and the captured entity's
 * GroupUserId to ActivityNavigator.launchWithHelper; a new instance is made on each bind.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.View;

import com.dortavel.entity.group.GroupDynamicPraiseEntity;
import com.dortavel.util.ActivityNavigator;

class PraiseUserClickListener implements View.OnClickListener {
    final GroupDynamicPraiseAdapter adapter;
    final GroupDynamicPraiseEntity entity;

    PraiseUserClickListener(GroupDynamicPraiseAdapter adapter, GroupDynamicPraiseEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.launchWithHelper(adapter.context, entity.GroupUserId);
    }
}
