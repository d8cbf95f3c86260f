/*
 * Shows a comment list that it keeps by reference and never replaces, so the caller changes that
 * list and then calls notifyDataSetChanged. getView reuses a recycled row when given one and fills
 * the photo, name line, text and time from the comment at that position. Row ids are the comments'
 * ReplyId values.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongcircle.entity.DongCircleCommentEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a circle post: photo, "name 回复 name", text and time.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final UserPhotoLoader userInfoCache;
    private final List<DongCircleCommentEntity> comments;

    public CommentAdapter(Context context, List<DongCircleCommentEntity> comments, Handler handler, UserPhotoLoader userInfoCache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.userInfoCache = userInfoCache;
        this.comments = comments != null ? comments : new ArrayList<DongCircleCommentEntity>();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return comments.get(position).ReplyId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong_circle_comment, parent, false);
        }
        DongCircleCommentEntity comment = comments.get(position);
        // The comment's own PhotoUrl comes first. Otherwise the photo loader is asked by the
        // replier's id and type, so userInfoCache must not be null whenever a comment lacks a URL.
        String photo = !TextUtils.isEmpty(comment.PhotoUrl) ? comment.PhotoUrl
                : userInfoCache.getUserPhotoUrl(comment.ReplyUserId, comment.ReplyUserType);
        Glide.with(context).load(photo).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        String name = comment.ReplyNickname;
        // Only a reply to someone gets the second name: A replying to B reads "A 回复 B", while a
        // top-level comment reads just "A".
        if (!TextUtils.isEmpty(comment.BeReplyNickname)) {
            name = name + " 回复 " + comment.BeReplyNickname;
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.ReplyText);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.ReplyTime));
        return convertView;
    }
}
