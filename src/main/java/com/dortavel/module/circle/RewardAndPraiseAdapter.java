/*
 * Lists the users who rewarded or praised, with one tip row on top. The type given at construction
 * sets the mode: 0 for rewards, 1 for praise. It decides the header text and whether each row
 * shows a reward count and icon. setRewardsWithHeader replaces the list with a synthetic entity,
 * UserId -1 and the formatted count in UserName, followed by the users. getItemViewType sends
 * UserId -1 to the tip layout and all other ids to the user layout. appendRewards adds later users
 * without a header. Both holder classes read entities by position from this adapter.
 */
package com.dortavel.module.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.circle.util.ImageLoader2;
import com.dortavel.common.util.CollectionUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.RewardAndPraiseEntity;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;
import java.util.List;

public class RewardAndPraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so UserHeaderClickListener can reach it through holder.adapter.
     */
    Context context;

    private LayoutInflater inflater;

    /**
     * 0 means rewards and 1 means praise. Any other value adds no header row and hides the count
     * and icon on user rows.
     */
    private int type;

    /**
     * Owned by the adapter; the setters copy items into it and never keep the caller's list.
     */
    private ArrayList<RewardAndPraiseEntity> entities = new ArrayList<>();

    public RewardAndPraiseAdapter(Context context,int type){
        this.context = context;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch(viewType) {
            case 0:
                view = inflater.inflate(R.layout.listitem_reward_praise_tip, parent,false);
                holder = new TipViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.listitem_reward_praise, parent,false);
                holder = new UserViewHolder(view);
                break;
        }
        // Stays null for a viewType other than 0 or 1, but getItemViewType only ever returns those
        // two.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TipViewHolder) {
            TipViewHolder tipHolder = (TipViewHolder)holder;
            tipHolder.bindData(position);
        } else if(holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            userHolder.bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        RewardAndPraiseEntity entity = entities.get(position);
        // UserId -1 marks the header entity built in setRewardsWithHeader; any entity carrying
        // that id is drawn as a tip row.
        if(entity.UserId==-1) {
            viewType = 0;
        }
        return viewType;
    }

    public void setRewardsWithHeader(List<RewardAndPraiseEntity> rewards, int count) {
        entities.clear();
        // A null list leaves zero rows and no header, but still notifies. Example: type 0, count
        // 12 and 3 rewards give 4 rows, with the reward_count text formatted with 12 at position
        // 0.
        if (rewards != null) {
            switch (type){
                case 0:
                    entities.add(new RewardAndPraiseEntity(
                            String.format(context.getString(R.string.reward_count), count), -1));
                    break;
                case 1:
                    entities.add(new RewardAndPraiseEntity(
                            String.format(context.getString(R.string.praise_count), count), -1));
                    break;
            }
            entities.addAll(rewards);
        }
        notifyDataSetChanged();
    }

    public void appendRewards(List<RewardAndPraiseEntity> rewards) {
        // A null or empty list returns without notifying. Otherwise the new rows start at the old
        // size; for example 4 existing rows plus 5 new ones notify the range starting at 4 with
        // length 5.
        if (CollectionUtils.isEmpty(rewards)) return;
        int oldCount = entities.size();
        entities.addAll(rewards);
        // notify the appended range
        notifyItemRangeInserted(oldCount, rewards.size());
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgv_header)
        FilletImageView imgvHeader;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.view_userlable)
        UserLableView viewUserlable;
        @BindView(R.id.tv_follower_count)
        TextView tvFollowerCount;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_count)
        TextView tvCount;

        // lets listeners outside this class reach the adapter
        final RewardAndPraiseAdapter adapter = RewardAndPraiseAdapter.this;

        public UserViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        public void bindData(final int position) {
            final RewardAndPraiseEntity entity = entities.get(position);
            tvName.setText(entity.UserName);
            //加载图片
            ImageLoader2.getInstance().load(context, entity.UserFace,  imgvHeader).setDefaultHead();
            //打赏数量
            switch (type){
                // Both branches set the visibility because holders are recycled between rows. Only
                // the reward mode shows "+" followed by RewardNumber.
                case 0:
                    tvCount.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.VISIBLE);
                    tvCount.setText("+"+entity.RewardNumber);
                    break;
                default:
                    tvCount.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            tvFollowerCount.setText(entity.FansCount + " 粉丝");
            tvDes.setText(entity.UserDesc);

            // Only UserType 2 counts as a broker; the VIP and talent flags are copied straight
            // from the entity.
            UserLableView.UserLabelState state = viewUserlable.newState();
            state.isBroker =entity.UserType==2;
            state.isVip = entity.IsVip;
            state.isDongka = entity.IsTalent;
            viewUserlable.bindState(state);

            // A new listener is created on each bind, capturing this row's entity.
            itemView.setOnClickListener(new UserHeaderClickListener(this,entity));
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipText;

        public TipViewHolder(View itemView) {
            super(itemView);
            this.tipText = (TextView) itemView.findViewById(R.id.tv_tip);
        }

        public void bindData(final int position) {
            final RewardAndPraiseEntity entity = entities.get(position);
            // The header entity carries its formatted count text in UserName, so the tip row shows
            // that field.
            tipText.setText(entity.UserName);
        }
    }
}
