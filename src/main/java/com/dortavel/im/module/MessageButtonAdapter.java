/*
 * A RecyclerView adapter that shows a row of message buttons, each with an icon and a title from a
 * MessageButtonEntity. When the adapter creates a holder, it splits the parent's current width
 * evenly among up to four buttons. Binding loads the icon with Glide, sets the title and attaches
 * a click listener that carries the adapter and the entity. The listener field is package-visible
 * for that click handler to use.
 */
package com.dortavel.im.module;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.MessageButtonEntity;

import java.util.List;

public class MessageButtonAdapter extends RecyclerView.Adapter {

    private List<MessageButtonEntity> entities;

    /**
     * Recomputed from the parent's width each time a holder is created.
     */
    private int itemWidth;

    /**
     * Left unset by this class. MessageButtonClickListener receives this adapter and can reach the
     * field through it.
     */
    OnButtonClickListener listener;

    public MessageButtonAdapter(List<MessageButtonEntity> entities) {
        this.entities = entities;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_messagebutton, parent, false);
        // at most four buttons share the available width
        itemWidth = parent.getWidth();
        // Each button gets the parent width divided by the item count, capped at four per width.
        // With an 800px parent, two items give 400px each and six items give 200px each.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getItemCount() >= 4 ? itemWidth / 4 : itemWidth / getItemCount(), FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        final MessageButtonEntity holderEntity = entities.get(position);

        Glide.with(holder.itemView.getContext()).load(holderEntity.Icon).error(R.drawable.bg_default_img).into(holder.ivIcon);
        holder.tvName.setText(holderEntity.Title);

        // A new listener is created on every bind, so a recycled row always carries its current
        // entity.
        holder.itemView.setOnClickListener(new MessageButtonClickListener(this,holderEntity));
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return entities == null ? 0 : entities.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(MessageButtonEntity entity);
    }
}
