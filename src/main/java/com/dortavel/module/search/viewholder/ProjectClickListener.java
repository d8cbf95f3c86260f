/*
 * Forwards a click on a project row to the owner's listener, passing the row's tag, which
 * ProjectViewHolder.bindItem sets to the bound entity.
 */
package com.dortavel.module.search.viewholder;

import android.view.View;

class ProjectClickListener implements View.OnClickListener {

    final ProjectViewHolder owner;

    ProjectClickListener(ProjectViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(v.getTag());
        }
    }
}
