/*
 * Keeps a like list that setData can replace; it is empty at first and after a null setData. A
 * category value chooses only which name each row shows. getView fills the shared reply row
 * layout: photo from the loader by the entry's UserId and UserType, then name, like words, time
 * and post text. Row ids are positions.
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
import com.dortavel.dongcircle.entity.MyCirclePraiseEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Likes of dong circle posts: category 1 those the broker received (the liker's name),
 * 0 those the broker gave (the post author's name); the like's words, its time and the post's text.
 */
public class PraiseListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final UserPhotoLoader userInfoCache;
    private List<MyCirclePraiseEntity> praiseList = new ArrayList<MyCirclePraiseEntity>();
    /**
     * Defaults to 0; any value other than 1 shows the post author's Nickname.
     */
    private int categoryType;

    public PraiseListAdapter(Context context, UserPhotoLoader userInfoCache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.userInfoCache = userInfoCache;
    }

    /**
     * Does not redraw. Set it before setData, or rows already shown keep their old names until the
     * next redraw.
     */
    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void setData(List<MyCirclePraiseEntity> praiseList) {
        this.praiseList = praiseList != null ? praiseList : new ArrayList<MyCirclePraiseEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return praiseList.size();
    }

    @Override
    public Object getItem(int position) {
        return praiseList.get(position);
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
        MyCirclePraiseEntity praise = praiseList.get(position);
        // The photo always comes from the loader, never from the entity, so userInfoCache must be
        // set before the first row is drawn.
        Glide.with(context).load(userInfoCache.getUserPhotoUrl(praise.UserId, praise.UserType))
                .placeholder(R.drawable.ic_user_default_head).into((ImageView) convertView.findViewById(R.id.imgv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(categoryType == 1 ? praise.ZanNickName : praise.Nickname);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(praise.ZanContent);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", praise.ZanDate));
        ((TextView) convertView.findViewById(R.id.tv_post)).setText(praise.ContentText);
        return convertView;
    }
}
