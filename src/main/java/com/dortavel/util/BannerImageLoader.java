/*
 * Loads a banner image into a view with Glide, taking the address from the ImagePath of the
 * AdEntity passed as path.
 */
package com.dortavel.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.entity.AdEntity;
import com.youth.banner.loader.ImageLoader;

/**
 * banner加载图片
 */
public class BannerImageLoader extends ImageLoader {

    private AdEntity ad;

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        loadImage(context,path,(ImageView) imageView);
    }


    public void loadImage(Context context, Object path, ImageView imageView){
        // path must be an AdEntity and the view an ImageView, or a cast throws ClassCastException.
        ad = (AdEntity)path;
        Glide.with(context).load(ad.ImagePath).into(imageView);
    }

}
