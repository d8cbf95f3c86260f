/*
 * RecyclerView adapter for expert rows grouped under tag headers, with an optional select mode.
 * setData swaps the list, clears the selection and redraws. bindItem fills each row and hands
 * clicks to a FreeExpertClickListener built with this adapter and the entity. The check icon shows
 * each entity's own isSelected flag, while addSelected and removeSelected keep a separate list
 * that getSelected exposes.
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
import com.dortavel.widget.JobsTextView;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 免费帮看adapter
 */
public class FreeExpertAdapter extends RecyclerView.Adapter {
    private ArrayList<FreeExpertTFGListEntity> items;
    private Context context;
    OnItemSelectListener listener;
    private int viewType;
    /**
     * add does not check for duplicates, and remove drops only the first equal entry, so adding an
     * item twice needs two removals.
     */
    private LinkedList<FreeExpertTFGListEntity> selected = new LinkedList<>();
    /**
     * setSelectMode does not redraw, so icons appear or vanish only at the next bind or refresh.
     */
    boolean selectMode;
    private boolean titleHidden;

    public interface OnItemSelectListener {
        void onItemSelect(FreeExpertTFGListEntity data, boolean isSeclect);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ViewHolder) viewHolder, position);
    }

    public FreeExpertAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Each change redraws every row through notifyDataSetChanged.
     */
    public void addSelected(FreeExpertTFGListEntity data) {
        selected.add(data);
        notifyDataSetChanged();
    }

    public void removeSelected(FreeExpertTFGListEntity data) {
        selected.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Replacing the data also empties the selection, so nothing chosen from an old list stays in
     * it.
     */
    public void setData(ArrayList<FreeExpertTFGListEntity> items) {
        this.items = items;
        selected.clear();
        this.titleHidden = false;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; the caller's edits change the adapter's selection.
     */
    public LinkedList<FreeExpertTFGListEntity> getSelected() {
        return selected;
    }

    /**
     * Unlike addSelected and removeSelected, this does not redraw.
     */
    public void clearSelected() {
        this.selected.clear();
    }

    public ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_freeexpertclub, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        // The position must be below items.size(). The header shows when TagName is set and
        // titleHidden is false.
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
        holder.tvClubname.setText(data.UserName);
        // The badge appears only for entities with IsTalent true.
        holder.ivDongka.setVisibility(data.IsTalent ? View.VISIBLE : View.GONE);

        // An empty description collapses the text view entirely, so it takes no space.
        holder.tvDes.setVisibility(TextUtils.isEmpty(data.UserDesc) ? View.GONE : View.VISIBLE);
        holder.tvDes.setText(data.UserDesc);

        // The icon is visible only in select mode, and its selected state follows the entity's
        // isSelected flag.
        holder.ivSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.ivSelect.setSelected(data.isSelected);
        // A fresh listener on each bind ties a recycled row to the entity it currently shows.
        holder.rlytRootview.setOnClickListener(new FreeExpertClickListener(this, data));

        // the bottom line is shown for the last item or when the next item starts no new group
        holder.ivBootomline.setVisibility(
                position + 1 >= getItemCount()
                        || TextUtils.isEmpty(items.get(position + 1).TagName)
                        ? View.VISIBLE
                        : View.GONE);
    }


    /**
     * A null list and an empty list both give 0, which also ends the next-row check in bindItem.
     */
    @Override
    public int getItemCount() {
        return items == null || items.isEmpty()
                ? 0
                : items.size();
    }

    /**
     * The fields are package-private because the generated binding class writes them directly
     * during ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_title)
        FontTextView tvItemTitle;
        @BindView(R.id.imgv_clublogo)
        FilletImageView imgvClublogo;
        @BindView(R.id.tv_clubname)
        FontTextView tvClubname;
        @BindView(R.id.iv_dongka)
        ImageView ivDongka;
        @BindView(R.id.iv_select)
        ImageView ivSelect;
        @BindView(R.id.tv_des)
        FontTextView tvDes;
        @BindView(R.id.jbtv_jobs)
        JobsTextView jbtvJobs;
        @BindView(R.id.rlyt_rootview)
        RelativeLayout rlytRootview;
        @BindView(R.id.tv_area_info)
        TextView tvAreaInfo;
        @BindView(R.id.iv_bootomline)
        ImageView ivBootomline;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
