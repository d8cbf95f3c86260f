/*
 * Shows groups from several location sections as one flat list, with each section's LocationName
 * as a header on its first row. The constructor and updateSections copy every section's GroupList,
 * in order, into groups, which getCount, getItem and getView index by position. getItemViewType
 * turns a position into the 1-based index of its section. getView uses that index to find the
 * row's offset in its section and shows the header only at offset 0. Each row also shows the
 * group's name, grade, intro, member count with a full or not-full style, and joined state.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.JsonGroupsEntity;
import com.dortavel.entity.group.JsonGroupsItemEntity;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<JsonGroupsEntity> groups = new ArrayList();
    /**
     * Kept alongside groups because section sizes decide header placement; both must describe the
     * same lists for positions to line up.
     */
    private ArrayList<JsonGroupsItemEntity> sections;
    private LayoutInflater inflater;
    /**
     * Scratch holder, reset on each getView call.
     */
    private GroupViewHolder holder;

    /**
     * Flattens sections the same way updateSections does; sections must not be null.
     */
    public GroupListAdapter(Context context, ArrayList<JsonGroupsItemEntity> sections) {
        this.context = context;
        this.sections = sections;
        inflater = LayoutInflater.from(context);
        groups.clear();
        for (int i = 0; i < sections.size(); i++) {
            groups.addAll(sections.get(i).GroupList);
        }
    }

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
    public int getItemViewType(int position) {
        // Starts at -1 so that rowItems becomes the last position of each section in turn. With
        // sizes 2 and 3, rowItems is 1 then 4, so positions 0 and 1 give 1 and positions 2 to 4
        // give 2; a position past the last row, or no sections, gives 0.
        int rowItems = -1;
        for (int i = 0; i < sections.size(); i++) {
            rowItems += sections.get(i).GroupList.size();
            if (position - rowItems <= 0) {
                return i + 1;
            }
        }
        return 0;
    }

    static class GroupViewHolder {
        private FontTextView groupName;
        private FontTextView groupIntro;
        private FontTextView groupGrade;
        private FontTextView memberNum;
        private ImageView joinedIcon;
        private ImageView rightArrow;
        private ImageView groupNumIcon;
        private LinearLayout positionLayout;
        private FilletImageView groupImage;
        private FontTextView positionText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.listitem_groups, null);
            holder.positionText = (FontTextView) convertView.findViewById(R.id.tv_position);
            holder.groupName = (FontTextView) convertView.findViewById(R.id.tv_group_name);
            holder.groupGrade = (FontTextView) convertView.findViewById(R.id.tv_group_grade);
            holder.groupIntro = (FontTextView) convertView.findViewById(R.id.tv_group_intro);
            holder.memberNum = (FontTextView) convertView.findViewById(R.id.tv_group_num);
            holder.joinedIcon = (ImageView) convertView.findViewById(R.id.iv_has_join_in);
            holder.groupImage = (FilletImageView) convertView.findViewById(R.id.imgv_group_img);
            holder.rightArrow = (ImageView) convertView.findViewById(R.id.ic_right_arrow);
            holder.groupNumIcon = (ImageView) convertView.findViewById(R.id.imgv_group_num);
            holder.positionLayout= (LinearLayout) convertView.findViewById(R.id.llyt_position);
            convertView.setTag(holder);
        }
        if (sections.size() == 0) {
            return null;
        }
        // Read from the tag on every call, so new and recycled views go through the same binding.
        holder = (GroupViewHolder) convertView.getTag();
        holder.groupName.setText(groups.get(position).GroupName);
        // A Grade of 3 shows as LV3.
        holder.groupGrade.setText("LV" + groups.get(position).Grade);
        holder.groupIntro.setText("简介 : " + groups.get(position).GroupIntro);
        holder.memberNum.setText(groups.get(position).MemberCount + "/" + groups.get(position).MemberLimit + "人");
        // Only a count below the limit takes this branch; a count equal to the limit, or one
        // above it, takes the else branch.
        if (groups.get(position).MemberCount < groups.get(position).MemberLimit) {
            holder.memberNum.setTextColor(this.context.getResources().getColor(R.color.text_listview_content));
            ImageViewUtil.setBackgroundRes(holder.groupNumIcon, R.drawable.ic_groups_num);
        } else {
            holder.memberNum.setTextColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_2));
            ImageViewUtil.setBackgroundRes(holder.groupNumIcon, R.drawable.ic_groups_full_num);
        }
        // JoinStatus 1 shows the joined icon in place of the arrow; any other value shows the
        // arrow.
        if (groups.get(position).JoinStatus == 1) {
            holder.joinedIcon.setVisibility(View.VISIBLE);
            holder.rightArrow.setVisibility(View.GONE);
        } else {
            holder.joinedIcon.setVisibility(View.GONE);
            holder.rightArrow.setVisibility(View.VISIBLE);
        }

        //position title
        int itemCount = 0;
        // Adds up the sizes of the sections before this row's section, so offset is the row's offset
        // inside its section. With sizes 2 and 3, position 2 gives type 2, itemCount 2 and offset 0, so
        // that row shows the second section's header.
        for (int i = 0; i < type - 1; i++) {
            itemCount += sections.get(i).GroupList.size();
        }
        int offset = position - itemCount;

        // Only a section's first row can show its header, and only when LocationName is not empty.
        if (offset == 0) {
            String name=sections.get(type-1).LocationName;
            if(!name.equals("")){
                holder.positionLayout.setVisibility(View.VISIBLE);
                holder.positionText.setText(sections.get(type-1).LocationName);
            }else{
                holder.positionLayout.setVisibility(View.GONE);
            }
        }else{
            holder.positionLayout.setVisibility(View.GONE);
        }
        /**
         * Glide 加载图
         */
        Glide.with(context).load(groups.get(position).GroupImage)
                .placeholder(R.drawable.ic_header_group)
                .into(holder.groupImage);
        return convertView;
    }

    /**
     * Points the adapter at the new sections, rebuilds groups from them and returns the total row
     * count, e.g. 5 for sizes 2 and 3. It does not call notifyDataSetChanged.
     */
    public int updateSections(ArrayList<JsonGroupsItemEntity> sections) {
        int groupBodyCount = 0;
        this.sections = sections;
        groups.clear();
        for (int i = 0; i < sections.size(); i++) {
            groups.addAll(sections.get(i).GroupList);
            groupBodyCount += sections.get(i).GroupList.size();
        }
        return groupBodyCount;
    }
}
