/*
 * Reports clicks on article rows: it reads the SearchWenZEntity that BaseWenZViewHolder.bindItem
 * stored as the view tag and passes it to the owner's listener. It does nothing if the row was
 * never bound or no listener is set.
 */
package com.dortavel.module.search.viewholder;

import android.view.View;

import com.dortavel.entity.search.SearchWenZEntity;

class WenZClickListener implements View.OnClickListener {
    final BaseWenZViewHolder owner;

    WenZClickListener(BaseWenZViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SearchWenZEntity entity = (SearchWenZEntity) v.getTag();
        if (entity == null) {
            return;
        }

        if (owner.listener != null) {
            owner.listener.onItemClick(v.getTag());
        }
    }
}
