/*
 * Binds recommended users to rows with photo, name, description and a follow label. setData swaps
 * the list. markAttention sets users to followed by matching a comma-separated list of type|id
 * keys. Both redraw after the change.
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
import com.dortavel.entity.CircleRecommendEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Users recommended to follow: photo, name, description and whether they are followed already.
 */
public class CircleRecommendAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final UserPhotoLoader photoLoader;
    private List<CircleRecommendEntity> users;

    public CircleRecommendAdapter(Context context, List<CircleRecommendEntity> users, UserPhotoLoader photoLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photoLoader = photoLoader;
        // A null list becomes an empty one, so getCount never sees null.
        this.users = users != null ? users : new ArrayList<CircleRecommendEntity>();
    }

    public void setData(List<CircleRecommendEntity> users) {
        this.users = users != null ? users : new ArrayList<CircleRecommendEntity>();
        notifyDataSetChanged();
    }

    /**
     * Marks as followed the users named in "type|id,type|id".
     */
    public void markAttention(String concertUsers) {
        // concertUsers must not be null. Example: "2|15,1|7" marks the user with UserType 2 and
        // UserId 15 and the one with UserType 1 and UserId 7. An empty string splits into one
        // empty key that matches nobody. Flags are only ever set to true, never cleared.
        for (String user : concertUsers.split(",")) {
            for (CircleRecommendEntity entity : users) {
                // The key must match exactly, with no spaces around the bar or the comma.
                if (user.equals(entity.UserType + "|" + entity.UserId)) {
                    entity.IsConcert = true;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The user id is the row id, so a row keeps its id when the list order changes.
        return users.get(position).UserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong_circle_contacts, parent, false);
        }
        // The follow label checks IsConcert first, so bOtherattention matters only for users
        // already followed.
        CircleRecommendEntity user = users.get(position);
        Glide.with(context).load(user.PhotoUrl).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.Nickname);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(user.Desc);
        // bOtherattention: the user follows one back too.
        ((TextView) convertView.findViewById(R.id.tv_follow)).setText(
                !user.IsConcert ? "未关注" : user.bOtherattention ? "互相关注" : "已关注");
        return convertView;
    }
}
