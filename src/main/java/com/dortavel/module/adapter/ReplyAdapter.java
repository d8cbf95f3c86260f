/*
 * Binds comment and reply notifications into a RecyclerView using the comment row layout.
 * setReplies sets the list and a display mode together and rebinds once. The mode applies to every
 * row and decides whether the avatar and name block are shown. ActionType 101 and 104 get a tag
 * image before the title, and each row's tap goes to a new ReplyClickListener that picks the
 * screen by ActionType.
 */
package com.dortavel.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.messagenotify.ReplyEntity;

import java.util.List;

/**
 * <p> 评论（回复）</p>
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

    /**
     * Package-private; ReplyClickListener reads it as adapter.context.
     */
    Context context;

    private List<ReplyEntity> replies;

    private int replyMode = 0;//0-显示用户头像、用户名，其它-隐藏用户头像和回复人

    public ReplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Mode and list change together, so one notifyDataSetChanged redraws all rows in the new mode.
     */
    public void setReplies(List<ReplyEntity> replies,int replyMode) {
        this.replies = replies;
        this.replyMode = replyMode;
        notifyDataSetChanged();
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the root's XML layout params, so the next line sets full width and
        // wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_msgnotify_comment, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        final ReplyEntity replyEntity = replies.get(position);

        // Visibility is restored here because a holder bound in another mode may still have the
        // avatar and name block set to GONE.
        if(replyMode == 0){
            holder.headImage.setVisibility(View.VISIBLE);
            holder.replyNamesLayout.setVisibility(View.VISIBLE);
            //头像
            Glide.with(context).load(replyEntity.UserFace).into(holder.headImage);
            //用户名
            holder.nameText.setText(replyEntity.UserName);
            holder.nameText.setVisibility(View.VISIBLE);
        }else{
            //头像
            holder.headImage.setVisibility(View.GONE);
            //回复人
            holder.replyNamesLayout.setVisibility(View.GONE);
        }

        //发帖标题
        if(replyEntity.ActionType == 101 || replyEntity.ActionType == 104){
            // ActionType 101 and 104 are the types ReplyClickListener opens at an answer floor.
            // One ImageSpan covers the four letters of "icon" (0 to 4), so the tag image draws in
            // their place, followed by a space and the title.
            Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag); //生成ImageSpan对象
            ImageSpan imageSpan = new ImageSpan(context, imageBitmap, ImageSpan.ALIGN_BASELINE);
            SpannableString imageString = new SpannableString("icon");
            imageString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(imageString);
            holder.titleText.append(" " + replyEntity.Title);
        }else {
            // A plain setText clears any span kept from an earlier bind.
            holder.titleText.setText(replyEntity.Title);
        }

        //回复内容
        holder.contentText.setText(replyEntity.ActionContent);

        //日期
        holder.timeText.setText(replyEntity.ActionDate);

        //懂咖
        holder.dongkaIcon.setVisibility(TextUtils.isEmpty(replyEntity.TalentName) ? View.GONE : View.VISIBLE);

        // A new listener is created on each bind and holds this row's entity.
        holder.itemView.setOnClickListener(new ReplyClickListener(this,replyEntity));
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return replies != null && !replies.isEmpty() ? replies.size() : 0;
    }

    /**
     * ViewHolder
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView timeText;//时间
        public TextView replyDateText;//回复时间
        public TextView contentText;//内容
        public ImageView headImage;//头像
        public ImageView replyHeadImage;//回复人头像
        public ImageView dongkaIcon;//懂卡
        public TextView replyNameText;//回复人
        public TextView nameText;//昵称
        public LinearLayout replyNamesLayout;//回复人容器
        public TextView titleText;//标题

        /**
         * Looks up each view of view_msgnotify_comment once; later binds reuse these references.
         */
        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            //时间
            timeText = (TextView)itemView.findViewById(R.id.tv_time);
            //回复时间
            replyDateText = (TextView)itemView.findViewById(R.id.tv_r_date);
            //回复内容
            contentText = (TextView)itemView.findViewById(R.id.tv_content);
            //用户名
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            //回复人容器
            replyNamesLayout = (LinearLayout)itemView.findViewById(R.id.llyt_names);
            //回复人
            replyNameText = (TextView)itemView.findViewById(R.id.tv_r_name);
            //帖子或者其它标题
            titleText = (TextView)itemView.findViewById(R.id.tv_title);
            //回复人头像
            replyHeadImage = (ImageView)itemView.findViewById(R.id.iv_head_r);
            //发贴人头像
            headImage = (ImageView)itemView.findViewById(R.id.iv_head);
            dongkaIcon = (ImageView)itemView.findViewById(R.id.iv_dongka);
        }
    }
}
