/*
 * Click handler for a NewMessageItem's more area that opens the item's attachment link, reading
 * the attachment when clicked, not when the handler is built.
 */
package com.dortavel.im.chatitem;

import android.view.View;

import com.dortavel.util.ActivityNavigator;

class NewMessageClickListener implements View.OnClickListener {
    final NewMessageItem item;

    NewMessageClickListener(NewMessageItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.startBrowser(item.context, item.attachment.getLink());
    }
}
