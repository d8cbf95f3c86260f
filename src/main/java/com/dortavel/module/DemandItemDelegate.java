/*
 * Binds a demand row in the multi-type home list: it casts the item to HomeDataDemand and fills
 * the avatar, name, summary line and minute-formatted time. The match tip is shown only for a
 * nonzero match count, the divider is hidden on the item flagged last, and the whole row gets a
 * DemandClickListener carrying this entity.
 */
package com.dortavel.module;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HomeData;
import com.dortavel.entity.HomeDataDemand;
import com.dortavel.module.recycler.delegate.ItemViewDelegate;
import com.dortavel.module.recycler.delegate.ViewHolder;

public class DemandItemDelegate implements ItemViewDelegate<HomeData> {
    @Override
    public boolean isForViewType(HomeData item, int position) {
        return item.getType() == HomeData.ITEMTYPE.DEMEND.ordinal();
    }

    @Override
    public void convert(ViewHolder holder, HomeData item, int position) {
        HomeDataDemand entity = (HomeDataDemand) item;
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_demandinfo = (TextView) holder.getView(R.id.tv_demandinfo);
        TextView tv_tips = (TextView) holder.getView(R.id.tv_tips);
        View view_divider = holder.getView(R.id.view_divider);

        com.bumptech.glide.Glide.with(holder.getConvertView().getContext()).load(entity.UserFace).placeholder(R.drawable.ic_user_man_head).into(iv_head);
        tv_name.setText(entity.UserName);
        // District and subdistrict are joined by a space, then price and unit type follow after
        // slashes; district A, subdistrict B, price 200 and unit 3 give "A B/200/3".
        tv_demandinfo.setText(entity.District + " " + entity.Subdistrict + "/" + entity.Price + "/" + entity.UnitType);
        tv_demandinfo.setSelected(entity.DemandType == 2);
        tv_time.setText(DateUtils.formatDateMinute(entity.DateTime));
        // The tip view's visibility is set on every bind, so a reused row whose new count is zero
        // hides a tip left over from its earlier item.
        tv_tips.setVisibility(entity.MatchCount == 0 ? View.GONE : View.VISIBLE);
        view_divider.setVisibility(entity.isLast ? View.INVISIBLE : View.VISIBLE);
        // The count is padded with spaces and then located with indexOf, so the color span covers
        // exactly that part. For a count of 3, value is " 3 " and only those three characters,
        // spaces included, take color_1. Rows with a zero count skip this block, which is harmless
        // because the tip is already GONE.
        if (entity.MatchCount != 0) {
            String value = " " + entity.MatchCount + " ";
            String tips = "系统已推送你的" + value + "条房源给该客户";
            SpannableString ss = new SpannableString(tips);
            ss.setSpan(new ForegroundColorSpan(holder.getConvertView().getContext().getResources().getColor(com.dortavel.nimim.R.color.color_1)), tips.indexOf(value), tips.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tips.setText(ss);
        }
        // A new listener is set on each bind, so a reused row always posts the entity it currently
        // shows.
        holder.getConvertView().setOnClickListener(new DemandClickListener(this, entity));
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.listitem_demand;
    }

}
