/*
 * Lists reply and interaction notices in a RecyclerView, each row with a title, processed content
 * and a formatted date. The constructor builds one TextProcessor for the content, with an
 * image-span interceptor and an at-mention renderer. Each bind attaches a new
 * InteractItemClickListener holding the row position, which calls the ReplyClickListener set
 * through setOnReplyClickListener. setReplies keeps the caller's list itself, not a copy.
 */
package com.dortavel.module.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortavel.common.util.DateUtils;
import com.dortavel.circle.util.AtMentionRenderer;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.messagenotify.ReplyEntity;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;

import java.util.List;

public class InteractAdapter extends RecyclerView.Adapter<InteractAdapter.InteractViewHolder> {

    private Context context;

    /**
     * Null until setReplies is called; getItemCount counts null as empty.
     */
    private List<ReplyEntity> replies;

    /**
     * Built once and reused for the content of every row.
     */
    private TextProcessor textFormatter;

    class InteractViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;
        public TextView contentView;
        public TextView titleView;


        public InteractViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            titleView = (TextView) view.findViewById(R.id.tv_title);

        }
    }

    /**
     * Package-visible for InteractItemClickListener; must be set before any row is clicked.
     */
    ReplyClickListener listener;

    public InteractAdapter(Context context) {
        this.context = context;
        // Interceptors are added in this order: image spans first, then at-mentions.
        textFormatter = new TextProcessor.Builder(context)
                .addInterceptor(new ImageSpanInterceptor(0.6f))
                .addInterceptor(new AtMentionRenderer()).build();
    }

    public void setReplies(List<ReplyEntity> replies) {
        this.replies = replies;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(InteractViewHolder holder, final int position) {
        ReplyEntity reply = replies.get(position);
        // A new listener on each bind, so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new InteractItemClickListener(this, position));
        // For action types 101 and 104 the title gets a leading icon: the image span replaces the
        // placeholder text, and then a space and the title are appended.
        if (reply.ActionType == 101 || reply.ActionType == 104) {
            // The bitmap is decoded from resources again on each bind that takes this branch.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag);
            ImageSpan imgSpan = new ImageSpan(context, icon, ImageSpan.ALIGN_BASELINE);
            SpannableString spanString = new SpannableString("icon");
            // The range 0 to 4 covers exactly the four characters of "icon".
            spanString.setSpan(imgSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.titleView.setText(spanString);
            holder.titleView.append(" " + reply.Title);
        } else {
            holder.titleView.setText(reply.Title);
        }
        // Null content clears the view so a recycled row shows no leftover text.
        if (reply.ActionContent != null)
            holder.contentView.setText(textFormatter.process(reply.ActionContent));
        else
            holder.contentView.setText(null);
        holder.timeView.setText(DateUtils.formatDateString(reply.ActionDate));
    }

    @Override
    public InteractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建视图，并返回其ViewHolder

        View view = LayoutInflater.from(context)
                .inflate(R.layout.listitem_userinfo_interact, null);
        // The view was inflated without a parent, so it gets explicit params here to fill the
        // width and wrap its height.
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new InteractViewHolder(view);
    }


    @Override
    public int getItemCount() {
        if (replies != null && !replies.isEmpty()) {
            return replies.size();
        } else {
            return 0;
        }
    }

    public void setOnReplyClickListener(ReplyClickListener listener) {
        this.listener = listener;
    }

    public interface ReplyClickListener {
        void onReplyClick(View view, int position);
    }
}
