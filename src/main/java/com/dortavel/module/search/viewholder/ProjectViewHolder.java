/*
 * Binds a project search result: title, area, a price styled with size and color spans, and one
 * picture. The row view's tag holds the entity, and ProjectClickListener reads it back on click
 * and passes it to the listener set through setClickListener.
 */
package com.dortavel.module.search.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.search.SearchProjectEntity;
import com.dortavel.module.search.SearchResultAdapter;
import com.dortavel.nimim.R;
import com.dortavel.widget.FontTextView;

public class ProjectViewHolder extends RecyclerView.ViewHolder implements SearchResultAdapter.ItemBinder<SearchProjectEntity> {

    private final ImageView imageView;
    private final FontTextView titleView;
    private final FontTextView priceView;
    private final FontTextView locationView;

    SearchResultAdapter.OnItemClickListener listener;

    /**
     * Created once per holder and applied again to each new SpannableString in bindItem; the size
     * is 21 in density-independent units because the second constructor argument is true.
     */
    private AbsoluteSizeSpan priceSizeSpan;
    private ForegroundColorSpan priceColorSpan;

    public ProjectViewHolder(View itemView) {
        super(itemView);

        int red = itemView.getContext().getResources().getColor(R.color.color_1);
        priceSizeSpan = new AbsoluteSizeSpan(21, true);
        priceColorSpan = new ForegroundColorSpan(red);

        imageView = (ImageView) itemView.findViewById(com.dortavel.dongdongbroker.R.id.iv_search_project_img);
        titleView = (FontTextView) itemView.findViewById(com.dortavel.dongdongbroker.R.id.tv_search_project_title);
        priceView = (FontTextView) itemView.findViewById(com.dortavel.dongdongbroker.R.id.tv_search_project_price);
        locationView = (FontTextView) itemView.findViewById(com.dortavel.dongdongbroker.R.id.tv_search_project_location);

        itemView.setOnClickListener(new ProjectClickListener(this));
    }

    public static ProjectViewHolder create(Context context) {
        View itemView = View.inflate(context, com.dortavel.dongdongbroker.R.layout.listitem_search_project, null);
        return new ProjectViewHolder(itemView);
    }

    @Override
    public void bindItem(SearchProjectEntity entity) {

        titleView.setText(entity.Title);
        locationView.setText(entity.Area);

        float price = entity.Money;
        SpannableString priceStr;
        int priceNumLen;
        // Float.compare sends zero, negative values and -0.0 to this branch; NaN compares greater
        // than 0 and takes the formatted branch.
        if (Float.compare(price, 0f) <= 0) {
            priceStr = new SpannableString("");
            priceNumLen = priceStr.length();
        } else {
            priceStr = new SpannableString(StringUtils.doubleToString(price) + "");
            priceNumLen = priceStr.length() - "".length();
        }

        // Both spans cover characters 0 up to priceNumLen, the number part of the price text.
        priceStr.setSpan(priceSizeSpan, 0, priceNumLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceStr.setSpan(priceColorSpan, 0, priceNumLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(priceStr);

        // The click listener forwards this tag as is, so a click before the first bind passes
        // null.
        itemView.setTag(entity);

        // Loads on every bind; the same drawable is shown while loading and on error.
        Glide.with(itemView.getContext()).load(entity.ImgUrl)
                .placeholder(com.dortavel.dongdongbroker.R.drawable.bg_dong_msg_default_img)
                .error(com.dortavel.dongdongbroker.R.drawable.bg_dong_msg_default_img)
                .into(imageView);
    }

    @Override
    public void setClickListener(SearchResultAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Left empty: project rows have no read-state coloring.
     */
    @Override
    public void setSelectable(boolean highlighted) {
    }

}
