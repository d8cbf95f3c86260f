package com.dortavel.im.chatitem;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.util.ActivityNavigator;

/**
 * Opens the image viewer at the tapped thumbnail.
 */
class HouseImageClickListener implements AdapterView.OnItemClickListener {
    final OpenHouseMsgItem owner;
    final String[] thumbUrls;
    final String[] bigUrls;
    HouseImageClickListener(OpenHouseMsgItem owner, String[] thumbUrls, String[] bigUrls) {
        this.owner = owner;
        this.thumbUrls = thumbUrls;
        this.bigUrls = bigUrls;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes both arrays. They were built together in the same order, so thumb and big
        // image stay paired.
        ActivityNavigator.startImageShow(owner.context, position, thumbUrls, bigUrls,2);
    }
}
