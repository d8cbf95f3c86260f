/*
 * Backs the ListView of comments under a group dynamic, one row per GroupDynamicCommentEntity.
 * getView reuses rows through a CommentViewHolder kept as the row tag. It then fills name, time,
 * reply name and avatar, and attaches a CommentUserClickListener that sends avatar taps to the
 * commenter's GroupUserId. When ReplyUserName is non-empty, the content is a spannable built by
 * EmojiHelper with a colored prefix and reply name; otherwise EmojiHelper renders the plain
 * comment. setComments swaps the whole list and redraws.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupDynamicCommentEntity;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.JobsTextView;

import java.util.ArrayList;

/**
 * 圈子动态 - 评论列表
 */
public class GroupDynamicCommentAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this empty list with its argument, which may be null; getCount
     * and getItem both check for that.
     */
    private ArrayList<GroupDynamicCommentEntity> comments = new ArrayList<GroupDynamicCommentEntity>();
    private LayoutInflater inflater;
    /**
     * Package-private so CommentUserClickListener can reach the Context when handling a tap.
     */
    Context context;

    public GroupDynamicCommentAdapter(Context context, ArrayList<GroupDynamicCommentEntity> comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    @Override
    public int getCount() {
        if (comments == null) return 0;
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a missing or empty list instead of throwing; any other out-of-range
        // index still throws from ArrayList.get.
        if (comments == null || comments.isEmpty()) return null;
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            View itemView = inflater.inflate(R.layout.listitem_group_dynamic_comment, parent, false);
            holder = CommentViewHolder.fromLayout((LinearLayout) itemView);
            itemView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // With an empty list, getItem would return null, so the row is returned here without
        // binding.
        if (comments.size() == 0) {
            return holder.rootLayout;
        }

        GroupDynamicCommentEntity commentEntity = (GroupDynamicCommentEntity) getItem(i);

        // 昵称
        holder.userNameText.setText(commentEntity.UserName);
        // 时间
        holder.timeText.setText(DateUtils.formatRelativeTime(DateUtils.formatDateTimeMillis(commentEntity.CommentTime), ""));
        // 回复昵称
        holder.replyNameText.setText(commentEntity.ReplyUserName);
        //头像
        Glide.with(context).load(commentEntity.UserFace).placeholder(R.drawable.ic_user_man_head).into(holder.avatar);
        // A new listener on each bind ties the avatar to this row's current comment and replaces
        // the one left from a recycled row.
        holder.avatar.setOnClickListener(new CommentUserClickListener(this, commentEntity));

        // A reply is shown as one string: the three-character prefix, then the reply name, then
        // the comment. For ReplyUserName "Ann", the prefix span covers 0 to 3 and the name span 3
        // to 6, each in its own color, and the comment text keeps the default color.
        if (commentEntity.ReplyUserName.length() > 0){
            try{
                SpannableString ss = EmojiHelper.buildSpannable(context, "回复:" + commentEntity.ReplyUserName + commentEntity.CommentDetail, 0.6f, 0);
                ForegroundColorSpan prefixSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dong_circle_detail_name));
                ForegroundColorSpan nameSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dong_circle_detail_reply));

                // SPAN_EXCLUSIVE_INCLUSIVE makes each span grow over text inserted at its end but
                // not over text inserted at its start.
                ss.setSpan(prefixSpan, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ss.setSpan(nameSpan, 3, 3+commentEntity.ReplyUserName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.contentText.setText(ss);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try{
                EmojiHelper.showEmoji(context, holder.contentText, commentEntity.CommentDetail, 0);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return holder.rootLayout;
    }

    public void setComments(ArrayList<GroupDynamicCommentEntity> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one listitem_group_dynamic_comment row; the fields are final, so the
     * lookups made in fromLayout stay fixed for the row's life.
     */
    private static class CommentViewHolder {
        public final LinearLayout rootLayout;
        public final ImageView avatar;
        public final FontTextView userNameText;
        public final FontTextView timeText;
        public final FontTextView replyNameText;
        public final FontTextView contentText;
        public final ImageView vIcon;
        public final JobsTextView jobsText;

        public CommentViewHolder(LinearLayout rootLayout, ImageView avatar, FontTextView userNameText, FontTextView timeText, FontTextView replyNameText, FontTextView contentText, ImageView vIcon, JobsTextView jobsText) {
            this.rootLayout = rootLayout;
            this.avatar = avatar;
            this.userNameText = userNameText;
            this.timeText = timeText;
            this.replyNameText = replyNameText;
            this.contentText = contentText;
            this.vIcon = vIcon;
            this.jobsText = jobsText;
        }

        /**
         * Looks each child up once by id from the inflated root; the caller stores the result as
         * the row tag.
         */
        public static CommentViewHolder fromLayout(LinearLayout rootLayout){
            ImageView avatar = (ImageView) rootLayout.findViewById(R.id.imgv_head);
            FontTextView userNameText = (FontTextView) rootLayout.findViewById(R.id.tv_name);
            FontTextView timeText = (FontTextView) rootLayout.findViewById(R.id.tv_time);
            FontTextView replyNameText = (FontTextView) rootLayout.findViewById(R.id.tv_reply_name);
            FontTextView contentText = (FontTextView) rootLayout.findViewById(R.id.tv_content);
            ImageView vIcon = (ImageView) rootLayout.findViewById(R.id.imgv_v);
            JobsTextView jobsText = (JobsTextView) rootLayout.findViewById(R.id.jbtv_jobs);

            return new CommentViewHolder(rootLayout, avatar, userNameText, timeText, replyNameText, contentText, vIcon, jobsText);
        }
    }
}
