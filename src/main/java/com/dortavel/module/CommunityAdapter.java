package com.dortavel.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ProjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The opened communities (projects) of an area, sorted by their pinyin Keyword; the first row of
 * each initial letter shows the letter above it, and the side bar jumps to a letter through
 * getPositionForSection.
 */
public class CommunityAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<ProjectEntity> projects = new ArrayList<>();

    public CommunityAdapter(Context context, String areaName) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<ProjectEntity> projects) {
        this.projects = projects != null ? projects : new ArrayList<ProjectEntity>();
    }

    /**
     * The first position whose Keyword starts with the given letter (case ignored), or -1.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < projects.size(); i++) {
            if (getSection(i).equalsIgnoreCase(section)) {
                return i;
            }
        }
        return -1;
    }

    private String getSection(int position) {
        String keyword = projects.get(position).Keyword;
        return TextUtils.isEmpty(keyword) ? "#" : keyword.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public ProjectEntity getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).ProjectId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_community_project, parent, false);
        }
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_letter);
        String section = getSection(position);
        boolean firstOfSection = position == 0 || !section.equals(getSection(position - 1));
        letterView.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        letterView.setText(section);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).ProjectName);
        return convertView;
    }
}
