/*
 * Renders one flat list that mixes letter headings with friend rows: an entity whose FriendId is
 * -1 is drawn as a heading showing its Pyszm, and any other as a friend with photo, name and
 * description. setItems, addItems and clear each change the list, rebuild the side bar's letters
 * from the headings, then refresh the view, in that order. The side bar is optional: while none is
 * set, no letters are computed, and setting one later has effect only on the next list change.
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
import com.dortavel.entity.FriendEntity;
import com.dortavel.util.UserPhotoLoader;
import com.dortavel.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the contacts tab, grouped by initial: a row whose FriendId is -1 is the heading
 * of its Pyszm letter. The side bar shows the letters present.
 */
public class FriendListAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final UserPhotoLoader photoLoader;
    private final List<FriendEntity> items = new ArrayList<FriendEntity>();
    /**
     * May stay null, in which case updateLetters returns without doing anything.
     */
    private SideBar sideBar;

    public FriendListAdapter(Context context, UserPhotoLoader photoLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.photoLoader = photoLoader;
    }

    public void setSideBar(SideBar sideBar) {
        this.sideBar = sideBar;
    }

    public void setItems(List<FriendEntity> friends) {
        items.clear();
        // Routed through addItems so the letters and the refresh are handled in one place. A null
        // list leaves the adapter empty.
        addItems(friends);
    }

    public void addItems(List<FriendEntity> friends) {
        if (friends != null) {
            items.addAll(friends);
        }
        updateLetters();
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        updateLetters();
        notifyDataSetChanged();
    }

    /**
     * Collects the first character of each heading's Pyszm in list order, so headings "A", "B",
     * "D" give the letters A, B, D. Friend rows and headings with a null or empty Pyszm are
     * skipped, an empty list gives an empty array, and a letter found in two headings is added
     * twice.
     */
    private void updateLetters() {
        if (sideBar == null) {
            return;
        }
        StringBuilder letters = new StringBuilder();
        for (FriendEntity item : items) {
            if (item.FriendId == -1 && item.Pyszm != null && item.Pyszm.length() > 0) {
                letters.append(item.Pyszm.charAt(0));
            }
        }
        sideBar.setLetters(letters.toString().toCharArray());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id used here, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_friend, parent, false);
        }
        FriendEntity item = items.get(position);
        TextView letterText = (TextView) convertView.findViewById(R.id.tv_letter);
        View friendLayout = convertView.findViewById(R.id.llyt_friend);
        // A recycled view may have shown either kind of row before, so both branches set the
        // visibility of both the letter and the friend layout.
        if (item.FriendId == -1) {
            letterText.setVisibility(View.VISIBLE);
            letterText.setText(item.Pyszm);
            friendLayout.setVisibility(View.GONE);
            // Headings return early and leave the hidden friend layout's photo and texts as they
            // were.
            return convertView;
        }
        letterText.setVisibility(View.GONE);
        friendLayout.setVisibility(View.VISIBLE);
        Glide.with(context).load(item.userFace).placeholder(R.drawable.ic_user_default_head)
                .into((ImageView) convertView.findViewById(R.id.iv_header));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.FriendName);
        ((TextView) convertView.findViewById(R.id.tv_des)).setText(item.FriendUserDesc);
        return convertView;
    }
}
