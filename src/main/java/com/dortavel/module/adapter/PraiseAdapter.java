/*
 * Binds like notifications using the same row layout as AtAdapter, here with the praise icon shown
 * and the content line hidden. setPraises swaps in a new list and rebinds all rows. Each bind
 * attaches a PraiseClickListener carrying the row's entity, and the listener reads this adapter's
 * context to navigate. PraiseType picks both the title decoration here and the destination screen
 * in the listener.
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
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.messagenotify.PraiseEntity;

import java.util.List;

/**
 * Description : 赞消息
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseViewHolder> {

    /**
     * Package-private; PraiseClickListener reads it as adapter.context.
     */
    Context context;

    private List<PraiseEntity> praises;

    public PraiseAdapter(Context context) {
        this.context = context;
    }

    public void setPraises(List<PraiseEntity> praises) {
        this.praises = praises;
        // Stored by reference with every row rebound; later edits to the caller's list need
        // another notify call to show.
        notifyDataSetChanged();
    }

    @Override
    public PraiseAdapter.PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the root's XML layout params, so the next line sets full width and
        // wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_msgnotify_praise, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PraiseAdapter.PraiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PraiseAdapter.PraiseViewHolder holder, int position) {
        // position is below getItemCount, so praises is non-null here.
        final PraiseEntity praiseEntity = praises.get(position);
        // The reverse of AtAdapter's settings on the shared layout: like rows show the praise icon
        // and no content line.
        holder.praiseIcon.setVisibility(View.VISIBLE);
        holder.contentText.setVisibility(View.GONE);
        //头像
        Glide.with(context).load(praiseEntity.UserFace).placeholder(R.drawable.ic_user_man_head).into(holder.headImage);
        //用户名
        holder.nameText.setText(praiseEntity.UserName);
        //日期
        holder.dateText.setText(praiseEntity.PraiseDate);
        //标题
        if(praiseEntity.PraiseType == 5 || praiseEntity.PraiseType == 6 || praiseEntity.PraiseType == 7){
            // Types 5, 6 and 7, which PraiseClickListener sends to question and answer screens,
            // get a tag image. One ImageSpan covers all four letters of "icon" (0 to 4) and draws
            // the image in their place, then a space and the title follow.
            Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_community_wen_tag); //生成ImageSpan对象
            ImageSpan imageSpan = new ImageSpan(context, imageBitmap, ImageSpan.ALIGN_BASELINE);
            SpannableString imageString = new SpannableString("icon");
            imageString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(imageString);
            holder.titleText.append(" " + praiseEntity.Title);
        }else{
            // A plain setText drops any span left on this recycled holder.
            holder.titleText.setText(praiseEntity.Title);
        }
        //懂咖
        holder.dongkaIcon.setVisibility(TextUtils.isEmpty(praiseEntity.TalentName) ? View.GONE : View.VISIBLE);
        //item
        holder.itemView.setOnClickListener(new PraiseClickListener(this,praiseEntity));
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows.
        return praises != null && !praises.isEmpty() ? praises.size() : 0;
    }

    /**
     * ViewHolder
     */
    class PraiseViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView praiseIcon;
        public ImageView dongkaIcon;
        public ImageView headImage;
        public TextView nameText;
        public TextView dateText;
        public TextView titleText;
        public TextView contentText;
        public PraiseViewHolder(View itemView) {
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
