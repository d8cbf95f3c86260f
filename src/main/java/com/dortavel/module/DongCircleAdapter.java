/*
 * Binds circle posts to rows with the poster's photo and nickname, the text, an optional linked
 * project line, the post time, and the like and comment counts. setData, or setList which forwards
 * to it, swaps the list and redraws. Subclasses reach the same path and can change how the text is
 * shown through bindContent. The UserPhotoLoader is kept in a protected field for subclasses.
 */
package com.dortavel.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.util.UserPhotoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts of the circle (动动圈): the poster's photo and name, the text, the house source a post
 * links, the post time, likes and comments. The screen's UserPhotoLoader fills in the
 * posters' photos and then hands the list back through setData.
 */
public class DongCircleAdapter extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final UserPhotoLoader dataManager;
    protected List<DongDongCircleEntity> circles;

    public DongCircleAdapter(Context context, List<DongDongCircleEntity> circles, UserPhotoLoader dataManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataManager = dataManager;
        this.circles = circles != null ? circles : new ArrayList<DongDongCircleEntity>();
    }

    public void setData(List<DongDongCircleEntity> circles) {
        this.circles = circles != null ? circles : new ArrayList<DongDongCircleEntity>();
        notifyDataSetChanged();
    }

    public void setList(List<DongDongCircleEntity> circles) {
        setData(circles);
    }

    @Override
    public int getCount() {
        return circles.size();
    }

    @Override
    public Object getItem(int position) {
        return circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the posts' CircleIds.
        return circles.get(position).CircleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong_circle, parent, false);
        }
        DongDongCircleEntity circle = circles.get(position);
        // Glide shows the default head while userPhoto loads.
        Glide.with(context).load(circle.userPhoto).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(circle.Nickname);
        bindContent((TextView) convertView.findViewById(R.id.tv_content), circle);
        TextView projectText = (TextView) convertView.findViewById(R.id.tv_project);
        // A post that links a house source shows its project and description.
        if (circle.SourceId > 0 && !TextUtils.isEmpty(circle.ProjectName)) {
            projectText.setVisibility(View.VISIBLE);
            // Joins the name and description with one space: "A" and "B" give "A B", and an empty
            // description gives just "A".
            projectText.setText(circle.ProjectName + (TextUtils.isEmpty(circle.ProjectDesc) ? "" : " " + circle.ProjectDesc));
        } else {
            projectText.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(circle.PostTime);
        ((TextView) convertView.findViewById(R.id.tv_zan_count)).setText(String.valueOf(circle.ZanCount));
        ((TextView) convertView.findViewById(R.id.tv_comment_count)).setText(String.valueOf(circle.CommentCount));
        return convertView;
    }

    /**
     * Hook for subclasses; by default it shows ContentText as plain text.
     */
    protected void bindContent(TextView contentText, DongDongCircleEntity circle) {
        contentText.setText(circle.ContentText);
    }
}
