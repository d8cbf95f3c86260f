/*
 * Renders the advertisement row of a multi-type home list: isForViewType claims items whose type
 * equals the AD ordinal, and convert sets up the layout's banner and, when the item carries ads,
 * feeds them in and starts it. The banner settings are applied on every bind, before the data
 * check, so a reused row gets the same style, loader, animation, 3000 ms delay and indicator
 * gravity each time.
 */
package com.dortavel.module;

import android.content.Context;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.AdEntity;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDataAd;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;
import com.dortavel.util.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.List;

public class AdItemDelegate implements ItemViewDelegate<HomeData> {
    private boolean firstBind = true;

    @Override
    public boolean isForViewType(HomeData item, int position) {
        return item.getType() == HomeData.ITEMTYPE.AD.ordinal();
    }

    @Override
    public void convert(ViewHolder holder, HomeData data, int position) {
        Context context = holder.getConvertView().getContext();
        Banner product = (Banner) holder.getView(R.id.banner_adv);
        product.setBannerStyle(1);
        product.setImageLoader(new BannerImageLoader());
        product.setBannerAnimation(Transformer.Default);
        product.isAutoPlay(true);
        product.setDelayTime(3000);
        product.setIndicatorGravity(6);

        // The cast relies on isForViewType having matched, so the item is a HomeDataAd; a null or
        // empty list leaves the banner configured but with no images set and not started.
        List<AdEntity> list = ((HomeDataAd) data).Data;
        if (list != null && !list.isEmpty()) {
            product.setImages(list);
            product.setOnBannerListener(new AdBannerClickListener(this, context, list));
            product.start();
        }
        firstBind = false;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_ad;
    }
}
