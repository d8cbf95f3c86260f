/*
 * Shows a RecyclerView list of house listings, each row with a name, photo count, styled total
 * price, unit price, summary line, tag chips and a cover image. Every row shares one
 * HouseItemClickListener, which reads the bound ProjectSourceItem from the row tag, so binding
 * must keep setting that tag. setHouses copies a new list into the adapter's own ArrayList and
 * redraws everything. appendHouses adds items to the end and notifies only the inserted range.
 */
package com.dortavel.module.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.personalcenter.ProjectSourceItem;
import com.dortavel.widget.circle.tagflow.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.HouseViewHolder> {

    private List<ProjectSourceItem> houses = new ArrayList<>();
    /**
     * Package-visible so HouseItemClickListener can reach it; null until setOnHouseClickListener
     * is called.
     */
    HouseClickListener listener;
    private Context context;
    /**
     * One instance serves every row, because the item comes from the view tag rather than from a
     * captured position.
     */
    private View.OnClickListener itemClickListener = new HouseItemClickListener(this);

    public HouseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_userinfo_house, parent, false);
        view.setOnClickListener(itemClickListener);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HouseViewHolder viewHolder, int position) {
        ProjectSourceItem item = houses.get(position);
        // The shared click listener reads this tag, so a recycled row must have it refreshed on
        // every bind.
        viewHolder.itemView.setTag(item);
        viewHolder.nameView.setText(item.ProjectName);
        // Photo count formatted with the default locale, e.g. an ImageCount of 5 gives "5张".
        viewHolder.imgCountView.setText(String.format(Locale.getDefault(), "%d张", item.ImageCount));
        SpannableString sb = formatPrice(context, item.Price);
        viewHolder.totalPriceView.setText(sb);
        viewHolder.unitPriceView.setText(item.UnitPrice);
        // Joins unit type, orientation and area with slashes, e.g. A, B and C give "A/B/C"; a null
        // field prints as "null".
        viewHolder.descView.setText(String.format(Locale.getDefault(), "%s/%s/%s", item.UnitType, item.Orientation, item.BuildingArea));
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!StringUtils.isBlank(item.HouseSpecial)) {
            viewHolder.tagsLayout.setVisibility(View.VISIBLE);
            // Recycled rows still hold their old chips, so those are cleared before new ones are
            // added.
            viewHolder.tagsLayout.removeAllViews();
            // Splits on a literal pipe; empty pieces are skipped, so "a||b" yields two chips.
            String[] tags = item.HouseSpecial.split("\\|");
            for (String s : tags) {
                if (!s.isEmpty()) {
                    TextView view = (TextView) inflater.inflate(R.layout.view_house_item_tag, viewHolder.tagsLayout, false);
                    view.setText(s);
                    viewHolder.tagsLayout.addView(view);
                }
            }
        } else {
            // The layout is only hidden here; old chips stay inside it until a later bind clears
            // them.
            viewHolder.tagsLayout.setVisibility(View.GONE);
        }

        // The same default drawable shows while the image loads and when loading fails.
        Glide.with(context).load(item.ImageUrl)
                .placeholder(R.drawable.ic_house_list_default)
                .error(R.drawable.ic_house_list_default)
                .into(viewHolder.coverView);
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    public void setHouses(List<ProjectSourceItem> houses) {
        // The caller's list is copied, so later changes to it do not reach the adapter; null
        // simply empties the list.
        this.houses.clear();
        if (houses != null) {
            this.houses.addAll(houses);
        }
        notifyDataSetChanged();
    }

    public void appendHouses(List<ProjectSourceItem> houses) {
        // Null or empty input sends no notification. With 10 rows, appending 5 reports an insert
        // at position 10 with a count of 5.
        if (houses != null && houses.size() > 0) {
            int startPos = this.houses.size();
            this.houses.addAll(houses);
            notifyItemRangeInserted(startPos, houses.size());
        }
    }

    public void setOnHouseClickListener(HouseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row views once per holder and sets the tag spacing at creation, so each bind
     * only sets content.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView imgCountView;
        private ImageView coverView;
        private TextView totalPriceView;
        private TextView unitPriceView;

        private FlowLayout tagsLayout;
        private TextView descView;

        public HouseViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            imgCountView = (TextView) view.findViewById(R.id.tv_img_count);
            totalPriceView = (TextView) view.findViewById(R.id.tv_total_price);
            unitPriceView = (TextView) view.findViewById(R.id.tv_unit_price);
            tagsLayout = (FlowLayout) view.findViewById(R.id.flow_tags);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            tagsLayout.setHorizontalSpacing(DensityUtil.dip2px(view.getContext(),5f));//水平方向上小标签之间水平间隔的像素值
            tagsLayout.setVerticalSpacing(DensityUtil.dip2px(view.getContext(),9f));//垂直方向上小标签之间垂直间隔的像素值
        }
    }

    /**
     * Receives the ProjectSourceItem that was bound to the clicked row.
     */
    public interface HouseClickListener {
        void onHouseClick(View view, ProjectSourceItem item);
    }

    /**
     * Makes the whole price bold and colored, sizes the part before the marker text at 20dp and
     * sizes the rest at 13dp. If the marker is absent, index becomes the full length and the whole
     * price is large. Example: with the marker at index 3 in a 6-character string, characters 0–2
     * are large and 3–5 are small.
     */
    private SpannableString formatPrice(Context context, String price) {
        Resources res = context.getResources();

        final SpannableString priceFormat = new SpannableString(price);
        int index = TextUtils.indexOf(price, "这是小字的判断");
        if (index == -1) {
            index = price.length();
        }
        ForegroundColorSpan priceForegroundColorSpan = new ForegroundColorSpan(res.getColor(com.dortavel.nimim.R.color.color_1));
        StyleSpan boldTypeSpan = new StyleSpan(Typeface.BOLD);
        priceFormat.setSpan(priceForegroundColorSpan, 0, price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        priceFormat.setSpan(boldTypeSpan, 0, price.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //大字
        priceFormat.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 20)), 0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        //小字
        if (index != 0) {
            // When the marker starts the string, the large range is empty and this span is
            // skipped, so the text keeps the view's own size.
            priceFormat.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(context, 13)), index, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return priceFormat;
    }

}
