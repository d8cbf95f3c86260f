/*
 * Lists groups to share to, with an optional check box per row and keyword highlighting of group
 * names. updateDisplayList builds the shown list from member groups that pass a status filter,
 * followed by search results, and mirrors it into sourceList. Check state lives in checkedStates
 * keyed by the group id as a string; getView restores each box from it, and getSelectedGroups and
 * getCheckedCount read it. setCheckMode must be called before rows are inflated, because each
 * holder reads the flag once.
 */
package com.dortavel.module.group;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.im.ui.CircleShareActivity;
import com.dortavel.widget.JobsTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareFriendAdapter extends BaseAdapter {
    private String TAG = "ShareFriendAdapter";
    CircleShareActivity activity;
    //dataprovider
    private List<GroupEntity> sourceList;//有多少数据源
    /**
     * Rows shown by getView, ordered as member groups first and then results.
     */
    private List<GroupEntity> displayList;//有多少数据源
    //viewholder
    private ViewHolder holder;
    /**
     * Stays empty unless changed elsewhere, in which case getView highlights matches instead of
     * showing the plain name.
     */
    private String keyword = "";
    /**
     * Maps String.valueOf(GroupId) to a checked flag. Ids absent from the map count as unchecked.
     */
    HashMap<String, Boolean> checkedStates = new HashMap<>();
    private boolean checkMode = false;


    /**
     * Only affects rows inflated after the call, since ViewHolder sets the box visibility when it
     * is built.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * Copies the elements into the existing list; null is ignored and leaves the old contents.
     */
    public void setSourceList(List<GroupEntity> sourceList) {
        if (sourceList != null) {
            this.sourceList.clear();
            this.sourceList.addAll(sourceList);
        }
    }

    /**
     * Both arguments must be non-null because isEmpty is called on them. Passing the same group in
     * both lists gives two rows; getSelectedGroups collapses those duplicates.
     */
    public void updateDisplayList(ArrayList<GroupEntity> results, ArrayList<GroupEntity> memberGroups) {
        displayList.clear();
        if (!memberGroups.isEmpty()) {
            ArrayList<GroupEntity> memberedGroups = new ArrayList<>();
            for (int i = 0; i < memberGroups.size(); i++) {
                // Only member groups with a positive GroupStatus are shown.
                if (memberGroups.get(i).GroupStatus > 0) {
                    memberedGroups.add(memberGroups.get(i));
                }
            }
            displayList.addAll(memberedGroups);
        }
        if (!results.isEmpty()) {
            displayList.addAll(results);
        }

        // Refills sourceList from displayList so that selection reads the same entries the rows
        // show.
        setSourceList(displayList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for an empty list, which getView checks for; otherwise the position must be in
     * range.
     */
    public GroupEntity getEntity(int position) {
        if (this.displayList == null || this.displayList.isEmpty()) {
            return null;
        }
        return this.displayList.get(position);
    }

    public ShareFriendAdapter(CircleShareActivity activity) {
        this.activity = activity;
        this.displayList = new ArrayList<>();
        this.sourceList = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.listitem_dongcircle_concerned, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Read back in both branches so that a newly inflated row and a recycled row take the same
        // path.
        holder = (ViewHolder) convertView.getTag();
        GroupEntity entity = getEntity(position);
        if (entity != null) {
            // With no keyword, the name is shown, falling back to the group id when the name is
            // empty.
            if (StringUtils.isBlank(keyword)) {
                if (!TextUtils.isEmpty(entity.GroupName)) {
                    holder.nameView.setText(entity.GroupName);
                } else {
                    holder.nameView.setText(entity.GroupId);
                }
            } else {
                String formated = highlightText(entity.GroupName, keyword);
                holder.nameView.setText(Html.fromHtml(formated));
            }
            Glide.with(activity)
                    .load(entity.GroupImage)
                    .error(R.drawable.ic_header_group)
                    .placeholder(R.drawable.ic_header_group)
                    .into(holder.headImage);
            if (checkMode) {
                // New listeners are attached before setChecked, so restoring the saved state can
                // fire the listener for this entity.
                holder.selectBox.setOnCheckedChangeListener(new GroupCheckedListener(this, entity));
                convertView.setOnClickListener(new GroupClickListener(this, entity));
                if (checkedStates.containsKey(String.valueOf(entity.GroupId))) {
                    holder.selectBox.setChecked(checkedStates.get(String.valueOf(entity.GroupId)));
                } else {
                    holder.selectBox.setChecked(false);
                }
            }
        }

        return convertView;
    }

    /**
     * Walks sourceList in order and keeps each checked group id once. For example, ids A, B, A
     * with only A checked give a list holding the first A.
     */
    public LinkedList<GroupEntity> getSelectedGroups() {
        Set isDeal = new HashSet();
        LinkedList selectedList = new LinkedList<>();
        if (sourceList != null) {
            for (int i = 0; i < sourceList.size(); i++) {
                String id = String.valueOf(sourceList.get(i).GroupId);
                if (checkedStates.containsKey(id) && checkedStates.get(id) && !isDeal.contains(id)) {
                    selectedList.add(sourceList.get(i));
                    isDeal.add(id);
                }
            }
        }
        return selectedList;
    }

    /**
     * Counts every true value in the map, including ids that may no longer be in the current list.
     */
    public int getCheckedCount() {
        int count = 0;
        Collection sets = this.checkedStates.values();
        Iterator iterSets = sets.iterator();
        while (iterSets.hasNext()) {
            if ((boolean) iterSets.next())
                count++;
        }
        return count;
    }

    //关键字高亮处理
    public String highlightText(String target, String keyword) {
        // The keyword is compiled as a case-insensitive regex. Every match is replaced by the
        // first match's text wrapped in a red font tag; for "Home" and "ho" this gives "<font
        // color="red">Ho</font>me". With no match, the target is returned unchanged.
        Pattern pattern = Pattern.compile(keyword, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(target);
        String keyString = "";
        if (matcher.find())
            keyString = matcher.group(0);
        return matcher.replaceAll("<font color=\"red\">" + keyString + "</font>");//标记红色
    }

    /**
     * Looks up the row's views once per inflated row and hides the description and follow views.
     */
    private class ViewHolder {
        public ImageView headImage;// 头像
        public ImageView vIcon;// 星标
        public TextView nameView;// 名字
        public TextView descView;// 标签
        public JobsTextView tipView;//小标签:经纪人,经纪公司
        public TextView addAttentionView;//关注
        public CheckBox selectBox; // 选中框

        public ViewHolder(View convertView) {
            this.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
            this.vIcon = (ImageView) convertView.findViewById(R.id.iv_v);
            this.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            this.tipView = (JobsTextView) convertView.findViewById(R.id.llyt_tip);
            this.descView = (TextView) convertView.findViewById(R.id.tv_des);
            this.addAttentionView = (TextView) convertView.findViewById(R.id.tv_add_attention);
            this.selectBox = (CheckBox) convertView.findViewById(R.id.cb_select);

            this.descView.setVisibility(View.GONE);
            this.addAttentionView.setVisibility(View.GONE);
            // checkMode is read when the holder is built, so recycled rows keep the visibility
            // they had at inflation.
            this.selectBox.setVisibility(checkMode ? View.VISIBLE : View.GONE);
        }
    }
}
