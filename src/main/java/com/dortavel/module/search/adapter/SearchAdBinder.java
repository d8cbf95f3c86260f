/*
 * Renders search-result ad items: it claims any SearchAdEntity in the mixed list and loads its
 * image URL into the ad row's ImageView with Glide.
 */
package com.dortavel.module.search.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.search.SearchAdEntity;
import com.dortavel.module.multitype.delegate.ItemViewDelegate;
import com.dortavel.module.multitype.delegate.ViewHolder;

public class SearchAdBinder implements ItemViewDelegate<Object> {
    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SearchAdEntity;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listitem_search_ad_ad;
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        ImageView ivSearchAdAd = (ImageView)holder.getView(R.id.iv_search_ad_ad);
        SearchAdEntity model = (SearchAdEntity)item;
        // centerCrop scales the image to cover the whole view and trims what overflows, with no
        // placeholder or error drawable given.
        Glide.with(holder.getContext()).load(model.ImgPath).centerCrop().into(ivSearchAdAd);
    }
}
