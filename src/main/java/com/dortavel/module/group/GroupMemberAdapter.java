/*
 * Shows group members in a ListView with avatar, name, description, fan count, labels, an owner
 * mark and an optional call button. updateMembers stores the member list and the owner id together
 * and redraws, so the owner mark is compared against the id supplied with that same list. The call
 * button passes the member's phone number to phoneClickListener through a MemberCallClickListener.
 * It is shown only when the constructor allowed calls, the member's id differs from the current
 * user id read from BrokerHelper, and a phone number exists.
 */
package com.dortavel.module.group;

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
import com.dortavel.entity.group.EncrollUser;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

    private List<EncrollUser> members;
    private Context context;
    /**
     * Stays 0 until updateMembers is called, so before then only a member whose UserId is 0 would
     * show the owner mark.
     */
    private int ownerId;
    private boolean showCallButton;
    /**
     * The current user's id as text, read once at construction; the call-button check compares it
     * with each member's UserId turned into a string, so id 42 matches "42".
     */
    private String currentUserId;
    /**
     * Set on each getView call before use, so it only refers to the row being bound.
     */
    private MemberViewHolder holder;

    public GroupMemberAdapter(Context context, boolean showCallButton) {
        this.context = context;
        this.showCallButton = showCallButton;
        new UserSettingsStore(context);
        currentUserId = "" + BrokerHelper.getBrokerInfo(context).getUserId();
    }

    public void updateMembers(List<EncrollUser> members, int ownerId){
        this.members = members;
        this.ownerId = ownerId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (members == null) return 0;
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    /**
     * Returns null for a missing or empty list; any other bad index throws from List.get.
     */
    public EncrollUser getUser(int index){
        if (members == null || members.isEmpty()) return null;
        return members.get(index);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(
                    R.layout.listitem_group_promotion_members, null);
            holder = new MemberViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Read back from the tag on both paths, so new and recycled rows go through the same
        // binding code.
        holder = (MemberViewHolder) convertView.getTag();

        EncrollUser user = getUser(i);
        if (user != null && holder != null) {
            // Cancels any load still running on a recycled avatar and shows the default head, so a
            // member without a UserFace never keeps the previous member's picture.
            Glide.clear(holder.avatar);
            holder.avatar.setImageResource(R.drawable.ic_user_default_head);
            if (!TextUtils.isEmpty(user.UserFace)){
                Glide.with(context).load(user.UserFace)
                        .placeholder(R.drawable.ic_user_default_head)
                        .into(holder.avatar);
            }
            // Example: with showCallButton true, UserId 42 against currentUserId "42" hides the
            // button, while UserId 7 with a non-empty PhoneNumber shows it.
            holder.callButton.setVisibility(showCallButton && !(user.UserId+"").equals(currentUserId) && !TextUtils.isEmpty(user.PhoneNumber) ? View.VISIBLE : View.GONE);
            holder.nameText.setText(user.UserName);
            holder.callButton.setOnClickListener(new MemberCallClickListener(this, user));
            holder.ownerIcon.setVisibility(ownerId == user.UserId ? View.VISIBLE : View.GONE);
            holder.descText.setText(user.UserDesc);
            holder.fansText.setText(user.FansCount + " 粉丝");

            // A fresh label state is built for each row: UserType 2 sets isBroker, and IsVip and
            // IsTalent map to isVip and isDongka.
            UserLableView.UserLabelState state = holder.labelView.newState();
            state.isBroker = user.UserType == 2;
            state.isVip = user.IsVip;
            state.isDongka = user.IsTalent;
            holder.labelView.bindState(state);
        }
        return convertView;
    }

    private class MemberViewHolder {
        public FilletImageView avatar;
        public TextView nameText;
        public TextView fansText;
        public TextView descText;
        public ImageView callButton;
        public ImageView ownerIcon;
        public UserLableView labelView;

        public MemberViewHolder(View convertView) {
            avatar = (FilletImageView) convertView.findViewById(R.id.iv_head);
            nameText = (TextView) convertView.findViewById(R.id.tv_name);
            fansText = (TextView) convertView.findViewById(R.id.tv_fans_count);
            descText = (TextView) convertView.findViewById(R.id.tv_des);
            callButton = (ImageView) convertView.findViewById(R.id.imgbtn_call);
            ownerIcon = (ImageView) convertView.findViewById(R.id.iv_group_owner);
            labelView = (UserLableView) convertView.findViewById(R.id.view_userlable);
        }
    }

    /**
     * Receives a member's phone number when their call button is tapped; MemberCallClickListener
     * checks for null before calling it.
     */
    public interface PhoneClickListener {
        void onClick(String phoneNumber);
    }


    public PhoneClickListener phoneClickListener;

    public void setPhoneClickListener(PhoneClickListener listener) {
        this.phoneClickListener = listener;
    }
}
