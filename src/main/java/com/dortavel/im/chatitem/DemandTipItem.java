/*
 * Shows a centered tip line in which each bracketed marker of the form "[x,Title]" becomes the
 * colored text "Title". bindContent builds the styled text from the CustomTipMessage attachment
 * and attaches one shared click listener. That listener reads the demand field when tapped, so it
 * always acts on the most recent bind.
 */
package com.dortavel.im.chatitem;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.dortavel.common.util.LogUtils;
import com.dortavel.dongdongbroker.R;
import com.dortavel.im.message.CustomTipMessage;
import com.dortavel.nimim.chat.message.BaseMessageItem;
import com.dortavel.widget.FontTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DemandTipItem extends BaseMessageItem {
    /**
     * Package-private so DemandTipClickListener can read the bound attachment; it stays null until
     * the first bindContent.
     */
    CustomTipMessage demand;
    /**
     * Created once per item; it holds this item and not a demand, so rebinding needs no new
     * listener.
     */
    private View.OnClickListener clickListener = new DemandTipClickListener(this);
    private FontTextView titleView;

    public DemandTipItem() {
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.listitem_tip_cs;
    }

    @Override
    protected void initContentViews() {
        titleView = (FontTextView) findView(R.id.tv_demand_title);
    }

    @Override
    protected void bindContent() {
        demand = (CustomTipMessage) message.getAttachment();
        SpannableStringBuilder tip = buildHighlightedText(demand.getTip(), demand.getColor());

        titleView.setText(tip);
        titleView.setOnClickListener(clickListener);
    }

    /**
     * Returns the text between the first comma and the first "]", for example "[12,Price]" gives
     * "Price". With no comma the start index is 0, so "[abc]" gives "[abc"; with no "]" substring
     * throws.
     */
    public static String extractTitle(String title) {
        int iIndex = title.indexOf(",");
        int icIndex = title.indexOf("]");
        return title.substring(iIndex + 1, icIndex);
    }

    public static SpannableStringBuilder buildHighlightedText(String message, String colorOn) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        try {
            // Running total of characters removed so far. The matcher scans the original string
            // while replacements shrink the builder, so each match's offsets are shifted back by
            // this amount.
            int spans = 0;
            // Lazy match, so "[a][b]" yields two markers instead of one spanning both.
            String pattern = "(\\[.*?\\])";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(message);
            while (m.find()) {
                int start = m.start() - spans;
                int end = m.end() - spans;
                // Replace each bracketed marker with the text after its first comma and color it
                String title = extractTitle(m.group(1));
                spannableStringBuilder.replace(start, end, title);
                // Example: in "a[1,Bob] b[2,Al]" the first marker (1..8) becomes "Bob" and spans
                // becomes 4, so the second marker at 10..16 is replaced at 6..12 in the shortened
                // text.
                spans += (end - start) - title.length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(parseColorOrDefault(colorOn));
                spannableStringBuilder.setSpan(colorSpan, start, start + title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            LogUtils.logVerbose("ChatAdapter_deURL", ex.getMessage() + ex.getStackTrace());
        }
        return spannableStringBuilder;
    }

    /**
     * A color string that Color.parseColor rejects falls back to red, so a bad color never stops
     * the highlighting.
     */
    public static int parseColorOrDefault(String color) {
        int result;
        try {
            result = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            result = Color.RED;
        }
        return result;
    }

    @Override
    protected boolean isCentered() {
        return true;
    }
}
