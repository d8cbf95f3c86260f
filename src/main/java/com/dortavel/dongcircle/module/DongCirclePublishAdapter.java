/*
 * Lists the post entities it is given and uses the caller's list as it is. That list must not be
 * null, because getCount reads its size at once. Each row's id is the post's databaseId. getView
 * fills a reused row with the text, time, send state and at most one picture.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongDongCircleEntity;

import java.util.List;

/**
 * The user's dong circle posts still on the device: text, first image or shared house, and whether
 * the post is being sent (status 0) or failed (-1).
 */
public class DongCirclePublishAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final List<DongDongCircleEntity> circles;

    public DongCirclePublishAdapter(Context context, List<DongDongCircleEntity> circles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.circles = circles;
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public DongDongCircleEntity getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).databaseId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dongcircle_publish, parent, false);
        }
        DongDongCircleEntity circle = getItem(position);
        TextView contentView = (TextView) convertView.findViewById(R.id.tv_content);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_time);
        TextView stateView = (TextView) convertView.findViewById(R.id.tv_state);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        contentView.setText(circle.ContentText);
        timeView.setText(circle.PostTime);
        // Only status -1 reads as failed; every other value, 0 included, shows as sending.
        stateView.setText(circle.status == -1 ? "发送失败" : "发送中");
        String image = null;
        // The first attached image's small URL comes first; the project photo is tried only when
        // there are no images and a house source is linked.
        if (circle.ImageList != null && !circle.ImageList.isEmpty()) {
            image = circle.ImageList.get(0).ImgSmallUrl;
        } else if (circle.SourceId > 0) {
            image = circle.ProjectPhotoUrl;
        }
        // A null or empty URL hides the picture. This includes an empty first-image URL, which
        // does not fall back to the project photo. Visibility is set both ways because rows are
        // reused.
        if (image == null || image.length() == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(imageView);
        }
        return convertView;
    }
}
