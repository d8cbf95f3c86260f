package com.dortavel.module;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.base.BaseActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.FansEntity;

import java.util.List;

/**
 * The followed users or the fans of a circle member: photo, nickname, signature. On one's own
 * list each row has a follow button: a followed user's asks the screen's refresh(998, index) to
 * unfollow, another's refresh(999, index) to follow.
 */
public class DongCircleContactsAdapter extends BaseAdapter {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final List<FansEntity> contacts;
    /**
     * True lists the users followed, false the fans.
     */
    private final boolean isFollow;
    private final boolean isSelf;

    public DongCircleContactsAdapter(BaseActivity activity, List<FansEntity> contacts, boolean isFollow, boolean isSelf) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.contacts = contacts;
        this.isFollow = isFollow;
        this.isSelf = isSelf;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return contacts.get(position).UserId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_dong_circle_contacts, parent, false);
        }
        FansEntity contact = contacts.get(position);
        String photo = !TextUtils.isEmpty(contact.PhotoUrl) ? contact.PhotoUrl : contact.UserPhoto;
        Glide.with(activity).load(photo).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_head));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.NickName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(contact.Signature);
        TextView followText = (TextView) convertView.findViewById(R.id.tv_follow);
        if (!isSelf) {
            followText.setVisibility(View.GONE);
            return convertView;
        }
        followText.setVisibility(View.VISIBLE);
        // ConcertStatus 0 is followed, 1 not; on one's own follow list every row is followed.
        final boolean followed = isFollow || contact.ConcertStatus == 0;
        followText.setText(followed ? "已关注" : "关注");
        followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.refresh(followed ? 998 : 999, position);
            }
        });
        return convertView;
    }
}
