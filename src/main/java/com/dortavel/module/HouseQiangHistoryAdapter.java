/*
 * RecyclerView adapter for a history list whose rows show a time, the client's avatar, name,
 * demand time and demand text, the ServerText after a colored label, and a nested list of matched
 * houses. onCreateViewHolder inflates each row once and attaches click and long-click listeners;
 * onBindViewHolder fills the row and rebuilds the nested list inside a LinearLayout. Child house
 * views are pooled in recycledViews, which all rows share: a bind first returns the row's old
 * children to the pool, then takes views back out or inflates new ones, each tagged with its
 * MatchHouseViewHolder.
 */
package com.dortavel.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseRobHistoryItemEntity;
import com.dortavel.entity.MatchHouseList4BatchItemEntity;
import com.dortavel.circle.util.ImageLoader2;
import com.dortavel.widget.FilletImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HouseQiangHistoryAdapter extends RecyclerView.Adapter<HouseQiangHistoryAdapter.ViewHolder> {
    /**
     * Owned by the adapter: setItems and appendItems copy into it instead of keeping the caller's
     * list, while getItems returns this live list.
     */
    private List<HouseRobHistoryItemEntity> items = new ArrayList<>();
    // 从列表项中移出、可再次使用的房源视图
    private LinkedList<View> recycledViews = new LinkedList<>();
    Context context;

    // listener
    OnQiangItemClickListener listener;

    public HouseQiangHistoryAdapter(Context ctx) {
        context = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_house_qiang_history, parent, false);
        ViewHolder holder = new ViewHolder(convertView);

        holder.itemView.setOnClickListener(new HistoryItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new HistoryItemLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseRobHistoryItemEntity item = this.items.get(position);

        holder.tvQiangTime.setText(DateUtils.formatDateMinute(item.ServerTime));

        com.bumptech.glide.Glide.with(context).load(item.UserFace)
                .placeholder(R.drawable.ic_user_man_head)
                .error(R.drawable.ic_user_man_head)
                .into(holder.imgvUser);
        holder.tvUserName.setText(item.UserName);
        holder.tvTime.setText(DateUtils.formatDateMinute(item.DemandTime));
        holder.tvDemand.setText(item.DemandText);
        holder.tvQiangTalk.setText(item.ServerText);


        holder.tvQiangTalk.setText(Html.fromHtml("<font color=#fe5955>我: </font>" + item.ServerText));

        //------------------------
        // 处理匹配的房源数据
        //------------------------
        int oldViewCount = holder.llytHouse.getChildCount();
        // Every old child goes into the shared pool first, so views this row showed for an earlier
        // item can be reused here or by any later row.
        for (int i = 0; i < oldViewCount; i++) {
            recycledViews.addFirst(holder.llytHouse.getChildAt(i));
        }
        // Detaching is required: a view still attached to this container cannot be added to
        // another parent, and the pooled views are re-added below.
        holder.llytHouse.removeAllViews();

        // With no houses the container is hidden and binding stops; the views just detached stay
        // in the pool for other rows.
        if (item.DataList == null || item.DataList.size() == 0) {
            holder.llytHouse.setVisibility(View.GONE);
            return;
        }
        holder.llytHouse.setVisibility(View.VISIBLE);

        int houseCount = item.DataList.size();
        for (int i = 0; i < houseCount; i++) {
            MatchHouseList4BatchItemEntity houseItem;
            View view;

            // 重用列表项视图及ViewHolder
            if (recycledViews.size() == 0) {
                // The pool is empty, so a new view is inflated without a parent and given
                // match-width, wrap-height params explicitly, since inflating with a null parent
                // drops the layout root's params. The MatchHouseViewHolder constructor tags the
                // view with itself.
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                view = LayoutInflater.from(context).inflate(R.layout.listitem_matchhouse, null);
                view.setLayoutParams(lps);
                matchHolder = new MatchHouseViewHolder(view);
            } else {
                // Each pooled view came from this loop, so its tag holds the MatchHouseViewHolder
                // created when it was inflated.
                view = recycledViews.removeFirst();
                matchHolder = (MatchHouseViewHolder) view.getTag();
            }

            // 处理数据并关联视图
            holder.llytHouse.addView(view);
            houseItem = item.DataList.get(i);
            ImageLoader2.getInstance()
                    .load(context, houseItem.ImageUrl, matchHolder.thumbnail)
                    .placeholder(R.drawable.ic_default_house)
                    .into();
            matchHolder.titleText.setText(houseItem.Title);
            // Project, unit type, orientation and area are joined with slashes, and only the price
            // sits inside the colored font tag.
            matchHolder.demandInfoText.setText(Html.fromHtml(houseItem.ProjectName + "/" + houseItem.UnitType + "/"
                    + houseItem.Orientation + "/" + houseItem.BuildingArea + "/<font color=#fe5955>" + houseItem.Price + " </font>"));
            view.setOnClickListener(new SourceLinkClickListener(this, houseItem));
            // Only the last house hides its divider and the rest show it; with three houses,
            // indexes 0 and 1 show one and index 2 does not.
            if (houseCount == 1 || i == houseCount - 1) {
                matchHolder.divider.setVisibility(View.GONE);
            } else {
                matchHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setItems(List<HouseRobHistoryItemEntity> newItems) {
        // A null list is ignored and the current rows stay; an empty list clears them.
        if (newItems == null) return;
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * Only the new range is announced, starting at the old size; 20 existing items plus 10 new
     * ones notify positions 20 through 29.
     */
    public void appendItems(List<HouseRobHistoryItemEntity> newItems) {
        if (newItems == null || newItems.isEmpty()) return;
        int start = this.items.size();
        this.items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public List<HouseRobHistoryItemEntity> getItems() {
        return this.items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_qiang_time)
        TextView tvQiangTime;

        @BindView(R.id.imgv_user)
        FilletImageView imgvUser;

        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_demand)
        TextView tvDemand;

        @BindView(R.id.tv_qiang_talk)
        TextView tvQiangTalk;

        @BindView(R.id.llyt_house)
        LinearLayout llytHouse;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for a pooled house view; storing itself as the view's tag lets a bind recover it when
     * the view leaves the pool.
     */
    public static class MatchHouseViewHolder {
        ImageView thumbnail;
        TextView titleText;
        TextView demandInfoText;
        View divider;

        public MatchHouseViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.iv_pic);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            demandInfoText = (TextView) view.findViewById(R.id.tv_demandinfo);
            divider = view.findViewById(R.id.view_divider);
            view.setTag(this);
        }
    }

    /**
     * Reassigned on each pass of the house loop in onBindViewHolder before it is read.
     */
    private MatchHouseViewHolder matchHolder;

    public interface OnQiangItemClickListener {
        public void onItemClick(View v, int position);

        public boolean onItemLongClick(View v, int position);
    }
}
