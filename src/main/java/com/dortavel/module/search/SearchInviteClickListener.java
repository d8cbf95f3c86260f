/*
 * Forwards a tap on an invite row to the adapter's item listener, if one is set. It passes the
 * view, its holder and the holder's adapter position, read at tap time so rebinding leaves no
 * stale position.
 */
package com.dortavel.module.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SearchInviteClickListener implements View.OnClickListener {
  final SearchInviteAdapter owner;

  final RecyclerView.ViewHolder viewHolder;

  SearchInviteClickListener(SearchInviteAdapter owner, RecyclerView.ViewHolder viewHolder) {
    this.owner = owner;
    this.viewHolder = viewHolder;
  }

  @Override public void onClick(View view) {
    if (owner.listener != null) {
      int position = viewHolder.getAdapterPosition();
      owner.listener.onItemClick(view, viewHolder, position);
    }
  }
}
