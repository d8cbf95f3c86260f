/*
 * Fills a card's image row for a post with pictures: up to three thumbnail slots are filled from
 * ImageList and the video frame is hidden. A tap on a thumbnail passes every big-image URL of the
 * post and the tapped index to the listener.
 */
package com.dortavel.dongcircle.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ImageHelper;

import java.util.List;

/**
 * A post with images (ContentType 2): up to three thumbnails in a row; a tap opens the images at
 * the one tapped.
 */
public class ImageDongHolder extends DongViewHolder {

    public ImageDongHolder(View itemView, Context context, CircleActionListener listener) {
        super(itemView, context, listener);
    }

    @Override
    protected void bindContent(DongDongCircleEntity circle, ImageHelper imageHelper, final int position) {
        // The card layout has both the image row and the video frame, so the other area is hidden
        // explicitly.
        itemView.findViewById(R.id.flyt_video).setVisibility(View.GONE);
        LinearLayout imagesLayout = (LinearLayout) itemView.findViewById(R.id.llyt_images);
        imagesLayout.setVisibility(View.VISIBLE);
        final List<String> urls = bigImageUrls(circle);
        // A null list counts as zero images, which makes all three slots invisible.
        int count = circle.ImageList == null ? 0 : circle.ImageList.size();
        int[] ids = {R.id.imgv_image1, R.id.imgv_image2, R.id.imgv_image3};
        // Only three slots exist; with 5 images, slots 0 to 2 show images 0 to 2, but urls still
        // holds all 5 for the viewer.
        for (int i = 0; i < ids.length; i++) {
            ImageView image = (ImageView) imagesLayout.findViewById(ids[i]);
            if (i < count) {
                final int index = i;
                image.setVisibility(View.VISIBLE);
                imageHelper.display(image, circle.ImageList.get(i).ImgSmallUrl, 3);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is copied into a final local so each slot sends its own number;
                        // tapping slot 1 sends 1.
                        listener.onShowImages(v, position, urls, index);
                    }
                });
            } else {
                // INVISIBLE keeps the slot's width, so with 1 image the first thumbnail keeps its
                // size and place.
                image.setVisibility(View.INVISIBLE);
            }
        }
    }
}
