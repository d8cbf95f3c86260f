/*
 * RecyclerView adapter for a list of client requirements. Each row shows an avatar, name, time,
 * demand summary and match count, plus the imgv_qiang button, whose image follows ServerStatus
 * except in mode 2. A click on that button reaches requestQiang through HouseRequireClickListener;
 * requestQiang sends the request through DemandApi with a HouseRobSubscriber, and showQiangError
 * turns a failure into a message. setItems and appendItems feed the rows, and the enabled flag and
 * dismissListener are fields shared with helper classes that receive this adapter.
 */
package com.dortavel.module;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.api.DemandApi;
import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.NetworkUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.HouseRequireItemEntity;
import com.dortavel.exception.ApiException;
import com.dortavel.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class HouseRequireAdapter extends RecyclerView.Adapter<HouseRequireAdapter.ViewHolder> {
    /**
     * Owned by the adapter: incoming lists are copied into it, while getItems returns this live
     * list.
     */
    private List<HouseRequireItemEntity> items = new ArrayList<>();
    Context context;
    /**
     * Fixed at construction; only the value 2 is tested, and it hides imgv_qiang on every row.
     */
    private int mode;

    // listener
    OnRequireItemClickListener listener;

    boolean enabled = true;

    DialogInterface.OnDismissListener dismissListener = new ResetEnabledOnDismissListener(this);

    public HouseRequireAdapter(Context ctx, int requireMode) {
        super();
        this.context = ctx;
        this.mode = requireMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_house_require, parent, false);
        ViewHolder holder = new ViewHolder(convertView);

        holder.itemView.setOnClickListener(new RequireItemClickListener(this, holder));
        holder.itemView.setOnLongClickListener(new HouseRequireLongClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseRequireItemEntity require = this.items.get(position);

        com.bumptech.glide.Glide.with(context).load(require.UserFace)
                .placeholder(R.drawable.ic_user_man_head)
                .error(R.drawable.ic_user_man_head)
                .into(holder.imgv_user);
        holder.tv_user_name.setText(require.UserName);
        holder.tv_time.setText(DateUtils.formatDateMinute(require.DateTime));

        // For district A, subdistrict B, price 200 and unit 3 the summary reads "A B/200/3".
        String demandText = require.District + " " + require.Subdistrict + "/" + require.Price + "/" + require.UnitType;
        holder.tv_demand.setText(demandText);
        // The count row is hidden at zero, but its text is set either way.
        holder.llyt_put_house.setVisibility(require.MatchCount == 0 ? View.GONE : View.VISIBLE);
        holder.tv_put_house.setText(String.valueOf(require.MatchCount));

        // 模式为 2 时不显示抢房按钮
        if (2 ==
                this.mode) {
            holder.imgv_qiang.setVisibility(View.GONE);
        } else {
            // Visibility depends only on IsShow; the icon, padding and listener below are still
            // set when the button ends up GONE.
            holder.imgv_qiang.setVisibility(require.IsShow != 0 ? View.VISIBLE : View.GONE);

            // 根据三种状态设置不同ImageButton
            int padding = DensityUtil.dp2px(context, 12.0F);

            // Each case sets the padding, because a reused holder may still have the 12dp padding
            // from case 2; the default case treats any unknown status like 0.
            switch (require.ServerStatus) {
                case 0: // 还可以抢
                    holder.imgv_qiang.setImageResource(R.drawable.ic_qiang_normal);
                    holder.imgv_qiang.setPadding(0, 0, 0, 0);
                    break;
                case 1: // 抢满了
                    holder.imgv_qiang.setImageResource(R.drawable.ic_qiang_full);
                    holder.imgv_qiang.setPadding(0, 0, 0, 0);
                    break;
                case 2: // 抢到了
                    holder.imgv_qiang.setImageResource(R.drawable.ic_qiang_success);
                    holder.imgv_qiang.setPadding(padding, padding, padding, padding);
                    break;
                default:
                    holder.imgv_qiang.setImageResource(R.drawable.ic_qiang_normal);
                    holder.imgv_qiang.setPadding(0, 0, 0, 0);
                    break;
            }
            // A new listener per bind captures this row's item, so a reused holder does not act on
            // the item it showed before.
            holder.imgv_qiang.setOnClickListener(new HouseRequireClickListener(this, require));
        }
    }


    void requestQiang(HouseRequireItemEntity item) {
        // The request passes the item's DemandId, 1 and an empty string; the subscriber is given
        // both this adapter and the item.
        DemandApi.addDemandServer(item.DemandId, 1, "", new HouseRobSubscriber(this, item));
    }

    void showQiangError(Throwable e) {
        // An ApiException's own message is shown as a toast; any other throwable gets the shared
        // network error message.
        if (e instanceof ApiException) {
            ActivityNavigator.showToast(context, e.getMessage());
        } else {
            NetworkUtil.showNetworkError(context);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public void setItems(List<HouseRequireItemEntity> newItems) {
        // A null list is ignored; an empty list clears the rows.
        if (newItems == null) return;
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void appendItems(List<HouseRequireItemEntity> newItems) {
        // Only the inserted range is notified, starting at the old size; 20 existing items plus 10
        // new ones announce positions 20 through 29.
        if (newItems == null || newItems.isEmpty()) return;
        int start = this.items.size();
        this.items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public List<HouseRequireItemEntity> getItems() {
        return this.items;
    }

    public void setOnItemClickListener(OnRequireItemClickListener listener) {
        // Replaces any earlier listener; there is one listener per adapter.
        this.listener = listener;
    }

    public interface OnRequireItemClickListener {
        public void onItemClick(View v, int position);

        public boolean onItemLongClick(View v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_user)
        ImageView imgv_user;

        @BindView(R.id.tv_user_name)
        TextView tv_user_name;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_demand)
        TextView tv_demand;

        @BindView(R.id.tv_put_house)
        TextView tv_put_house;

        @BindView(R.id.llyt_put_house)
        LinearLayout llyt_put_house;

        @BindView(R.id.imgv_qiang)
        ImageButton imgv_qiang;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
