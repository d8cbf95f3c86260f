/*
 * Lists the users who rewarded or praised an item, headed by a tip row that shows the total count.
 * setData rebuilds the list with the tip entry first, marked by UserId -1, and appendData adds
 * later pages after it. getItemViewType turns the -1 marker into the tip layout and every other
 * entry into a user row that opens that user's home page when tapped. In reward mode each user row
 * also shows the amount given.
 */
package com.dortavel.circle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.circle.util.AvatarLoader;
import com.dortavel.circle.entity.RewardAndPraiseEntity;
import com.dortavel.common.util.ListUtils;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;
import java.util.List;

public class RewardAndPraiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * After setData, position 0 holds the tip entry and the user entries follow it.
     */
    private ArrayList<RewardAndPraiseEntity> items = new ArrayList<>();

    //0赞赏/1点赞
    private int type;

    public RewardAndPraiseAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // viewType is only ever 0 or 1, the values getItemViewType returns.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.listitem_reward_praise_tip, parent, false);
                holder = new TipViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.listitem_reward_praise, parent, false);
                holder = new UserViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TipViewHolder) {
            ((TipViewHolder) holder).bindData(position);
        } else if (holder instanceof UserViewHolder) {
            ((UserViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // After setData with three users, position 0 (the tip, UserId -1) is type 0 and positions
        // 1 to 3 are type 1.
        return items.get(position).UserId == -1 ? 0 : 1;
    }

    /**
     * With type 1, a count of 12 and three users, items ends with four entries, the first built
     * from praise_count formatted with 12. A null list leaves items empty, with no tip. Any type
     * other than 0 or 1 adds the users with no tip. The whole list is always refreshed.
     */
    public void setData(List<RewardAndPraiseEntity> list, int count) {
        this.items.clear();
        if (list != null) {
            switch (type) {
                case 0:
                    this.items.add(new RewardAndPraiseEntity(String.format(context.getString(R.string.reward_count), count), -1));
                    break;
                case 1:
                    this.items.add(new RewardAndPraiseEntity(String.format(context.getString(R.string.praise_count), count), -1));
                    break;
            }
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * New entries go after the current ones: with four items, adding two notifies the range
     * starting at 4 with a count of 2. Called before setData, the list has no tip row.
     */
    public void appendData(List<RewardAndPraiseEntity> list) {

        // A list that ListUtils.isEmpty reports as empty is ignored and nothing is notified.
        if (!ListUtils.isEmpty(list)) {
            int position = items.size();
            items.addAll(list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    class TipViewHolder extends RecyclerView.ViewHolder {
        TextView tipView;

        public TipViewHolder(View view) {
            super(view);
            tipView = (TextView) view.findViewById(R.id.tv_tip);
        }

        public void bindData(int position) {
            RewardAndPraiseEntity entity = items.get(position);
            // The tip entry's UserName is the text displayed.
            tipView.setText(entity.UserName);
        }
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

        public UserViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        public void bindData(int position) {
            final RewardAndPraiseEntity entity = items.get(position);
            tvName.setText(entity.UserName);

            AvatarLoader.getInstance()
                    .load(context, entity.UserFace, imgvHeader)
                    .display();

            // Only reward mode shows the amount, so a RewardNumber of 5 reads "+5"; praise mode
            // hides the count and its icon. Setting visibility both ways keeps recycled rows
            // correct.
            if (type == 0) {
                tvCount.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                tvCount.setText("+" + entity.RewardNumber);
            } else {
                tvCount.setVisibility(View.GONE);
                ivIcon.setVisibility(View.GONE);
            }

            // The fan count is followed by a fixed suffix.
            tvFollowerCount.setText(entity.FansCount + " 粉丝");
            tvDes.setText(entity.UserDesc);


            UserLableView.UserLabelState config = viewUserlable.newState();
            // A UserType of 2 turns on the user type label; the VIP and talent flags come straight
            // from the entity.
            config.showUserTypeLabel = entity.UserType == 2;
            config.isVip = entity.IsVip;
            config.isDongka = entity.IsTalent;

            viewUserlable.bindState(config);

            // The listener captures this row's entity, so a tap opens the home page of the user
            // currently bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.startUserHome(context, entity.UserId);
                }
            });
        }
    }
}
