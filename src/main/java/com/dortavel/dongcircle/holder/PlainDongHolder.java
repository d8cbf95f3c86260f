/*
 * A text-only post: the shared card shows its base fields, and bindContent hides both the image
 * row and the video frame.
 */
package com.dortavel.dongcircle.holder;

import android.content.Context;
import android.view.View;

import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.ImageHelper;

/**
 * A text-only post (ContentType 1).
 */
public class PlainDongHolder extends DongViewHolder {

    public PlainDongHolder(View itemView, Context context, CircleActionListener listener) {
        super(itemView, context, listener);
    }

    @Override
    protected void bindContent(DongDongCircleEntity circle, ImageHelper imageHelper, int position) {
        // Both areas are hidden here, because the shared layout has them and a PlainDongHolder
        // never shows either one.
        itemView.findViewById(R.id.llyt_images).setVisibility(View.GONE);
        itemView.findViewById(R.id.flyt_video).setVisibility(View.GONE);
    }
}
