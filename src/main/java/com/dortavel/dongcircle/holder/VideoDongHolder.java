/*
 * A video post: it shows the video frame with a cover taken from the post's first image and hides
 * the image row. A tap on the frame is reported as a comment action for the post.
 */
package com.dortavel.dongcircle.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ImageHelper;

/**
 * A video post (ContentType 3): its cover (the first image of the post); a tap opens the post.
 */
public class VideoDongHolder extends DongViewHolder {

    public VideoDongHolder(View itemView, Context context, CircleActionListener listener) {
        super(itemView, context, listener);
    }

    @Override
    protected void bindContent(final DongDongCircleEntity circle, ImageHelper imageHelper, final int position) {
        itemView.findViewById(R.id.llyt_images).setVisibility(View.GONE);
        View videoLayout = itemView.findViewById(R.id.flyt_video);
        videoLayout.setVisibility(View.VISIBLE);
        ImageView cover = (ImageView) itemView.findViewById(R.id.imgv_video_cover);
        // With a null or empty ImageList, null is passed as the URL.
        imageHelper.display(cover, circle.ImageList != null && !circle.ImageList.isEmpty()
                ? circle.ImageList.get(0).ImgBigUrl : null, 3);
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the video is passed on as onComment with the post's ids, the same call
                // as the comment button.
                listener.onComment(v, circle.CircleId, circle.ArticleId, position);
            }
        });
    }
}
