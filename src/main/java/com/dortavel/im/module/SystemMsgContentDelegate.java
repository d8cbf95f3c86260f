/*
 * A list delegate that renders SystemMsgEntity items as a time line and a content line. It accepts
 * an item only when it is a SystemMsgEntity. For message types 2 and 3, it appends a clickable,
 * underlined suffix from the click_check string resource. That suffix is wrapped in a LinkSpan
 * that forwards taps to a SystemMsgClickListener bound to the item. Other types show plain text.
 */
package com.dortavel.im.module;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.entity.ISystemMsg;
import com.dortavel.entity.SystemMsgEntity;
import com.dortavel.module.delegate.ListDelegateAdapter;

import java.util.List;

public class SystemMsgContentDelegate extends ListDelegateAdapter {

    Context context;
    private LayoutInflater inflater;

    public SystemMsgContentDelegate(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForItemViewType(Object item, List items, int position) {
        // Every item is cast to ISystemMsg, so the list must hold only that type. The decision
        // itself is made in canHandle.
        return canHandle((ISystemMsg) item, items, position);
    }

    @Override
    protected void onBindItem(Object item, RecyclerView.ViewHolder holder, List payloads) {
        bindEntity((SystemMsgEntity) item, (SystemMsgViewHolder) holder, payloads);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    protected SystemMsgViewHolder createViewHolder(ViewGroup parent) {
        return new SystemMsgViewHolder(inflater.inflate(R.layout.item_system_msg, parent, false));
    }

    protected void bindEntity(SystemMsgEntity item, SystemMsgViewHolder holder, List<Object> payloads) {
        String time = DateUtils.formatDateMinute(item.SendDate);
        holder.mTimeTv.setText(time);

        // Only message types 2 and 3 get a clickable suffix.
        boolean link = item.MsgType == 2 || item.MsgType == 3;
        String content = link ? context.getString(R.string.click_check, item.MsgContent) : item.MsgContent;
        if (link) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            // The span runs from MsgContent's length plus one to the end. It lands on the suffix
            // only when the formatted text starts with MsgContent followed by exactly one
            // character. For example, a 5-character message makes the span start at index 6.
            int startIndex = item.MsgContent.length() + 1;
            int endIndex = content.length();
            ssb.setSpan(new LinkSpan(new SystemMsgClickListener(this, item)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mContentTv.setText(ssb);
            // LinkMovementMethod is what lets a ClickableSpan inside a TextView receive taps.
            holder.mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.mContentTv.setText(content);
        }
    }

    protected boolean canHandle(ISystemMsg entity, List<ISystemMsg> items, int position) {
        return entity instanceof SystemMsgEntity;
    }

    class LinkSpan extends ClickableSpan {

        private View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn underlined, in color_1 from the nimim module.
            ds.setColor(context.getResources().getColor(com.dortavel.nimim.R.color.color_1));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // A null listener makes the click do nothing.
            if (listener != null)
                listener.onClick(widget);
        }

    }

    class SystemMsgViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_ism_time)
        TextView mTimeTv;
        @BindView(R.id.tv_ism_content)
        TextView mContentTv;

        public SystemMsgViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
