/*
 * Renders title rows in a multi-type home feed. isForViewType claims items whose type equals the
 * TITTLE ordinal. convert casts the item to HomeDatatitle and fills the listitem_tittle layout
 * with an icon loaded through Glide, a title resolved with the row view's context, and a time
 * string.
 */
package com.dortavel.module;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDatatitle;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class HomeTitleDelegate implements ItemViewDelegate<HomeData> {
    @Override
    public boolean isForViewType(HomeData homeData, int position) {
        return homeData.getType() == HomeData.ITEMTYPE.TITTLE.ordinal();
    }

    /**
     * The cast relies on isForViewType having chosen this delegate, so every item of TITTLE type
     * must be a HomeDatatitle.
     */
    @Override
    public void convert(ViewHolder holder, HomeData data, int position) {
        HomeDatatitle titleData = (HomeDatatitle) data;
        ImageView iconView = holder.getView(R.id.iv_icon);
        TextView titleView = holder.getView(R.id.tv_title);
        TextView timeView = holder.getView(R.id.tv_time);
        Glide.with(holder.getConvertView().getContext()).load(titleData.iconRes).into(iconView);
        titleView.setText(titleData.getTitle(holder.getConvertView().getContext()));
        timeView.setText(titleData.time);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_tittle;
    }
}
