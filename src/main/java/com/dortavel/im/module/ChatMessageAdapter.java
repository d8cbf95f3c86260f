/*
 * Drives a RecyclerView of chat messages in two layouts: MsgType 2 becomes an image card, while
 * MsgType 1 or any other value becomes an article card. getItemViewType picks the kind and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder then passes the message to
 * that holder's bindMessage, which fills in the send time and the text or image and attaches a
 * click listener that opens the message's Link.
 */
package com.dortavel.im.module;

import com.bumptech.glide.Glide;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortavel.common.util.DateUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.Chat_Message;
import com.dortavel.widget.FilletImageView;
import com.dortavel.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * 聊天消息列表适配器
 */
public class ChatMessageAdapter extends android.support.v7.widget.RecyclerView.Adapter{
	
	/**
	 * Starts as an empty list; setMessages may replace it with null, which getItemCount treats as
	 * zero.
	 */
	private ArrayList<Chat_Message> messages;
	private final int viewTypeText = 1;
	private final int viewTypeImage = 2;

	public ChatMessageAdapter() {
		messages = new ArrayList<Chat_Message>();
	}
	
	public void setMessages(ArrayList<Chat_Message> messages){
		this.messages = messages;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return messages != null ? messages.size() : 0;
	}

	@Override
	public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		switch (viewType){
			case viewTypeText:
				return new ChatMessageAdapter.ArticleMessageHolder(layoutInflater.inflate(R.layout.listitem_chat_left_message, parent, false));
			case viewTypeImage:
				return new ChatMessageAdapter.ImageMessageHolder(layoutInflater.inflate(R.layout.listitem_dong_msg_image, parent, false));
		}
		// Only reached for a view type other than 1 or 2, which getItemViewType never returns.
		return null;
	}

	@Override
	public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
		Chat_Message message = messages.get(position);
		if(holder instanceof ArticleMessageHolder){
			((ArticleMessageHolder)holder).bindMessage(message);
		}else if(holder instanceof ImageMessageHolder){
			((ImageMessageHolder)holder).bindMessage(message);
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (messages != null && !messages.isEmpty()) {
			int msgType = messages.get(position).MsgType;
			// For example, MsgType 3 fails both tests and is shown with the article layout.
			if(msgType == 1) {
				return viewTypeText;
			}else if (msgType == 2) {
				return viewTypeImage;
			}
		}
		return viewTypeText;
	}

	static class ArticleMessageHolder extends android.support.v7.widget.RecyclerView.ViewHolder{
		FontTextView sendTimeText;
		FontTextView titleText;
		FontTextView contentText;
		RelativeLayout moreLayout;
		LinearLayout messageLayout;

		private ArticleMessageHolder(View view) {
			super(view);
			sendTimeText  = (FontTextView)view.findViewById(R.id.tv_chat_sendtime);
			titleText = (FontTextView)view.findViewById(R.id.tv_message_title);
			contentText = (FontTextView)view.findViewById(R.id.tv_message_content);
			moreLayout = (RelativeLayout)view.findViewById(R.id.rlyt_more);
			messageLayout = (LinearLayout)view.findViewById(R.id.llyt_message);
		}

		/**
		 * Runs on every bind of a recycled holder, so each field is set on every path, blank title
		 * included, to keep the previous message's text from showing.
		 */
		public void bindMessage(Chat_Message message) {
			long sendDate;
			try {
				// SendDate is read as epoch milliseconds held in a string. A null or non-numeric
				// value throws and falls back to the current time, so that message reads as sent
				// just now.
				sendDate = Long.parseLong(message.SendDate);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendDate = new Date().getTime();
			}

			sendTimeText.setBackgroundResource(R.drawable.bg_chat_time);
			sendTimeText.setText(DateUtils.formatRelativeTimeMillis(sendDate));
			if (!StringUtils.isBlank(message.Title)) {
				// Turns each literal backslash-n pair in the title into a real line break before
				// display.
				titleText.setText(message.Title.replace("\\n", "\n"));
			}else{
				titleText.setText("");
			}
			if (!StringUtils.isBlank(message.MsgContent)) {
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(message.MsgContent);
			}else{
				contentText.setVisibility(View.GONE);
			}

			// Each bind sets a new listener, replacing the one left by the row's previous message.
			itemView.setOnClickListener(new ArticleMessageClickListener(this, message));
		}
	}

	static class ImageMessageHolder extends android.support.v7.widget.RecyclerView.ViewHolder{
		FontTextView sendTimeText;
		FilletImageView imageView;
		FontTextView moreText;
		FontTextView titleText;
		RelativeLayout moreLayout;
		LinearLayout messageLayout;
		ImageView moreArrow;

		private ImageMessageHolder(View view) {
			super(view);
			sendTimeText  = (FontTextView)view.findViewById(R.id.tv_chat_sendtime);
			imageView = (FilletImageView) view.findViewById(R.id.imgv_image);
			moreText = (FontTextView) view.findViewById(R.id.tv_more);
			titleText = (FontTextView) view.findViewById(R.id.tv_title);
			moreLayout = (RelativeLayout)view.findViewById(R.id.rlyt_more);
			messageLayout = (LinearLayout)view.findViewById(R.id.llyt_message);
			moreArrow = (ImageView) view.findViewById(R.id.imgv_right_more);
		}

		public void bindMessage(Chat_Message message) {
			long sendDate;
			try {
				sendDate = Long.parseLong(message.SendDate);
			} catch (Exception ex) {
				ex.printStackTrace();
				sendDate = new Date().getTime();
			}

			sendTimeText.setBackgroundResource(R.drawable.bg_chat_time);
			sendTimeText.setText(DateUtils.formatRelativeTimeMillis(sendDate));

			// The default image covers both the loading period and a failed load.
			Glide.with(imageView.getContext()).load(message.ImgUrl).placeholder(R.drawable.bg_dong_msg_default_img).error(R.drawable.bg_dong_msg_default_img).into(imageView);

      if (!StringUtils.isBlank(message.Title)) {
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(message.Title);
      }else {
        // A blank title removes the title view from the layout rather than leaving an empty line.
        titleText.setVisibility(View.GONE);
      }

			itemView.setOnClickListener(new ImageMessageClickListener(this, message));
		}
	}

}
