/*
 * Holds the likes of one post and is never null: the constructor and updateData turn null into an
 * empty list, and updateData redraws. getView reuses a row and fills it from one like. The photo
 * is looked up through the loader by ZanUserId and ZanUserType, followed by the liker's nickname
 * and the like time formatted to the minute. Row ids are positions.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongcircle.entity.DongCircleZanListEntity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes of a circle post: the liker's photo (from the screen's UserPhotoLoader), name and time.
 */
public class ZanAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final Handler handler;
    private final UserPhotoLoader userInfoCache;
    private List<DongCircleZanListEntity> zanList;

    public ZanAdapter(Context context, List<DongCircleZanListEntity> zanList, Handler handler, UserPhotoLoader userInfoCache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.userInfoCache = userInfoCache;
        this.zanList = zanList != null ? zanList : new ArrayList<DongCircleZanListEntity>();
    }

    public void updateData(List<DongCircleZanListEntity> zanList) {
        this.zanList = zanList != null ? zanList : new ArrayList<DongCircleZanListEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zanList.size();
    }

    @Override
    public Object getItem(int position) {
        return zanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_group_dynamic_zan, parent, false);
        }
        DongCircleZanListEntity zan = zanList.get(position);
        // The loader is asked on every bind, so userInfoCache must not be null; the placeholder
        // shows until Glide has the image.
        Glide.with(context).load(userInfoCache.getUserPhotoUrl(zan.ZanUserId, zan.ZanUserType))
                .placeholder(R.drawable.ic_user_default_head).into((ImageView) convertView.findViewById(R.id.imgv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(zan.ZanNickName);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", zan.ZanTime));
        return convertView;
    }
}
