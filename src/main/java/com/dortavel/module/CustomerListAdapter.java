/*
 * RecyclerView adapter that shows entities as customer rows grouped under tag headers. setData
 * swaps the list and redraws. Every row comes from createItemView and is filled by bindItem, which
 * shows a header when the row's TagName is set and a bottom line when the next row opens no group.
 * A click on a row builds an ExpertItemClickListener with this adapter and the row's entity.
 */
package com.dortavel.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FreeExpertTFGListEntity;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;

public class CustomerListAdapter extends RecyclerView.Adapter {
    private ArrayList<FreeExpertTFGListEntity> items;
    private Context context;
    /**
     * Set through setOnItemClickListener; package-private, so classes in this package can read it
     * directly.
     */
    OnItemClickListener listener;
    private boolean titleHidden;

    public interface OnItemClickListener {
        void onClick(FreeExpertTFGListEntity data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied; null is allowed and counts as zero rows. Each
     * call also clears titleHidden.
     */
    public void setData(ArrayList<FreeExpertTFGListEntity> items) {
        this.items = items;
        this.titleHidden = false;
        this.notifyDataSetChanged();
    }

    public CustomerListAdapter(Context context, int viewType) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        // Inflating without a parent drops the root's XML layout params, so match-parent width and
        // wrap-content height are set by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_customer, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    /**
     * The position must be below items.size(). Example with tags [A, "", B]: row 0 shows header A
     * and its line, because row 1 has no tag. Row 1 hides the line, because row 2 opens group B.
     * Row 2 is last, so the first test passes and get(position + 1) is never reached.
     */
    public void bindItem(ViewHolder holder, int position) {
        final FreeExpertTFGListEntity data = items.get(position);

        if (TextUtils.isEmpty(data.TagName) || titleHidden) {
            holder.tvItemTitle.setVisibility(View.GONE);
        } else {
            holder.tvItemTitle.setVisibility(View.VISIBLE);
            holder.tvItemTitle.setText(data.TagName);
        }

        Glide.with(context)
                .load(data.UserFace)
                .placeholder(R.drawable.ic_user_man_head)
                .into(holder.imgvClublogo);
        holder.tvDes.setVisibility(TextUtils.isEmpty(data.UserDesc) ? View.GONE : View.VISIBLE);
        holder.tvDes.setText(data.UserDesc);
        holder.tvName.setText(data.UserName);

        // The three label flags come from the entity; isBroker is set only when UserType equals 2.
        UserLableView.UserLabelState labelState = holder.viewUserlable.newState();
        labelState.isDongka = data.IsTalent;
        labelState.isBroker = data.UserType == 2;
        labelState.isVip = data.IsVip;
        holder.viewUserlable.bindState(labelState);

        // A FansCount of 12 shows as "12 粉丝".
        holder.tvFollowerCount.setText(data.FansCount + " 粉丝");
        holder.tvDes.setText(data.UserDesc);
        // A new listener on each bind makes a recycled row report the entity it shows now, not one
        // bound earlier.
        holder.rlytRootview.setOnClickListener(new ExpertItemClickListener(this, data));

        // the bottom line is shown for the last item or when the next item starts no new group
        holder.ivBootomline.setVisibility(
                position + 1 >= getItemCount()
                        || TextUtils.isEmpty(items.get(position + 1).TagName)
                        ? View.VISIBLE
                        : View.GONE);
    }


    /**
     * A null list and an empty list both give 0.
     */
    @Override
    public int getItemCount() {
        return items == null || items.isEmpty()
                ? 0
                : items.size();
    }

    /**
     * The fields are package-private because the generated binding class assigns them directly
     * when ButterKnife.bind runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_title)
        FontTextView tvItemTitle;
        @BindView(R.id.imgv_clublogo)
        FilletImageView imgvClublogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.view_userlable)
        UserLableView viewUserlable;
        @BindView(R.id.tv_follower_count)
        TextView tvFollowerCount;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.rlyt_rootview)
        RelativeLayout rlytRootview;
        @BindView(R.id.iv_bootomline)
        ImageView ivBootomline;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
