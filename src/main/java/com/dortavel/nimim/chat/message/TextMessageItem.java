/*
 * Renders a text message. Each bind restyles the body for the message direction, turns line breaks
 * into HTML breaks, and runs the text through image span, emoji and HTML interceptors before
 * showing it. Views are looked up on every bind because initContentViews keeps no references.
 */
package com.dortavel.nimim.chat.message;

import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavel.common.util.DensityUtil;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.text.TextProcessor;
import com.dortavel.nimim.common.text.interceptor.EmojiFilter;
import com.dortavel.nimim.common.text.interceptor.HtmlInterceptor;
import com.dortavel.nimim.common.text.interceptor.ImageSpanInterceptor;

public class TextMessageItem extends BaseMessageItem {

    /**
     * Built on the first bind and reused for later messages on this holder.
     */
    private TextProcessor richTextRenderer;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_text;
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    protected void bindContent() {
        initTextBody();

        TextView bodyTextView = findView(R.id.nim_message_item_text_body);

        // 文本字体颜色
        if (isReceived()) {
            bodyTextView.setTextColor(bodyTextView.getContext().getResources().getColor(R.color.nim_text_chat_receiver));
        } else {
            bodyTextView.setTextColor(bodyTextView.getContext().getResources().getColor(R.color.nim_text_im_chat_sender));
        }
        if (richTextRenderer == null) {
            // The interceptors are registered in the order image span, emoji filter, HTML.
            richTextRenderer = new TextProcessor.Builder(context).addInterceptor(new ImageSpanInterceptor(0.75f, 0)).addInterceptor(new EmojiFilter()).addInterceptor(new HtmlInterceptor()).build();
        }
        String text = getTextContent();
        // The CRLF pair is replaced first so it becomes one break, not two; for example, a\r\nb
        // becomes a<br />b.
        text = text.replace("\r\n", "<br />");
        text = text.replace("\n", "<br />");
        text = text.replace("\r", "<br />");
        // Makes links in the rendered text clickable.
        bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        bodyTextView.setText(richTextRenderer.process(text));

        // 长按事件的响应处理, 其它事件回调到BaseMessageItem处理
        bodyTextView.setOnLongClickListener(longClickListener);
    }

    private void initTextBody() {
        TextView bodyTextView = (TextView) findView(R.id.nim_message_item_text_body);
        bodyTextView.setOnLongClickListener(new MsgItemLongClickListener(this));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bodyTextView.getLayoutParams();
        // Received bubbles get more left padding and a 230 dp maximum width; sent bubbles get more
        // right padding and 247 dp.
        if (isReceived()) {
            bodyTextView.setPadding(DensityUtil.dip2px(bodyTextView.getContext(), 15), DensityUtil.dip2px(bodyTextView.getContext(), 8),
                    DensityUtil.dip2px(bodyTextView.getContext(), 10), DensityUtil.dip2px(bodyTextView.getContext(), 8));
            bodyTextView.setMaxWidth(DensityUtil.dip2px(bodyTextView.getContext(), 230));
        } else {
            bodyTextView.setPadding(DensityUtil.dip2px(bodyTextView.getContext(), 10), DensityUtil.dip2px(bodyTextView.getContext(), 8),
                    DensityUtil.dip2px(bodyTextView.getContext(), 15), DensityUtil.dip2px(bodyTextView.getContext(), 8));
            bodyTextView.setMaxWidth(DensityUtil.dip2px(bodyTextView.getContext(), 247));
        }


    }


    /**
     * Override point for subclasses that show text other than the raw message content.
     */
    protected String getTextContent() {
        return message.getContent();
    }

}
