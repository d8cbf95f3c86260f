/*
 * Lists members to invite, each with a name, an avatar loaded through Glide and an icon for their
 * state. A member already in the group gets the member icon. Otherwise the member is shown as
 * selected when its isSelected flag is set or when it appears in the selectedMembers list passed
 * to setMembersWithSelection. Both setters replace the shown list with the caller's list and
 * redraw.
 */
package com.dortavel.module.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.group.AllAtentionEntity;
import com.dortavel.nimim.common.util.ImageViewUtil;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;

public class InviteMembersAdapter extends BaseAdapter {
    /**
     * May become null through a setter, which getCount answers with 0.
     */
    private ArrayList<AllAtentionEntity> displayedMembers = new ArrayList();
    private ArrayList<AllAtentionEntity> allMembers = new ArrayList();
    /**
     * Null until setMembersWithSelection is called; setMembers leaves it as it was.
     */
    private ArrayList<AllAtentionEntity> selectedMembers;
    private LayoutInflater inflater;
    private InviteMemberHolder holder;
    private Context context;
    public InviteMembersAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return displayedMembers==null?0:displayedMembers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list, and getView would then throw on member.FriendName.
        if(displayedMembers==null||displayedMembers.isEmpty())
            return null;
        return displayedMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class InviteMemberHolder {
        public FontTextView nameText;
        public FilletImageView headerImage;
        public ImageView selectIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        if (convertView == null) {
            holder = new InviteMemberHolder();
            convertView = inflater.inflate(R.layout.listitem_invite_members, null);
            holder.nameText = (FontTextView) convertView.findViewById(com.dortavel.nimim.R.id.tv_username);
            holder.headerImage = (FilletImageView) convertView.findViewById(com.dortavel.nimim.R.id.imgv_header);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.imgV_sel);
            convertView.setTag(holder);
        } else {
            holder = (InviteMemberHolder) convertView.getTag();
        }
        AllAtentionEntity member=(AllAtentionEntity)getItem(position);
        holder.nameText.setText(member.FriendName);
        // Joined members take the member icon whatever their selection, so isSelected is neither
        // read nor changed for them.
        if(member.IsJoinedGroup){ // already joined
            ImageViewUtil.setImageRes(holder.selectIcon, R.drawable.ic_invite_ismember);
        }else{
            // contains compares by equals, so a member counts as selected only if an equal object
            // is in selectedMembers.
            if(member.isSelected|| (selectedMembers!=null&&!selectedMembers.isEmpty()&&selectedMembers.contains(member))){
                // Writing the flag back keeps the member selected on later binds, even after
                // selectedMembers is replaced.
                member.isSelected=true;
                ImageViewUtil.setImageRes(holder.selectIcon, R.drawable.ic_item_select);
            }else{
                ImageViewUtil.setImageRes(holder.selectIcon, R.drawable.ic_item_no_select);
            }
        }
        /**
         * Glide 加载图
         */
        Glide.with(context).load(member.UserFace)
                .placeholder(R.drawable.ic_user_man_head)
                .error(R.drawable.ic_user_man_head)
                .into(holder.headerImage);
        return convertView;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to it show on the next
     * redraw.
     */
    public void setMembers(ArrayList<AllAtentionEntity> list) {
        this.displayedMembers = list;
        this.notifyDataSetChanged();
    }

    public void setMembersWithSelection(ArrayList<AllAtentionEntity> list,ArrayList<AllAtentionEntity> selectedMembers) {
        this.displayedMembers = list;
        this.selectedMembers=selectedMembers;
        this.notifyDataSetChanged();
    }
}
