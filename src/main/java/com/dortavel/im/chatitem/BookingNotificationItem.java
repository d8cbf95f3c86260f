/*
 * Shows a centered booking tip from a TipsMessage. When its text holds a bracketed segment with a
 * parseable id, that segment is swapped for a red 看房详情 label, and tapping the tip opens the
 * look-house screen with the id. Any other text is shown unchanged and is not clickable.
 */
package com.dortavel.im.chatitem;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.TipsMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.widget.FontTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookingNotificationItem extends BaseMessageItem {

    private FontTextView tipText;

    @Override
    protected void initContentViews() {
        tipText = (FontTextView) findView(R.id.tv_chat_sendtip);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_chat_booking_notification;
    }

    @Override
    protected void bindContent() {
        TipsMessage attachment = (TipsMessage) message.getAttachment();
        String commonUrl = extractBracketText(attachment.getText());
        // Both fallback paths clear the click listener, so the tip is never clickable without a
        // parsed id.
        if (!TextUtils.isEmpty(commonUrl)) {
            // 看房详情的ID
            final int leadingId;
            try {
                // parseLeadingId throws StringIndexOutOfBoundsException or NumberFormatException,
                // both RuntimeExceptions, when the segment has no usable id; the plain text is
                // then shown.
                leadingId = parseLeadingId(commonUrl);
            } catch (RuntimeException e) {
                tipText.setOnClickListener(null);
                tipText.setText(attachment.getText());
                return;
            }
            String text = attachment.getText().replace(commonUrl, "看房详情");
            tipText.setOnClickListener(new BookingNotificationClickListener(leadingId));
            highlightText(tipText, text);
        } else {
            tipText.setOnClickListener(null);
            tipText.setText(attachment.getText());
        }
    }

    @Override
    protected boolean isCentered() {
        return true;
    }

    /**
     * Returns the integer between the first ':' and the first ','; for example "[a:42,b]" gives
     * 42. With no ':' the substring starts at index 0.
     */
    public static int parseLeadingId(String source) {
        String idString = source.substring(source.indexOf(":") + 1,
                source.indexOf(","));
        return Integer.parseInt(idString);
    }

    /**
     * Returns the first bracketed run including its brackets, matched non-greedily so "[a][b]"
     * yields "[a]". Returns an empty string when there is no match or matching throws.
     */
    public static String extractBracketText(String source) {
        try {
            String u = "(\\[.*?\\])";
            Pattern p = Pattern.compile(u);
            Matcher m = p.matcher(source);
            while (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
            LogUtils.logVerbose("ChatAdapter_deURL", e.getMessage() + e.getStackTrace());
        }
        return "";
    }

    public static void highlightText(TextView tv, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                text);
        // indexOf finds the first occurrence of the label; bindContent has just inserted it, so
        // one is present.
        int s = text.indexOf("看房详情");
        int e = s + "看房详情".length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), s,
                e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableStringBuilder);
    }

    @Override
    protected int getRightBackground() {
        return 0;
    }

    @Override
    protected int getLeftBackground() {
        return 0;
    }
}
