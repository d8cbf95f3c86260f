/*
 * Backs a list of users with follow state: each row shows name, optional description, avatar, fans
 * count, label badges and a follow button whose icon follows AttentionStatus (2 followed, 3
 * mutual, anything else add). A click on the button goes through AttentionClickListener, which
 * stores the row in selectedEntity and either calls followUser at once or shows a confirm dialog
 * whose sure button calls followUser. AttentionHelper reports to AttentionCallbackHandler, which
 * writes the new status into selectedEntity and redraws, so selectedEntity is the state this whole
 * flow shares.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.AttentionEntityt;
import com.dortavel.util.AttentionHelper;
import com.dortavel.util.BrokerHelper;
import com.dortavel.util.UserSettingsStore;
import com.dortavel.widget.CommonDialog;
import com.dortavel.widget.UserLableView;

import java.util.List;
import java.util.Locale;

public class AttentionAdapter extends BaseAdapter {

    /**
     * Stored user read once at construction; its id hides the follow button on the row for that
     * same user.
     */
    private final User userDao;
    private List<AttentionEntityt> attentions;
    private AttentionViewHolder viewHolder;
    private final Locale locale;
    private boolean showAttentionButton;
    private boolean showFans;

    public void setShowFans(boolean showFans) {
        this.showFans = showFans;
    }

    public void setShowAttentionButton(boolean showAttentionButton) {
        this.showAttentionButton = showAttentionButton;
    }

    @Override
    public Object getItem(int position) {
        return getAttention(position);
    }

    Context context;
    /**
     * Last dialog built by showCancelDialog; AttentionCancelListener dismisses it through this
     * field.
     */
    CommonDialog confirmDialog;

    public AttentionAdapter(Context ctx) {
        context = ctx;
        locale = Locale.getDefault();
        userDao = new UserSettingsStore(ctx).getUser();
    }

    /**
     * Builds a new dialog on each call, asking whether to cancel following; only its sure button
     * leads on to followUser, so cancel leaves the status as it was.
     */
    final void showCancelDialog() {
        confirmDialog = new CommonDialog(context).setContent("是否取消关注");
        confirmDialog.setListener(new AttentionCancelListener(this));
        confirmDialog.show();
    }

    /**
     * Sends the request for selectedEntity, so callers must set it first; nothing is sent while it
     * or the context is null. The flag passed is true only when the row's status is 1.
     */
    final void followUser() {
        if (selectedEntity == null || context == null)
            return;
        AttentionHelper.followUser(context, selectedEntity.UserId, selectedEntity.AttentionStatus == 1, new AttentionCallbackHandler(this));
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after the
     * next refresh.
     */
    public void setAttentions(List<AttentionEntityt> list) {
        attentions = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (attentions == null)
            return 0;
        return attentions.size();
    }

    /**
     * Returns null for a null or empty list; for a non-empty list the index goes straight to
     * List.get.
     */
    public AttentionEntityt getAttention(int pos) {
        if (attentions == null || attentions.isEmpty())
            return null;
        return attentions.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Row whose follow button was last clicked; read by followUser and written by
     * AttentionCallbackHandler when a result arrives.
     */
    AttentionEntityt selectedEntity;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflates and tags a holder only for a new row; recycled rows get theirs back from the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_user, null);
            viewHolder = new AttentionViewHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder = (AttentionViewHolder) view.getTag();

        AttentionEntityt attention = getAttention(position);
        if (attention != null) {
            viewHolder.nameView.setText(attention.UserName);
            // A null or empty description hides the view so it takes no space in the row.
            if (TextUtils.isEmpty(attention.UserDesc))
                viewHolder.descView.setVisibility(View.GONE);
            else {
                viewHolder.descView.setText(attention.UserDesc);
                viewHolder.descView.setVisibility(View.VISIBLE);
            }

            com.bumptech.glide.Glide.with(context)
                    .load(attention.UserFace)
                    .placeholder(R.drawable.ic_user_man_head)
                    .into(viewHolder.headView);

            // Selected only for status 2; status 3 draws the mutual icon but is not selected.
            viewHolder.addAttentionView.setSelected(attention.AttentionStatus == 2);
            Drawable drawable = null;
            switch (attention.AttentionStatus) {
                case 2:
                    drawable = context.getResources().getDrawable(R.drawable.ic_dongcircle_have_attention);
                    break;
                case 3:
                    drawable = context.getResources().getDrawable(R.drawable.ic_attention_each_other);
                    break;
                default:
                    drawable = context.getResources().getDrawable(R.drawable.ic_dongcircle_add_attention);
                    break;
            }
            // setCompoundDrawables draws nothing unless bounds are set, so they are taken from the
            // drawable's minimum size.
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.addAttentionView.setCompoundDrawables(drawable, null, null, null);
            // A new listener per bind ties the button to this row's entity, so a recycled view
            // never acts on the row it showed before.
            viewHolder.addAttentionView.setOnClickListener(new AttentionClickListener(this, attention));
            // Shown only when a token exists and the row's user id differs from the stored user's
            // id.
            viewHolder.addAttentionView.setVisibility((BrokerHelper.hasToken(context) && userDao.getUserId() != attention.UserId) ? View.VISIBLE : View.GONE);
            viewHolder.followerCountView.setText(attention.FansCount + " 粉丝");

            viewHolder.descView.setText(attention.UserDesc);
            UserLableView.UserLabelState labelState = viewHolder.userLabelView.newState();
            // Label state is rebuilt on every bind; UserType 2 marks a broker.
            labelState.isBroker = attention.UserType == 2;
            labelState.isDongka = attention.IsTalent;
            labelState.isVip = attention.IsVip;

            viewHolder.userLabelView.bindState(labelState);
        }
        return view;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    private class AttentionViewHolder {
        public ImageView headView;
        public TextView nameView;
        public TextView descView;
        public TextView followerCountView;
        public TextView addAttentionView;
        public UserLableView userLabelView;

        public AttentionViewHolder(View view) {
            headView = (ImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            descView = (TextView) view.findViewById(R.id.tv_des);
            addAttentionView = (TextView) view.findViewById(R.id.tv_add_attention);
            followerCountView = (TextView) view.findViewById(R.id.tv_follower_count);
            userLabelView = (UserLableView) view.findViewById(R.id.view_userlable);
        }
    }
}
