/*
 * Holds a comment-record list that setData can replace; it starts empty and becomes empty again
 * after a null setData. A category value picks which name is shown. getView fills the shared reply
 * row: the photo is looked up through the loader by UserId and UserType, then the name, comment,
 * time and the post's text are set. Row ids are positions.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongcircle.entity.MyCircleReplyEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on dong circle posts: category 1 those the broker received (the commenter's name),
 * 0 those the broker sent (the post author's name); the comment, its time and the post's text.
 */
public class ReviewListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final UserPhotoLoader userInfoCache;
    private List<MyCircleReplyEntity> replyList = new ArrayList<MyCircleReplyEntity>();
    /**
     * 0 until set; only 1 picks ReplyNickName, and every other value picks Nickname.
     */
    private int categoryType;

    public ReviewListAdapter(Context context, UserPhotoLoader userInfoCache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.userInfoCache = userInfoCache;
    }

    /**
     * Changes no rows by itself. Call it before setData, which redraws, or the visible names stay
     * as they were.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setData(List<MyCircleReplyEntity> replyList) {
        this.replyList = replyList != null ? replyList : new ArrayList<MyCircleReplyEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replyList.size();
    }

    @Override
    public Object getItem(int position) {
        return replyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_circle_reply, parent, false);
        }
        MyCircleReplyEntity reply = replyList.get(position);
        // No photo URL is read from the entity itself, so a null userInfoCache fails on the first
        // row.
        Glide.with(context).load(userInfoCache.getUserPhotoUrl(reply.UserId, reply.UserType))
                .placeholder(R.drawable.ic_user_default_head).into((ImageView) convertView.findViewById(R.id.imgv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(categoryType == 1 ? reply.ReplyNickName : reply.Nickname);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(reply.ReplyContent);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", reply.ReplyDate));
        ((TextView) convertView.findViewById(R.id.tv_post)).setText(reply.ContentText);
        return convertView;
    }
}
