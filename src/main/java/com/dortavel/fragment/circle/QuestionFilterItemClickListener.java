/*
 * Removes a tapped filter tag from the selected-filter adapter and passes the shortened list to
 * updateFilterTags with true.
 */
package com.dortavel.fragment.circle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.entity.circle.QuestionFilterTagEntity;
import com.dortavel.module.recycler.MultiItemTypeAdapter;

import java.util.List;

class QuestionFilterItemClickListener implements MultiItemTypeAdapter.OnRecyclerItemClickListener {
    final QuestionListFragment fragment;

    QuestionFilterItemClickListener(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is used instead of the position argument. It is -1
        // (NO_POSITION) while the item is being removed or laid out, and the range check then
        // turns the click into a no-op.
        int index = holder.getAdapterPosition();
        List<QuestionFilterTagEntity> list = fragment.filterAdapter.getDatas();
        if (index < 0 || index >= list.size()) {
            return;
        } else {
            list.remove(index);
            fragment.filterAdapter.notifyItemRemoved(index);
            fragment.updateFilterTags(list, true);
            return;
        }
    }

    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
