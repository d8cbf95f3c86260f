/*
 * Handles clicks on single tag chips: it reads the SearchTagEntity stored on the clicked chip and
 * passes it to the owning holder's listener. It does nothing if the chip has no tag or no listener
 * is set.
 */
package com.dortavel.module.search.viewholder;

import android.view.View;

import com.dortavel.entity.search.SearchTagEntity;

class TagClickListener implements View.OnClickListener {

    final TagsViewHolder owner;

    TagClickListener(TagsViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SearchTagEntity tag = (SearchTagEntity) v.getTag();
        if (tag == null) {
            return;
        }

        if (owner.listener != null) {
            owner.listener.onItemClick(tag);
        }
    }
}
