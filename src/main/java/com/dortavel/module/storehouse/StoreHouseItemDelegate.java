/*
 * Binds one store-house listing row. It loads the picture with Glide, fills the title, price and
 * count texts, rebuilds the row of coloured tag labels from HouseSpecial, and makes a tap open the
 * source URL. Tag labels are reused across binds of a recycled holder: surplus labels are removed,
 * the remaining ones are restyled, and missing ones are created.
 */
package com.dortavel.module.storehouse;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.StoreHouseItemEntity;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

import java.util.List;

public class StoreHouseItemDelegate implements ItemViewDelegate<StoreHouseItemEntity> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_dong_store_house_item;
    }

    @Override
    public boolean isForViewType(StoreHouseItemEntity item, int position) {
        // Claims every item, so in a manager any delegate added before this one is never chosen.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, StoreHouseItemEntity entity, final int position) {
        ImageView imageView = holder.getView(R.id.imageView);
        TextView mTxtTitle = holder.getView(R.id.tv_title);
        LinearLayout mLlytCons = holder.getView(R.id.llyt_tips);
        final TextView mTvPrice = holder.getView(R.id.tv_price);
        TextView mTvUnit = holder.getView(R.id.tv_unit);
        TextView mTvUp = holder.getView(R.id.tv_unitprice);
        TextView mTvImageCount = holder.getView(R.id.tv_pic_count);

        Glide.with(holder.getConvertView().getContext()).load(entity.ImageUrl).placeholder(R.drawable.ic_default_house).into(imageView);
        // A null field appears as the text null through string concatenation.
        mTxtTitle.setText(entity.ProjectName + "/" + entity.UnitType + "/" + entity.Orientation + "/" + entity.BuildingArea);
        mTvUp.setText(entity.UnitPrice);
        mTvImageCount.setText(String.valueOf(entity.ImageCount) + "张");
        mTvPrice.setText(String.valueOf(entity.Price));
        mTvUnit.setText(entity.PriceText);

        List<StoreHouseItemEntity.HouseSpecialBean> list = entity.HouseSpecial;
        if (list != null && !list.isEmpty()) {
            // drop surplus tag views, reuse the rest
            for (int childCount = mLlytCons.getChildCount(); childCount > list.size(); childCount--)
                mLlytCons.removeViewAt(childCount - 1);

            // This count is now at most list.size(). Children below it are reused and the rest are
            // created. Example: with 5 children and 3 tags, two are removed and three reused; with
            // 2 children and 3 tags, two are reused and one is created.
            final int childCount = mLlytCons.getChildCount();

            // One params object is shared by every label created in this bind. Its right margin
            // comes from DensityUtil.dp2px of 4.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, DensityUtil.dp2px(holder.getConvertView().getContext(), 4.0f), 0);

            float fpadding = 2;
            Context context = holder.getConvertView().getContext();
            // The vertical padding is half of this value using integer division. Example: 5 gives
            // 2.
            final int padding = DensityUtil.dp2px(context, fpadding);
            for (int i = 0; i < list.size(); i++) {
                StoreHouseItemEntity.HouseSpecialBean item = list.get(i);
                TextView textView;
                if (i < childCount) {
                    textView = (TextView) mLlytCons.getChildAt(i);
                } else {
                    textView = new TextView(context);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    mLlytCons.addView(textView, lp);
                }
                // Color.parseColor throws IllegalArgumentException when BackColor or WordColor is
                // not a colour string it accepts.
                textView.setBackgroundColor(Color.parseColor(item.BackColor));
                textView.setTextColor(Color.parseColor(item.WordColor));
                textView.setText(item.Special);
                // Styling is reapplied to reused labels as well, since they may still carry
                // another item's look.
                textView.setTextSize(10);
                textView.setPadding(padding, padding / 2, padding, padding / 2);
            }

        } else {
            // When there are no tags, this clears every label left over from an earlier bind.
            mLlytCons.removeAllViews();
        }

        // Set on every bind so that a reused holder opens its current entity. It replaces any
        // click listener set on the item view earlier, such as the one MultiItemTypeAdapter
        // attaches when the holder is created.
        holder.getConvertView().setOnClickListener(new SourceUrlClickListener(StoreHouseItemDelegate.this, entity));
    }
}
