/*
 * Shows one summary row per notification category: a type icon and label, the latest message, its
 * send date and an unread indicator. Statictype drives both the icon and label from bindTypeIcon
 * and the choice of indicator: a plain dot for types 1 and 3, a count badge for the rest.
 * setMessages replaces the list and rebinds everything. Taps go through MessageClickListener to
 * whatever OnMessageClickListener the host registered.
 */
package com.dortavel.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.messagenotify.MessageNotifyEntity;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.List;

public class MessageNotifyAdapter extends RecyclerView.Adapter<MessageNotifyAdapter.MessageViewHolder> {

    private Context context;

    private List<MessageNotifyEntity> messages;

    /**
     * Package-private so MessageClickListener can read it; null until setOnMessageClickListener is
     * called.
     */
    OnMessageClickListener listener;

    public void setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    public MessageNotifyAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<MessageNotifyEntity> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public MessageNotifyAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the XML layout params, so none
        // are set by hand here.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_dongcircle_msg_notification_message, parent, false);
        return new MessageNotifyAdapter.MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageNotifyAdapter.MessageViewHolder holder, int position) {
        MessageNotifyEntity messageNotifyEntity = messages.get(position);
        bindTypeIcon(messageNotifyEntity.Statictype, holder);
        // A null or empty Message hides the description line; setText still runs, so a recycled
        // row does not keep old text.
        holder.descText.setVisibility(TextUtils.isEmpty(messageNotifyEntity.Message) ? View.GONE : View.VISIBLE);
        holder.descText.setText(messageNotifyEntity.Message);
        holder.timeText.setVisibility(TextUtils.isEmpty(messageNotifyEntity.SendDate) ? View.GONE : View.VISIBLE);
        holder.timeText.setText(messageNotifyEntity.SendDate);
        holder.unreadBadge.setVisibility(messageNotifyEntity.UnReadCount > 0 ? View.VISIBLE : View.GONE);
        // Types 1 and 3 swap the count badge for a plain dot, shown only when UnReadCount is above
        // zero.
        if(messageNotifyEntity.Statictype == 1 || messageNotifyEntity.Statictype == 3){
            //等于1或3显示小圆点
            holder.unreadBadge.setVisibility(View.GONE);
            holder.unreadIcon.setVisibility(messageNotifyEntity.UnReadCount > 0 ? View.VISIBLE : View.GONE);
        }else{
            //大于99个不显示数字，改用更多提示背景
            holder.unreadBadge.setVisibility(messageNotifyEntity.UnReadCount > 0 ? View.VISIBLE : View.GONE);
            holder.unreadIcon.setVisibility(View.GONE);
            // Counts above 99 drop the number for the "more" background: 100 shows an empty
            // ic_chat_more_tip badge, while 99 shows "99". Both branches reset background and
            // text, so a recycled badge never mixes the two styles.
            if(messageNotifyEntity.UnReadCount > 99){
                holder.unreadBadge.setBackgroundResource(R.drawable.ic_chat_more_tip);
                holder.unreadBadge.setText("");
            }else{
                holder.unreadBadge.setBackgroundResource(R.drawable.ic_message_unread_tip);
                holder.unreadBadge.setText(String.valueOf(messageNotifyEntity.UnReadCount));
            }
        }

        holder.itemView.setOnClickListener(new MessageClickListener(this,messageNotifyEntity));
    }

    /**
     * Maps a Statictype to an icon resource and label: 3 fans, 2 likes, 1 comments, 10 @. Any
     * other type falls back to the default head drawable with an empty label, which also clears a
     * label left on a recycled row.
     */
    private void bindTypeIcon(int type, MessageNotifyAdapter.MessageViewHolder holder) {
        int icon;
        String name = "";
        switch (type) {
            case 3://粉丝消息
                icon = R.drawable.ic_dongmsg_notif_fans;
                name = "粉丝";
                break;
            case 2://赞消息
                icon = R.drawable.ic_dongmsg_notif_praise;
                name = "赞";
                break;
            case 1://评论消息
                icon = R.drawable.ic_dongmsg_notif_comments;
                name = "评论";
                break;
            case 10://AT消息
                icon = R.drawable.ic_dongmsg_notif_at;
                name = "@";
                break;
            default:
                icon = R.drawable.ic_user_man_head;
                break;
        }
        // Glide loads the resource id like any image, and the placeholder shows until the image is
        // ready.
        Glide.with(context).load(icon).placeholder(R.drawable.ic_user_man_head).into(holder.headImage);
        holder.nameText.setText(name);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows.
        return messages != null && !messages.isEmpty() ? messages.size() : 0;
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public FilletImageView headImage;
        public TextView unreadBadge;
        public FontTextView nameText;
        public FontTextView timeText;
        public FontTextView descText;
        public ImageView unreadIcon;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // This id comes from com.dortavel.nimim.R, not this module's R.
            this.headImage = (FilletImageView)itemView.findViewById(com.dortavel.nimim.R.id.imgv_header);
            this.unreadBadge = (TextView)itemView.findViewById(R.id.tv_unread_tip);
            this.nameText = (FontTextView)itemView.findViewById(R.id.tv_name);
            this.timeText = (FontTextView)itemView.findViewById(R.id.tv_time);
            this.descText = (FontTextView)itemView.findViewById(R.id.tv_desc);
            this.unreadIcon = (ImageView)itemView.findViewById(R.id.iv_unread);
        }
    }

    /**
     * Host callback for a tapped row; receives the entity bound to that row.
     */
    public interface OnMessageClickListener{
        public void onMessageClick(MessageNotifyEntity message);
    }

}
