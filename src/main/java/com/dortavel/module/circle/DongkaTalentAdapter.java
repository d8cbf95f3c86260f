/*
 * Shows a RecyclerView of talent entities with two row kinds. Entities whose UserId is -1 become
 * plain line rows that show only UserName, and every other entity becomes a user row with photo,
 * name, labels, fan count and description. getItemViewType picks the kind, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the position to that holder's bind.
 * The list is kept by reference, so the caller's list is what is displayed, and the caller must
 * notify the adapter after changing it.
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

import com.dortavel.base.BaseFragment;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.circle.DongkaTalentEntity;
import com.dortavel.widget.FontTextView;
import com.dortavel.widget.UserLableView;

import java.util.ArrayList;

public class DongkaTalentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    private LayoutInflater inflater;
    private BaseFragment fragment;
    private ArrayList<DongkaTalentEntity> talents;
    private int selectedIndex=0;

    /**
     * context and inflater both come from the fragment's activity, so the fragment must already be
     * attached when the adapter is built.
     */
    public DongkaTalentAdapter(BaseFragment fragment, ArrayList<DongkaTalentEntity> talents) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.talents = talents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null for a viewType other than 0 or 1, but getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.listitem_neighbor_line, parent, false);
                vh = new LineViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.listitem_yewen_neighbor, parent, false);
                vh = new OwnerViewholder(view);
                break;
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by holder class, so each holder reads its own row from talents by
        // position.
        if (holder instanceof OwnerViewholder) {
            ((OwnerViewholder) holder).bind(position);
        } else if (holder instanceof LineViewHolder) {
            ((LineViewHolder) holder).bind(position);
        }

    }


    @Override
    public int getItemViewType(int position) {
        DongkaTalentEntity item = talents.get(position);
        // For example, UserId -1 gives type 0 (line layout), and UserId 42 gives type 1 (user
        // row).
        return item.UserId == -1 ? 0 : 1;
    }


    @Override
    public int getItemCount() {
        return talents.size();
    }

    class OwnerViewholder extends RecyclerView.ViewHolder {

        final DongkaTalentAdapter adapter = DongkaTalentAdapter.this;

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

        OwnerViewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            // The tag records the position at bind time, so anything that reads the tag later sees
            // that value, not the current adapter position.
            itemView.setTag(position);
            DongkaTalentEntity talentEntity = talents.get(position);
            tvName.setText(talentEntity.UserName);
            UserLableView.UserLabelState labelState = viewUserlable.newState();
            labelState.isDongka = talentEntity.IsTalent;
            labelState.isVip = talentEntity.IsVip;
            // The broker label is set only for UserType 2; the other two flags copy the entity's
            // booleans directly.
            labelState.isBroker = talentEntity.UserType == 2;
            viewUserlable.bindState(labelState);
            // The fan count is followed by a fixed suffix label.
            tvFollowerCount.setText(talentEntity.FansCount + " 粉丝");

            tvDes.setText(talentEntity.UserDesc);
            // Glide loads the face URL through the activity context and shows the default head
            // drawable until the image arrives.
            com.bumptech.glide.Glide.with(context)
                    .load(talentEntity.UserFace)
                    .placeholder(R.drawable.ic_user_default_head)
                    .into(ivUserPhoto);

            // A new listener is made on every bind, so a click always carries the entity that was
            // bound most recently, not the one from the first bind.
            itemView.setOnClickListener(new TalentClickListener(this, talentEntity));
        }
    }

    class LineViewHolder extends RecyclerView.ViewHolder {

        FontTextView tvLine;

        public LineViewHolder(View itemView) {
            super(itemView);
            // Line rows look up their view directly instead of using ButterKnife; tv_line must be
            // a FontTextView, or this cast throws.
            tvLine = (FontTextView) itemView.findViewById(R.id.tv_line);
        }

        public void bind(int position) {
            DongkaTalentEntity itemEntity = talents.get(position);
            tvLine.setText(itemEntity.UserName);
        }
    }

}
