/*
 * Backs the recommend grid with a list that is never null: the constructor and setData both
 * replace null with an empty list, and setData redraws. getView reuses the shared search-user row
 * layout and fills the photo, name and job. Row ids are the users' UserId values.
 */
package com.dortavel.dongcircle.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongcircle.entity.RecommendsUserEntity;
import com.dortavel.dongdongbroker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the circle recommends to follow, in the grid of the recommend header: photo, name and
 * job.
 */
public class RecommendUserAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<RecommendsUserEntity> users;

    public RecommendUserAdapter(Context context, List<RecommendsUserEntity> users) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users != null ? users : new ArrayList<RecommendsUserEntity>();
    }

    public void setData(List<RecommendsUserEntity> users) {
        this.users = users != null ? users : new ArrayList<RecommendsUserEntity>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public RecommendsUserEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // UserId doubles as the row id, so two entries for the same user share an id.
        return users.get(position).UserId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_search_user, parent, false);
        }
        RecommendsUserEntity user = getItem(position);
        Glide.with(context).load(user.UserPhoto).placeholder(R.drawable.ic_user_man_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.NickName);
        TextView jobText = (TextView) convertView.findViewById(R.id.tv_des);
        // Visibility is set both ways because rows are reused; an empty job hides the line.
        jobText.setVisibility(TextUtils.isEmpty(user.JobsText) ? View.GONE : View.VISIBLE);
        jobText.setText(user.JobsText);
        // The shared row layout carries a follow control, which this grid hides on every row.
        convertView.findViewById(R.id.tv_add_attention).setVisibility(View.GONE);
        return convertView;
    }
}
