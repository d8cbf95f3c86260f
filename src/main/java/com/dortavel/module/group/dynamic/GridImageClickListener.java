/*
 * Item-click handler for the multi-image grid. It opens the image viewer at the tapped position,
 * using the thumbnail and full-size URL lists built in ImageViewHolder.bind.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;
import android.widget.AdapterView;

import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

class GridImageClickListener implements AdapterView.OnItemClickListener {

    private final ImageViewHolder owner;
    private final ArrayList<String> listThumb;
    private final ArrayList<String> listPopImage;

    GridImageClickListener(ImageViewHolder owner, ArrayList<String> listThumb, ArrayList<String> listPopImage) {
        this.owner = owner;
        this.listThumb = listThumb;
        this.listPopImage = listPopImage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists become arrays at click time. The position indexes both of them, because bind
        // fills them in the same order with one entry per image.
        ActivityNavigator.startImageShow(owner.context, position, listThumb.toArray(new String[listThumb
                .size()]), listPopImage.toArray(new String[listPopImage.size()]), 1);
    }

}
