/*
 * Feeds a ListView with group rows and section header rows from one flat list of GroupEntity. A
 * header is a GroupEntity whose GroupId is -1 and whose GroupName holds the title. getItemViewType
 * maps a header to type 0 and any other entry to type 1, and getView inflates and binds a
 * different layout for each. setGroups fills the list as given, while setCreatedAndJoinedGroups
 * puts a header before the created groups and another before the joined groups. Each setter clears
 * the list first and calls notifyDataSetChanged last.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class GroupChatAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<GroupEntity> groups = new ArrayList();
    /**
     * Both holder fields are overwritten on each getView call and only serve as scratch for the
     * row being bound.
     */
    private ColumnHolder columnHolder;
    private GroupItemHolder groupHolder;

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the 0 and 1 returned by getItemViewType, so the ListView recycles
        // header views only into header rows and group views only into group rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return groups.get(position).GroupId == -1 ? 0 : 1;
    }

    private static class ColumnHolder {
        public FontTextView titleText;
    }

    private static class GroupItemHolder {
        /**组头像*/
        public FilletImageView groupImage;
        /**组名称*/
        public TextView groupName;
        /**加入状态*/
        public TextView joinStateText;
        /**等级*/
        public TextView gradeText;
        /**简介*/
        public TextView introText;
        /**成员数量*/
        public TextView memberNumText;
        /**Item底部的分隔线*/
        public View dividerLine;
        public View background;
    }

    public GroupChatAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        // Also treats a null list as empty, though the field starts as an empty list and the
        // setters only clear and refill it.
        return this.groups == null || this.groups.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A new view gets the layout and holder for its type and keeps the holder as its tag; a
        // recycled view is of the same type, so its tag is cast back to that holder.
        if (convertView == null) {
            switch (type) {
                case 0:
                    columnHolder = new ColumnHolder();
                    convertView = inflater.inflate(R.layout.listitem_group_column_type, null);
                    columnHolder.titleText = (FontTextView) convertView.findViewById(R.id.tv_type);
                    convertView.setTag(columnHolder);
                    break;
                case 1:
                    groupHolder = new GroupItemHolder();
                    convertView = inflater.inflate(R.layout.item_community_group_chat, null);
                    groupHolder.dividerLine = convertView.findViewById(R.id.iv_line_two);
                    groupHolder.background = convertView.findViewById(R.id.tv_background);
                    groupHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                    groupHolder.joinStateText = (TextView) convertView.findViewById(R.id.tv_join_state);
                    groupHolder.gradeText = (TextView) convertView.findViewById(R.id.tv_group_grade);
                    groupHolder.introText = (TextView) convertView.findViewById(R.id.tv_group_intro);
                    groupHolder.memberNumText = (TextView) convertView.findViewById(R.id.tv_group_num);
                    groupHolder.groupImage = (FilletImageView) convertView.findViewById(R.id.imgv_group_img);
                    convertView.setTag(groupHolder);
                    break;
            }

        } else {
            switch (type) {
                case 0://头
                    columnHolder = (ColumnHolder) convertView.getTag();
                    break;
                case 1://内容
                    groupHolder = (GroupItemHolder) convertView.getTag();
                    break;
            }
        }

        GroupEntity group = (GroupEntity) getItem(position);
        switch (type) {
            case 0:
                columnHolder.titleText.setText(group.GroupName);
                break;
            case 1:
                groupHolder.groupName.setText(group.GroupName);
                groupHolder.introText.setText(group.GroupIntro);
                // Shows count over limit, e.g. MemberCount 12 and MemberLimit 50 give 12/50
                // followed by 人.
                groupHolder.memberNumText.setText(group.MemberCount + "/" + group.MemberLimit + "人");
                Glide.with(context).load(group.GroupImage)
                        .placeholder(R.drawable.ic_header_group)
                        .error(R.drawable.ic_header_group)
                        .into(groupHolder.groupImage);
                break;
        }
        return convertView;
    }

    /**
     * Copies the entries of list into the adapter's own list; list must not be null, since isEmpty
     * is called on it.
     */
    public void setGroups(ArrayList<GroupEntity> list) {
        groups.clear();
        if (!list.isEmpty()) {
            groups.addAll(list);
        }

        this.notifyDataSetChanged();
    }

    public void setCreatedAndJoinedGroups(ArrayList<GroupEntity> joinedGroups, ArrayList<GroupEntity> myCreatedGroups) {
        groups.clear();
        if (!myCreatedGroups.isEmpty()) {
            GroupEntity header = new GroupEntity();
            header.GroupId = -1;
            header.GroupName = "我创建的群";
            groups.add(0, header);
            groups.addAll(myCreatedGroups);
        }
        if (!joinedGroups.isEmpty()) {
            GroupEntity header = new GroupEntity();
            header.GroupId = -1;
            header.GroupName = "我加入的群";
            if (myCreatedGroups.isEmpty()) {
                groups.add(0, header);
            } else {
                // The joined header goes after the created header and the created groups; with 2
                // created and 3 joined groups, index 3 holds it and the joined groups fill 4 to 6.
                groups.add(myCreatedGroups.size() + 1, header);
            }
            groups.addAll(joinedGroups);
        }
        this.notifyDataSetChanged();
    }

}
