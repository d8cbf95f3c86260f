/*
 * Binds comments to rows with a photo, a name line, the text and the time, and forwards taps to
 * the screen through its Handler rather than a listener interface. setData swaps the list. Each
 * bind attaches a click listener that captures that row's comment.
 */
package com.dortavel.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleCommentEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a circle post: photo, "name 回复 name", text and time. Tapping a comment sends
 * the screen's handler message 3 with the comment, which starts a reply to it.
 */
public class DongCircleCommentAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final UserPhotoLoader dataManager;
    private List<DongCircleCommentEntity> comments;

    public DongCircleCommentAdapter(Context context, List<DongCircleCommentEntity> comments, Handler handler, UserPhotoLoader dataManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.dataManager = dataManager;
        this.comments = comments != null ? comments : new ArrayList<DongCircleCommentEntity>();
    }

    public void setData(List<DongCircleCommentEntity> comments) {
        this.comments = comments != null ? comments : new ArrayList<DongCircleCommentEntity>();
        notifyDataSetChanged();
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
        // Ids are the comments' ReplyIds.
        return comments.get(position).ReplyId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong_circle_comment, parent, false);
        }
        final DongCircleCommentEntity comment = comments.get(position);
        Glide.with(context).load(comment.PhotoUrl).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        // With no BeReplyNickname the name is just the replier's, e.g. "A"; otherwise it reads "A
        // 回复 B".
        String name = comment.ReplyNickname;
        if (!TextUtils.isEmpty(comment.BeReplyNickname)) {
            name = name + " 回复 " + comment.BeReplyNickname;
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.ReplyText);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(comment.ReplyTime);
        // The listener is set anew on each bind, so a recycled row reports the comment it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one on each tap.
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = comment;
                // sendMessage only queues the message, so the handler deals with it on its own
                // Looper after this click returns.
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }
}
