/*
 * A holder for posts of a type no other holder shows: bind does nothing, so the row stays as
 * inflated.
 */
package com.dortavel.dongcircle.holder;

import android.view.View;

import com.dortavel.dongcircle.entity.DongDongCircleEntity;
import com.dortavel.dongcircle.listener.CircleActionListener;
import com.dortavel.util.ImageHelper;
import com.dortavel.util.UserPhotoLoader;

/**
 * A post of a kind this version cannot show: an empty view; binding shows nothing.
 */
public class EmptyDongHolder extends DongViewHolder {

    public EmptyDongHolder(View itemView) {
        // A listener that overrides nothing, so every action falls to its empty default method.
        super(itemView, itemView.getContext(), new CircleActionListener() {
        });
    }

    /**
     * Overrides the base bind so none of the looked-up views is touched; on a layout without those
     * ids findViewById returns null.
     */
    @Override
    public void bind(DongDongCircleEntity circle, UserPhotoLoader photoLoader, ImageHelper imageHelper,
                     int position, boolean showTime) {
    }

    @Override
    protected void bindContent(DongDongCircleEntity circle, ImageHelper imageHelper, int position) {
    }
}
