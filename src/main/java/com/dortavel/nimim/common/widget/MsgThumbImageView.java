/*
 * Shows a message thumbnail over a background mask drawable. A file path is loaded by Glide and
 * center-cropped to the given size. A resource is set directly and centered inside.
 */
package com.dortavel.nimim.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The thumbnail of an image or video message, drawn over the bubble drawable maskId.
 */
public class MsgThumbImageView extends ImageView {

    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAsPath(String path, int width, int height, int maskId) {
        // The mask goes in as the background, so it is drawn behind the image.
        setBackgroundResource(maskId);
        setScaleType(ScaleType.CENTER_CROP);
        // Glide loads the file asynchronously at width by height and sets the result on this view.
        Glide.with(getContext()).load(new File(path)).override(width, height).centerCrop().into(this);
    }

    public void loadAsResource(int resId, int width, int height, int maskId) {
        setBackgroundResource(maskId);
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(resId);
    }
}
