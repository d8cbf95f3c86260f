/*
 * Holder for dynamics with pictures. The constructor swaps contentLayout's children for an
 * inflated layout that holds a grid and a single image view, and bind fills these after the shared
 * fields. bind builds thumbnail and full-size URL lists from ImageList, then shows either one
 * sized image or the grid. It hands the same lists to the click handler that opens the image
 * viewer.
 */
package com.dortavel.module.group.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicEntity;
import com.dortavel.module.group.ImageGridAdapter;

import java.util.ArrayList;

public class ImageViewHolder extends GroupDynamicViewHolder {

    public final GridView imageGrid;
    private final ImageView singleImage;

    public ImageViewHolder(View itemView, Context context) {
        super(itemView, context);

        // The layout is inflated without a parent, so it is added below with explicit match-parent
        // width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_and_pic, null);
        imageGrid = (GridView) view.findViewById(R.id.hbcgv_image);
        singleImage = (ImageView) view.findViewById(R.id.iv_only_one);

        // Removes whatever the base layout placed in contentLayout, so that only this layout is
        // shown.
        contentLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(view, layoutParams);
    }

    @Override
    public void bind(GroupDynamicEntity entityObject) {
        super.bind(entityObject);
        // Assumes ImageList is non-null whenever IsHaveImage is set.
        if (entityObject.IsHaveImage) {
            ArrayList<String> listThumb = new ArrayList<String>();
            ArrayList<String> listPopImage = new ArrayList<String>();
            int count = entityObject.ImageList.size();
            for (int i = 0; i < count; i++) {
                if (entityObject.ImageList.get(i).ImageUrl.contains("http")) {
                    listThumb.add(entityObject.ImageList.get(i).ThumbImageUrl);
                    listPopImage.add(entityObject.ImageList.get(i).ImageUrl);
                } else {
                    listThumb.add("file://" + entityObject.ImageList.get(i).ImageUrl);
                    listPopImage.add("file://" + entityObject.ImageList.get(i).ImageUrl);
                }
            }
            // With exactly one image, the single view is sized to the image's aspect ratio with
            // its longer side at 200 dp. For example, if 200 dp is 600 px, a 400x300 image becomes
            // 600x450 and a 300x400 image becomes 450x600, with integer division rounding down. A
            // missing or zero dimension falls back to a 200 dp square.
            if (listThumb.size() == 1) {
                singleImage.setVisibility(View.VISIBLE);
                imageGrid.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams;
                int width = entityObject.ImageList.get(0).Width;
                int height = entityObject.ImageList.get(0).Height;
                if (width > 0 && height > 0) {
                    if (width >= height) {
                        int w = DensityUtil.dip2px(context, 200.0F);
                        int h = w * height / width;
                        layoutParams = new FrameLayout.LayoutParams(w, h);
                    } else {
                        int h = DensityUtil.dip2px(context, 200.0F);
                        int w = h * width / height;
                        layoutParams = new FrameLayout.LayoutParams(w, h);
                    }
                } else {
                    layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 200.0F), DensityUtil.dip2px(context,
                            200.0F));
                }
                // A 10 dp left and top margin is applied in every single-image case.
                layoutParams.setMargins(DensityUtil.dip2px(context, 10.0F), DensityUtil.dip2px(context, 10.0F), 0, 0);
                singleImage.setLayoutParams(layoutParams);
                com.bumptech.glide.Glide.with(context).load(entityObject.ImageList.get(0).ImageUrl).placeholder(R.drawable.bg_default_img).into(singleImage);

                singleImage.setOnClickListener(new SingleImageClickListener(this, listThumb, listPopImage));
                // The early return means the grid item listener below is set only in the
                // multi-image branch.
                return;
            } else {
                // Both zero images and several images take this branch; zero images yields an
                // empty grid.
                singleImage.setVisibility(View.GONE);
                imageGrid.setVisibility(View.VISIBLE);
                // The grid adapter receives only the thumbnail URLs.
                ImageGridAdapter gridAdapter = new ImageGridAdapter(context, listThumb.toArray(new String[listThumb.size()]), 51);
                imageGrid.setAdapter(gridAdapter);
                // The cast assumes the grid's parent in the inflated layout is a FrameLayout,
                // otherwise it fails.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageGrid.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                imageGrid.setLayoutParams(layoutParams);
            }


            imageGrid.setOnItemClickListener(new GridImageClickListener(this, listThumb, listPopImage));

        } else {
            // With no images both views are hidden, so a recycled holder shows none of the
            // previous item's pictures.
            imageGrid.setVisibility(View.GONE);
            singleImage.setVisibility(View.GONE);
        }
    }
}
