/*
 * Backs the ListView of praises on a group dynamic, one row per GroupDynamicPraiseEntity. getView
 * inflates listitem_group_dynamic_zan once per row and caches its views in a PraiseViewHolder
 * stored as the tag. It then fills the name, the time formatted by DateUtils.formatDateMinute and
 * the avatar, and sets a PraiseUserClickListener on the avatar. The list is held by reference;
 * setPraises swaps it and redraws.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicPraiseEntity;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.JobsTextView;

import java.util.ArrayList;

/**
 * 圈子动态 - 赞列表
 */
public class GroupDynamicPraiseAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor argument, which may be null; getCount returns 0 in that case.
     */
    private ArrayList<GroupDynamicPraiseEntity> praises = new ArrayList<GroupDynamicPraiseEntity>();
    private LayoutInflater inflater;
    Context context;

    public GroupDynamicPraiseAdapter(Context context, ArrayList<GroupDynamicPraiseEntity> praises) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.praises = praises;
    }

    @Override
    public int getCount() {
        if (praises == null) return 0;
        return praises.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a missing or empty list; getView does not go through this and indexes
        // praises directly.
        if (praises == null || praises.isEmpty()) return null;
        return praises.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        PraiseViewHolder holder;
        if (convertView == null) {
            View itemView = inflater.inflate(R.layout.listitem_group_dynamic_zan, parent, false);
            holder = PraiseViewHolder.fromLayout((LinearLayout) itemView);
            itemView.setTag(holder);
        } else {
            holder = (PraiseViewHolder) convertView.getTag();
        }

        // Read straight from the list without the null check that getItem has, relying on getCount
        // to bound i.
        GroupDynamicPraiseEntity entity = praises.get(i);
        // 昵称
        holder.userNameText.setText(String.valueOf(entity.UserName));
        // 时间
        holder.timeText.setText(DateUtils.formatDateMinute(entity.PraiseTime));
        // 头像
        Glide.with(context).load(entity.UserFace).placeholder(R.drawable.ic_user_man_head).into(holder.avatar);
        // A new listener on each bind, so a recycled avatar opens the user of the praise shown
        // now, not the earlier one.
        holder.avatar.setOnClickListener(new PraiseUserClickListener(this, entity));

        return holder.rootLayout;
    }

    /**
     * Swaps the list reference and triggers a full redraw; passing null makes the list show no
     * rows.
     */
    public void setPraises(ArrayList<GroupDynamicPraiseEntity> praises) {
        this.praises = praises;
        notifyDataSetChanged();
    }

    /**
     * Holds the looked-up views of one praise row; fromLayout fills all six fields once when the
     * row is inflated.
     */
    private static class PraiseViewHolder {
        public final LinearLayout rootLayout;
        public final ImageView avatar;
        public final FontTextView userNameText;
        public final FontTextView timeText;
        public final ImageView vIcon;
        public final JobsTextView jobsText;

        public PraiseViewHolder(LinearLayout rootLayout, ImageView avatar, FontTextView userNameText, FontTextView timeText, ImageView vIcon, JobsTextView jobsText) {
            this.rootLayout = rootLayout;
            this.avatar = avatar;
            this.userNameText = userNameText;
            this.timeText = timeText;
            this.vIcon = vIcon;
            this.jobsText = jobsText;
        }

        public static PraiseViewHolder fromLayout(LinearLayout rootLayout){
            ImageView avatar = (ImageView) rootLayout.findViewById(R.id.imgv_head);
            FontTextView userNameText = (FontTextView) rootLayout.findViewById(R.id.tv_name);
            FontTextView timeText = (FontTextView) rootLayout.findViewById(R.id.tv_time);
            ImageView vIcon = (ImageView) rootLayout.findViewById(R.id.imgv_v);
            JobsTextView jobsText = (JobsTextView) rootLayout.findViewById(R.id.jbtv_jobs);

            return new PraiseViewHolder(rootLayout, avatar, userNameText, timeText, vIcon, jobsText);
        }
    }
}
