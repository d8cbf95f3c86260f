/*
 * Binds @-mention notifications into a RecyclerView. It reuses the like-notification row layout
 * with the praise icon hidden, and the content line shows "@" plus the nickname from
 * BrokerHelper.getBrokerInfo. setAtEntities swaps in a whole new list and forces a full rebind;
 * until a non-empty list arrives, getItemCount reports zero and nothing is bound. Each bind
 * attaches a new AtClickListener holding this adapter and the row's entity, and the listener reads
 * the adapter's context to open the matching screen.
 */
package com.dortavel.module.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.util.BrokerHelper;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.messagenotify.AtEntity;

import java.util.List;

public class AtAdapter extends RecyclerView.Adapter<AtAdapter.AtViewHolder> {

    /**
     * Package-private; AtClickListener reads it as adapter.context to start activities.
     */
    Context context;

    private List<AtEntity> atEntities;

    public AtAdapter(Context context) {
        this.context = context;
    }

    public void setAtEntities(List<AtEntity> atEntities) {
        // The caller's list is kept by reference and every row is rebound; later edits to that
        // list only show after another notify call.
        this.atEntities = atEntities;
        notifyDataSetChanged();
    }

    @Override
    public AtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // full width and wrap-content height by hand.
        View view = LayoutInflater.from(context).inflate(R.layout.view_msgnotify_praise, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new AtViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AtViewHolder holder, int position) {
        // position is below getItemCount, so atEntities is non-null here.
        final AtEntity atEntity = atEntities.get(position);
        // The row layout is shared with PraiseAdapter, which shows the praise icon and hides the
        // content line; here it is the reverse.
        holder.praiseIcon.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);
        // The same "@nickname" text goes on every row and is looked up again on each bind.
        holder.contentText.setText("@" + BrokerHelper.getBrokerInfo(context).getNickName());
        //头像
        Glide.with(context).load(atEntity.UserFace).placeholder(R.drawable.ic_user_man_head).into(holder.headImage);
        //用户名
        holder.nameText.setText(atEntity.UserName);
        //日期
        holder.dateText.setText(atEntity.AtTime);
        //标题
        if (atEntity.SubjectType == 1 || atEntity.SubjectType == 2){
            // Subject types 1 and 2 get a leading tag image: an ImageSpan covers the placeholder
            // "icon" end to end (0 to 4), so the image draws in place of those four letters, then
            // a space and the title are appended; a title "Abc" shows as [tag] Abc.
            Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag); //生成ImageSpan对象
            ImageSpan imageSpan = new ImageSpan(context, imageBitmap, ImageSpan.ALIGN_BASELINE);
            SpannableString imageString = new SpannableString("icon");
            imageString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(imageString);
            holder.titleText.append(" " + atEntity.Title);
        }else{
            // A plain setText replaces any span left from an earlier bind of this recycled holder.
            holder.titleText.setText(atEntity.Title);
        }
        //懂咖
        holder.dongkaIcon.setVisibility(TextUtils.isEmpty(atEntity.TalentName) ? View.GONE : View.VISIBLE);
        //item
        holder.itemView.setOnClickListener(new AtClickListener(this,atEntity));
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return atEntities != null && !atEntities.isEmpty() ? atEntities.size() : 0;
    }

    /**
     * ViewHolder
     */
    class AtViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView praiseIcon;
        public ImageView dongkaIcon;
        public ImageView headImage;
        public TextView nameText;
        public TextView dateText;
        public TextView titleText;
        public TextView contentText;
        /**
         * Each view is looked up once here and reused on every later bind of this holder.
         */
        public AtViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.praiseIcon = (ImageView)itemView.findViewById(R.id.iv_praise);
            this.dongkaIcon = (ImageView)itemView.findViewById(R.id.iv_dongka);
            this.headImage = (ImageView)itemView.findViewById(R.id.iv_head);
            this.nameText = (TextView)itemView.findViewById(R.id.tv_name);
            this.dateText = (TextView)itemView.findViewById(R.id.tv_date);
            this.titleText = (TextView)itemView.findViewById(R.id.tv_title);
            this.contentText = (TextView)itemView.findViewById(R.id.tv_content);
        }
    }
}
