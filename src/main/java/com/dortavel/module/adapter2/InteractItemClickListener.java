/*
 * Reports a row click to the InteractAdapter's ReplyClickListener, passing the position captured
 * at bind time; the listener must be set before rows are clicked.
 */
package com.dortavel.module.adapter2;

import android.view.View;

class InteractItemClickListener implements View.OnClickListener {

    final InteractAdapter adapter;
    final int               position;

    InteractItemClickListener(InteractAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onReplyClick(view, position);
    }
}
