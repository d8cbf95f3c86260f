package com.dortavel.util;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载网络图片到 ImageView（Glide），以及按资源 id 设置图片和背景
 */
public final class ImageHelper {
    private static final ImageHelper instance = new ImageHelper();

    public static ImageHelper getInstance() {
        return instance;
    }

    /**
     * @param type the kind of picture (1 head, 3 post, 5 house); every kind loads the same way
     */
    public void display(ImageView imageView, String url, int type) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public void displayImage(ImageView imageView, String url, int type) {
        display(imageView, url, type);
    }

    public static void setImage(ImageView imageView, int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * The image of an ImageView, the background of any other view.
     */
    public static void setDrawable(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setBackgroundResource(View view, int resId) {
        view.setBackgroundResource(resId);
    }
}
