/*
 * Click handler for the lone image in an image dynamic. It opens the image viewer with the
 * thumbnail and full-size lists built in ImageViewHolder.bind.
 */
package com.dortavel.module.group.dynamic;

import android.view.View;

import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;

class SingleImageClickListener implements View.OnClickListener {

    private final ImageViewHolder owner;
    private final ArrayList<String> listThumb;
    private final ArrayList<String> listPopImage;

    SingleImageClickListener(ImageViewHolder owner, ArrayList<String> listThumb, ArrayList<String> listPopImage) {
        this.owner = owner;
        this.listThumb = listThumb;
        this.listPopImage = listPopImage;
    }

    @Override
    public void onClick(View v) {
        // Index 0 is correct here because this listener is set only when the lists hold exactly
        // one entry.
        ActivityNavigator.startImageShow(owner.context, 0, listThumb.toArray(new String[listThumb
                .size()]), listPopImage.toArray(new String[listPopImage.size()]), 1);
    }

}
