/*
 * Shows a list of users mixed with separator rows. An entity whose UserId is -1 becomes a line row
 * showing its UserName. Any other entity becomes a user row with avatar, name, labels, follower
 * count and description, and tapping it opens that user's home page. The adapter works on the list
 * the caller passed in, so later changes the caller makes appear on the next bind once the caller
 * notifies the adapter.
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

import com.bumptech.glide.Glide;
import com.dortavel.base.BaseFragment;
import com.dortavel.circle.entity.DongkaTalentEntity;
import com.dortavel.util.ToastUtil;
import com.dortavel.dongdongbroker.R;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;

public class DongkaTalentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller; the adapter only reads it.
     */
    private ArrayList<DongkaTalentEntity> entities;
    private Context context;
    private int itemStyle = 0;
    private LayoutInflater inflater;
    private BaseFragment fragment;

    public DongkaTalentAdapter(BaseFragment fragment, ArrayList<DongkaTalentEntity> entities) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.entities = entities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // getItemViewType returns only 0 or 1, so one of these branches always sets the holder for
        // this adapter's rows.
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.listitem_neighbor_line, parent, false);
                holder = new LineViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.listitem_yewen_neighbor, parent, false);
                holder = new OwnerViewholder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OwnerViewholder) {
            ((OwnerViewholder) holder).bindData(position);
        } else if (holder instanceof LineViewHolder) {
            ((LineViewHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks a separator entry; for example, an entity with UserId -1 yields type 0 and is
        // inflated as a line row.
        return entities.get(position).UserId == -1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }


    class OwnerViewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_user_photo)
        ImageView ivUserPhoto;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.view_userlable)
        UserLableView viewUserlable;
        @BindView(R.id.tv_follower_count)
        TextView tvFollowerCount;
        @BindView(R.id.tv_des)
        TextView tvDes;

        OwnerViewholder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        public void bindData(int position) {
            // The tag holds the adapter position at bind time, not the entity.
            itemView.setTag(position);
            final DongkaTalentEntity entity = entities.get(position);

            tvName.setText(entity.UserName);

            // The label view takes its flags from a fresh state object; a UserType of 2 is what
            // turns on the user type label.
            UserLableView.UserLabelState config = viewUserlable.newState();
            config.isDongka = entity.IsTalent;
            config.isVip = entity.IsVip;
            config.showUserTypeLabel = entity.UserType == 2;
            viewUserlable.bindState(config);

            // The count is followed by a fixed suffix, so a FansCount of 15 shows as 15 plus that
            // suffix.
            tvFollowerCount.setText(entity.FansCount + " 粉丝");
            tvDes.setText(entity.UserDesc);

            // Glide shows the default head image until the avatar at UserFace loads.
            Glide.with(context)
                    .load(entity.UserFace)
                    .placeholder(R.drawable.ic_user_default_head)
                    .into(ivUserPhoto);
            // A new listener is set on every bind and captures this row's entity, so a tap opens
            // the home page of the user currently shown after the row is recycled.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.startUserHome(context, entity.UserId);
                }
            });
        }
    }


    class LineViewHolder extends RecyclerView.ViewHolder {

        FontTextView lineView;

        public LineViewHolder(View view) {
            super(view);
            lineView = (FontTextView) view.findViewById(R.id.tv_line);
        }

        public void bindData(int position) {
            // A separator row shows the entity's UserName as its only text.
            DongkaTalentEntity entity = entities.get(position);
            lineView.setText(entity.UserName);
        }
    }


}
