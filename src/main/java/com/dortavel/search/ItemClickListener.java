/*
 * Callback for a click on a RecyclerView item, passing the clicked view, its holder and its
 * position.
 */
package com.dortavel.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
