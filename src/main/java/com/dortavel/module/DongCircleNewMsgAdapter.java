/*
 * Binds each new-reply entity into a listitem_dong_circle row: the replier's photo via Glide,
 * their nickname, the reply text, the reply time and a line quoting the answered post. setData
 * swaps in a new list, with null becoming empty, and refreshes the view. The list passed in is
 * held, not copied, so later changes to it show on the next refresh.
 */
package com.dortavel.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongCircleNewMsgEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * New replies to one's circle posts: the replier's photo and name, the reply, its time and the
 * post it answers.
 */
public class DongCircleNewMsgAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final UserPhotoLoader dataManager;
    private List<DongCircleNewMsgEntity> messages;

    public DongCircleNewMsgAdapter(Context context, List<DongCircleNewMsgEntity> messages, UserPhotoLoader dataManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = dataManager;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.messages = messages != null ? messages : new ArrayList<DongCircleNewMsgEntity>();
    }

    public void setData(List<DongCircleNewMsgEntity> messages) {
        this.messages = messages != null ? messages : new ArrayList<DongCircleNewMsgEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Replies have no id field used here, so the position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong_circle, parent, false);
        }
        DongCircleNewMsgEntity message = messages.get(position);
        Glide.with(context).load(message.userPhoto).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(message.ReplyNickname);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.ReplyText);
        TextView postText = (TextView) convertView.findViewById(R.id.tv_project);
        // The post line is forced visible and the like and comment counts forced gone on every
        // bind, so the row's look does not rest on the layout's defaults or on a recycled row.
        postText.setVisibility(View.VISIBLE);
        // Nickname "Li" and ContentText "Two-bed flat" show as "Li: Two-bed flat".
        postText.setText(message.Nickname + ": " + message.ContentText);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(message.ReplyTime);
        convertView.findViewById(R.id.tv_zan_count).setVisibility(View.GONE);
        convertView.findViewById(R.id.tv_comment_count).setVisibility(View.GONE);
        return convertView;
    }
}
