/*
 * Lists evaluation records in an AdapterView, one inflated row per EvaluationDetailEntity, showing
 * a credit icon, name, date and emoji-rendered text. getView recycles rows through
 * EvaluationViewHolder and stores that holder in the shared holder field, which bindEntity then
 * reads, so binding has to happen right after getView assigns it. Rows without a reply show a
 * reply button. Its ReplyClickListener forwards the record id and nickname to whatever
 * OnReplyClickListener is registered when the button is clicked.
 */
package com.dortavel.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.EvaluationDetailEntity;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.util.CreditworthinessIcons;

import java.util.ArrayList;

public class EvaluationAdapter extends BaseAdapter {
	
	/**
	 * Null until setEntities is called, and getCount reports zero rows while it is null.
	 */
	private ArrayList<EvaluationDetailEntity> entities;
	private Context context;
	private EvaluationViewHolder holder;
	/**
	 * Package-visible so ReplyClickListener can read it at click time; it may stay null, in which
	 * case reply clicks do nothing.
	 */
	OnReplyClickListener replyListener;
	
	public EvaluationAdapter(Context context) { 
		this.context = context;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	/**
	 * Returns null for a null or empty list; otherwise indexes the list directly, so an
	 * out-of-range position throws.
	 */
	public EvaluationDetailEntity getEntity(int position) {
		if (entities == null || entities.isEmpty())
			return null;
		else
			return entities.get(position);
	}
	
	public void setEntities(ArrayList<EvaluationDetailEntity> entities) {
		this.entities = entities;
		this.notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_broker_evalutions, null);
			holder = new EvaluationViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Read back from the tag on both paths so a recycled row rebinds with its own holder, not
		// the one left by the previous call.
		holder = (EvaluationViewHolder) convertView.getTag();
		EvaluationDetailEntity entity = getEntity(position);
		if (entity != null && holder != null)
			bindEntity(entity);
		
		return convertView;
	}
	
	private void bindEntity(final EvaluationDetailEntity entity) {
		CreditworthinessIcons.setCreditworthinessIcon(holder.creditIcon, entity.Star);
		holder.nameView.setText(entity.NickName);
		holder.dateView.setText(entity.EvaluateDate);
		EmojiHelper.showEmoji(context, holder.contentView, entity.EvaluateText, 0);
		// TextUtils.isEmpty treats both null and an empty string as no reply, so either one shows
		// the reply button; the frame around it shows only when IsCanReply is set.
		if (TextUtils.isEmpty(entity.ReplyText)) {
			holder.replyLayout.setVisibility(View.GONE);
			holder.replyButton.setVisibility(View.VISIBLE);
			holder.replyButton.setOnClickListener(new ReplyClickListener(this, entity));
			holder.replyFrame.setVisibility(entity.IsCanReply ? View.VISIBLE : View.GONE);
		}
		else {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyButton.setVisibility(View.GONE);
			SpannableString replyText = EmojiHelper.buildSpannable(context, "回复" + entity.NickName + ": " + entity.ReplyText, 0.6f, 0);
			// The prefix is two characters, so the nickname occupies offsets 2 to 2 + its length;
			// for a nickname of length 3 the colour span covers offsets 2 to 5, leaving the prefix
			// and the text after the colon uncoloured.
			replyText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.evaluation_reply)), 2, 2 + entity.NickName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.replyContentView.setText(replyText);		
			holder.replyTimeView.setText(entity.ReplyDate);
			holder.replyFrame.setVisibility(View.VISIBLE);
		}
	}
	
	private class EvaluationViewHolder {
		public ImageView creditIcon;
		public TextView nameView;
		public TextView dateView;
		public TextView contentView;
		public LinearLayout replyLayout;
		public TextView replyContentView;
		public TextView replyTimeView;
		public Button replyButton;
		public FrameLayout replyFrame;
		
		public EvaluationViewHolder(View root) {
			creditIcon = (ImageView)root.findViewById(R.id.iv_creditworthiness);
			nameView = (TextView)root.findViewById(R.id.tv_name);
			dateView = (TextView)root.findViewById(R.id.tv_date);
			contentView = (TextView)root.findViewById(R.id.tv_content);	
			replyLayout = (LinearLayout)root.findViewById(R.id.llyt_reply);
			replyContentView = (TextView)root.findViewById(R.id.tv_content_reply);
			replyTimeView = (TextView)root.findViewById(R.id.tv_time_reply);
			replyButton = (Button)root.findViewById(R.id.tv_reply);
			replyFrame = (FrameLayout)root.findViewById(R.id.flyt_reply);
		}
	}
	
	public interface OnReplyClickListener {
		public void onClick(int recordId, String name);
	}
	public void setReplyListener(OnReplyClickListener replyListener) {
		this.replyListener = replyListener;
	}
}
