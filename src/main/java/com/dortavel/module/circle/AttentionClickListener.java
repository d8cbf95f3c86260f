/*
 * Click handler for one row's follow button, bound to that row's entity. Status 1 follows at once;
 * status 2 or 3 asks for confirmation first; any other status does nothing. Both paths store the
 * entity as the adapter's selectedEntity first.
 */
package com.dortavel.module.circle;

import android.view.View;

import com.dortavel.entity.circle.AttentionEntityt;

class AttentionClickListener implements View.OnClickListener {
    final AttentionAdapter adapter;
    final AttentionEntityt entity;

    AttentionClickListener(AttentionAdapter adapter, AttentionEntityt entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (entity.AttentionStatus == 1) {
            //未关注
            adapter.selectedEntity = entity;
            adapter.followUser();
        } else if (entity.AttentionStatus == 2 || entity.AttentionStatus == 3) {
            //已关注 互相关注
            adapter.selectedEntity = entity;
            adapter.showCancelDialog();
        }

    }
}
