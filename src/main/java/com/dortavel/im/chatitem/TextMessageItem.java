/*
 * Displays a StyledTextAttachment as a chat bubble. Each bracketed segment is replaced by the text
 * after its first comma and tinted with the attachment's color. Each bind sets padding and maximum
 * width for the message direction, then the text color, the built text and the listeners. The item
 * owns the click listener, the needService observer and the user-info callback, and exposes
 * attachment, subscriber and userInfoCallback to those helpers at package level.
 */
package com.dortavel.im.chatitem;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dortavel.common.util.DensityUtil;
import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.StyledTextAttachment;
import com.dortavel.net.StringObserver;
import com.dortavel.nimim.chat.message.BaseMessageItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMessageItem extends BaseMessageItem {

    /**
     * Set on each bind and read by TextClickListener at tap time.
     */
    StyledTextAttachment attachment;

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_message_item_text;
    }

    @Override
    protected void initContentViews() {
    }

    @Override
    protected void bindContent() {
        updateTime();
        TextView textView = (TextView) findView(R.id.nim_message_item_text_body);
        if (isReceived()) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.nim_text_chat_receiver));
        } else {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.nim_text_im_chat_sender));
        }
        attachment = (StyledTextAttachment) message.getAttachment();
        SpannableStringBuilder text = buildColoredText(attachment.getText(), attachment.getColor());
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // This replaces the TextLongClickListener set in updateTime, since the later call wins.
        textView.setOnLongClickListener(longClickListener);
        textView.setOnClickListener(clickListener);
    }

    //设置文本内边距、最大宽度及长按监听
    private void updateTime() {
        TextView textView = (TextView) findView(R.id.nim_message_item_text_body);
        textView.setOnLongClickListener(new TextLongClickListener());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if (isReceived()) {
            // Received text gets 15dp left and 10dp right padding with a 230dp maximum width; sent
            // text mirrors the padding and allows 247dp.
            textView.setPadding(DensityUtil.dip2px(textView.getContext(), 15),
                    DensityUtil.dip2px(textView.getContext(), 8),
                    DensityUtil.dip2px(textView.getContext(), 10),
                    DensityUtil.dip2px(textView.getContext(), 8));
            textView.setMaxWidth(DensityUtil.dip2px(textView.getContext(), 230));
        } else {
            textView.setPadding(DensityUtil.dip2px(textView.getContext(), 10),
                    DensityUtil.dip2px(textView.getContext(), 8),
                    DensityUtil.dip2px(textView.getContext(), 15),
                    DensityUtil.dip2px(textView.getContext(), 8));
            textView.setMaxWidth(DensityUtil.dip2px(textView.getContext(), 247));
        }
    }

    /**
     * The helpers keep a reference to this item and read its fields only when invoked, after a
     * bind has set them.
     */
    private View.OnClickListener clickListener = new TextClickListener(this);

    StringObserver subscriber = new LogSubscriber();

    RequestCallback<NimUserInfo> userInfoCallback = new UserInfoCallback(this);

    @Override
    protected void onContentClick() {
        super.onContentClick();

    }

    /**
     * Returns the text after the first ',' up to the first ']'; for "[x,cd]" that is "cd".
     */
    public static String extractTail(String source) {
        return source.substring(source.indexOf(",") + 1, source.indexOf("]"));
    }

    public static SpannableStringBuilder buildColoredText(String source, String colorStr) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        try {
            String u = "(\\[.*?\\])";
            Pattern p = Pattern.compile(u);
            Matcher m = p.matcher(source);
            // index holds the total length removed by earlier replacements, so offsets from the
            // original source are shifted to positions in the shortened builder. For
            // "ab[x,cd]e[y,f]" the first match, 2 to 8, becomes "cd" and removes 4 characters, so
            // the second match, 9 to 14, maps to 5 to 10.
            int index = 0;
            while (m.find()) {
                int s = m.start() - index;
                int e = m.end() - index;
                String urlString = m.group(1);
                String temp = extractTail(urlString);
                spannableStringBuilder.replace(s, e, temp);
                int n = (e - s) - temp.length();
                index += n;
                spannableStringBuilder.setSpan(new ForegroundColorSpan(parseColorOrDefault(colorStr)), s, s + temp.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }//while find
        } catch (Exception e) {
            // Any exception stops the loop and keeps the replacements already made, and the partly
            // built text is returned.
            LogUtils.logVerbose("ChatAdapter_deURL", e.getMessage() + e.getStackTrace());
        }
        return spannableStringBuilder;
    }

    public static int parseColorOrDefault(String colorStr) {
        int color;
        try {
            // Any exception from Color.parseColor, such as an unknown format or a null string, is
            // caught below.
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            // 默认颜色为红色
            color = Color.RED;
        }
        return color;
    }

}
