/*
 * Builds styled text for posts. buildLinkedText turns web links into a placeholder with a link
 * icon, turns "[topic:id,name]" tags into coloured "#name#" text and colours matches of an
 * optional keyword regex. It then passes the result to EmojiHelper and lays spans over it, and
 * setRichText and setLinkText put that text into a TextView. linkifyText marks raw URLs in
 * expression-parsed text, showCopyMenu offers a copy menu, countLines measures the wrapped line
 * count, and highlightKeyword colours every occurrence of a plain key.
 */
package com.dortavel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dortavel.common.util.LogUtils;
import com.dortavel.common.util.StringUtils;
import com.dortavel.nimim.R;
import com.dortavel.nimim.common.util.ExpressionParser;
import com.dortavel.nimim.common.widget.emoji.EmojiHelper;
import com.dortavel.widget.SelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpanUtil {

    /**
     * Position and kind of one span to draw: kind 0 is a topic, 1 a web link and 2 a keyword
     * match; start and end are offsets into the final display text.
     */
    public static class LinkInfo {
        public int start;
        public int end;
        public String text;
        public int kind;
        /**
         * 如果Kind为0则为 话题id
         */
        public int topicId;
    }

    private static String TAG = "UrlLinkUtil";

    private static SpannableStringBuilder colorLabelPrefix(Context ctx, SpannableStringBuilder sb) {
        // Finds the first full-width colon and colours the label before it, colon included; a
        // colon at index 0 colours nothing.
        int index = sb.toString().indexOf("：");
        if(index > 0) {
            sb.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_5)), 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * 显示副本菜单
     */
    public static void showCopyMenu(final Context ctx, final String text) {
        String[] chooseArr = {"复制", "取消"};
        // The menu items are copy and then cancel, matching positions 0 and 1 in CopyMenuListener.
        final SelectDialog menu = new SelectDialog(ctx, chooseArr, com.dortavel.common.R.style.notitle_dialog);
        menu.setOnItemSelectListener(new CopyMenuListener(text, ctx, menu));
        menu.show();
    }

    /**
     * 创建可点击的链接
     */
    public static void linkifyText(final Context ctx, String text, TextView tv) {
        // 添加表情
        SpannableString spannable = ExpressionParser.parseExpressions(ctx, text);
        // Accepts http, https or ftp followed by "://", or a host starting with www, each followed
        // by an optional port and an optional path.
        final String regex = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // Offsets found in the raw text are applied to the spannable returned above.
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            LogUtils.logVerbose(TAG, matcher.group(0));
            final String url = matcher.group();

            // This holds the match end, which is matcher.start() plus the URL length.
            int start = matcher.start() + url.length();
            spannable.setSpan(new UrlClickSpan(ctx, url), matcher.start(), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setOnTouchListener(new ClickableSpanTouchListener());
        tv.setText(spannable);
    }

    /**
     * 构造链接和话题的代码
     * 先序 网页链接->话题->关键字
     *
     * @param text   待处理的字符串
     * @param regex2 关键字的正则表达式
     *               网页链接在显示文本中以 图片网页链接 替代文字填充
     */
    public static SpannableStringBuilder buildLinkedText(final Context ctx, final String text, String regex2,boolean isLabeResp) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        if (text == null) {
            return spanStr;
        }
        // A space is appended, so the result always has one more character than text.
        String dstStr = text + " ";
        List<LinkInfo> array = new ArrayList();

        String regex = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)";

        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        // This matcher keeps scanning the original string while dstStr is rebuilt below, so each
        // match comes from the unmodified text.
        Matcher matcher = pattern.matcher(dstStr);

        // regex2Str is the copy searched for keywords. Links and topics are overwritten in it with
        // filler of their display length, so its offsets line up with the display text and
        // keywords cannot match inside them.
        String regex2Str = dstStr;

        while (matcher.find()) {
            LogUtils.logWarning(TAG, matcher.group(0));

            LinkInfo para = new LinkInfo();
            para.text = matcher.group(0);
            // Earlier URLs have already been swapped for the placeholder, so searching from 0
            // finds the first copy of this URL not yet replaced.
            para.start = dstStr.indexOf(para.text, 0);
            para.end = para.start + " 图片网页链接".length();
            para.kind = 1;
            array.add(para);
            // Each URL is swapped for the seven-character placeholder; for example, a 20-character
            // URL at 5 shortens dstStr by 13 and its span covers 5 to 12.
            dstStr = dstStr.substring(0, para.start) + " 图片网页链接" + dstStr.substring(para.start + para.text.length(), dstStr.length());

            char[] c = new char[" 图片网页链接".length()];
            Arrays.fill(c, " 图片网页链接".length(), " 图片网页链接".length(), ' ');
            regex2Str = regex2Str.substring(0, para.start) + new String(c) + regex2Str.substring(para.start + para.text.length(), regex2Str.length());
        }

        String dstStr2 = dstStr;
        List<LinkInfo> array2 = new ArrayList();

        // Topic tags look like "[topic:12,Name]", where group 1 is the numeric id and group 2 is
        // the name, matched lazily up to the first ']'.
        String regex3 = "\\[topic:(\\d+),(.*?)\\]";
        Pattern pattern3 = Pattern.compile(regex3, Pattern.CASE_INSENSITIVE);
        // Scans dstStr as it stands after link replacement, while positions are looked up in
        // dstStr2, which shifts as each tag is replaced.
        Matcher matcher3 = pattern3.matcher(dstStr);
        while (matcher3.find()) {
            LogUtils.logWarning(TAG, matcher3.group(0));
            LinkInfo para = new LinkInfo();
            para.text = matcher3.group(0).replaceAll(regex3, "$2");
            // Integer.valueOf throws NumberFormatException when the id is beyond int range.
            para.topicId = Integer.valueOf(matcher3.group(0).replaceAll(regex3, "$1"));
            para.start = dstStr2.indexOf(matcher3.group(0), 0);
            // "[topic:12,Name]" becomes "#Name#" plus two spaces, and the span covers all of it.
            String replaceStr = "#" + para.text + "#  ";
            para.end = para.start + replaceStr.length();
            para.kind = 0;
            array2.add(para);

            dstStr2 = dstStr2.substring(0, para.start) + replaceStr + dstStr2
                    .substring(para.start + matcher3.group(0).length(), dstStr2.length());
            char[] c = new char[replaceStr.length()];
            Arrays.fill(c, replaceStr.length(), replaceStr.length(), ' ');
            regex2Str = regex2Str.substring(0, para.start) + new String(c) + regex2Str.substring(para.start + matcher3.group(0).length(), regex2Str.length());
        }

        // Link offsets were taken before topic replacement shifted the text, so each placeholder
        // is found again in this working copy.
        String dstStr3 = dstStr2;

        // 以上的网页链接已经处理
        // 在话题替换后的字符串中重新定位链接的替代文字

        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).kind == 1) {
                array.get(i).start = dstStr3.indexOf(" 图片网页链接", 0);
                if (array.get(i).start == -1) {
                    // If no placeholder is found, this link and any later ones get no span.
                    break;
                } else {
                    array.get(i).end = array.get(i).start + " 图片网页链接".length();
                    char[] c = new char[" 图片网页链接".length()];
                    Arrays.fill(c, " 图片网页链接".length(), " 图片网页链接".length(), ' ');
                    // The found placeholder is overwritten in the copy so the next search reaches
                    // the next one; links are added to array2 after the topics.
                    dstStr3 = dstStr3.substring(0, array.get(i).start) + new String(c) + dstStr3.substring(array.get(i).start + " 图片网页链接".length(), dstStr3.length());
                    array2.add(array.get(i));
                }
            }
        }

        // 以上 网页链接和话题 已经处理
        if (!StringUtils.isBlank(regex2)) {
            // The caller's keyword pattern is compiled case-insensitive; an invalid pattern throws
            // PatternSyntaxException.
            Pattern pattern4 = Pattern.compile(regex2, Pattern.CASE_INSENSITIVE);
            Matcher matcher4 = pattern4.matcher(regex2Str);

            while (matcher4.find()) {
                LogUtils.logWarning(TAG, matcher4.group(0));
                LinkInfo para = new LinkInfo();
                para.text = matcher4.group(0);
                // Earlier matches are overwritten below, so indexOf from 0 reaches this one.
                para.start = regex2Str.indexOf(para.text, 0);
                para.end = para.start + para.text.length();
                para.kind = 2;

                char[] c = new char[para.text.length()];
                Arrays.fill(c, para.text.length(), para.text.length(), ' ');
                regex2Str = regex2Str.substring(0, para.start) + new String(c) + regex2Str.substring(para.start + para.text.length(), regex2Str.length());
                array2.add(para);
            }
        }

        // Spans are set at offsets counted in dstStr2, the text with links as placeholders and
        // topics as #name#.
        spanStr.append(EmojiHelper.buildSpannable(ctx.getApplicationContext(), dstStr2, 0.65f, 0));

        for (int i = 0; i < array2.size(); ++i) {
            switch (array2.get(i).kind) {
                case 2:
                    spanStr.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.color_1)), array2.get(i).start, array2.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 0:
                    spanStr.setSpan(new ColorOnlySpan(ctx), array2.get(i).start, array2.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case 1:// 网页链接
                    Drawable drawable = ctx.getResources().getDrawable(com.dortavel.dongdongbroker.R.drawable.ic_web_link_icon);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    // The placeholder has seven characters; the icon covers its first three (end -
                    // 4), while the click span below covers all seven.
                    spanStr.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), array2.get(i).start, array2.get(i).end - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    final String url = array2.get(i).text;
                    // Clicks on the link go through LoginGatedLinkSpan, which sends the user to
                    // login first when no token is stored.
                    spanStr.setSpan(new LoginGatedLinkSpan(ctx, url), array2.get(i).start, array2.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }

        return isLabeResp? colorLabelPrefix(ctx, spanStr): spanStr;
    }

    /**
     * Shows text in tv with its web links, topics and keyword (regex2) marked. listener, when given,
     * handles a click on the text; finishView (the "full text" hint) shows only when foldLong.
     */
    public static void setRichText(Context ctx, String text, TextView tv, String regex2, View.OnClickListener listener,
                                   boolean foldLong, View finishView, boolean isLabeResp) {
        tv.setText(buildLinkedText(ctx, text, regex2, isLabeResp));
        tv.setOnTouchListener(new ClickableSpanTouchListener());
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        if (finishView != null) {
            finishView.setVisibility(foldLong ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the text of a post that shares a web page; a click on it opens link.
     */
    public static void setLinkText(Context ctx, String text, String regex2, TextView tv, String link) {
        tv.setText(buildLinkedText(ctx, text, regex2, false));
        // A click anywhere on the TextView opens link through the same login check that link spans
        // use.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoginGatedLinkSpan(v.getContext(), link).onClick(v);
            }
        });
    }

    /**
     * 得到一个SpannableStringBuilder在 某个宽度下，多行的总行数
     */
    public static int countLines(Context ctx, SpannableStringBuilder sb, int textSize, int width) {
        return measureTextView(ctx, sb, textSize, width).getLineCount();
    }

    /**
     * 计算
     */
    private static TextView measureTextView(Context ctx,  SpannableStringBuilder sb, int textSize, int width) {
        // A temporary TextView measured at up to width pixels wide with unbounded height gives the
        // wrapped line count; textSize is in pixels.
        TextView textView = new TextView(ctx);
        textView.setText(sb);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return textView;
    }

    public static void highlightKeyword(Context ctx, TextView anyTextView, String key) {

        if (anyTextView != null && !TextUtils.isEmpty(key)) {
            // The text is trimmed, so the view shows the trimmed text afterwards.
            String source = anyTextView.getText().toString().trim();
            SpannableStringBuilder sb = new SpannableStringBuilder(source);
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(ctx.getApplicationContext().getResources().getColor(R.color.color_1));
            //需要变色的字段的起始位置
            int pos = source.indexOf(key, 0);

            while (pos > -1) {// 一直找到所有满足关键字
                // A new span is made for each match because setting the same span object again
                // only moves it. The search resumes after each match, so key "aa" in "aaaa" is
                // coloured at 0 and at 2.
                sb.setSpan(new ForegroundColorSpan(foreSpan.getForegroundColor()), pos, pos + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pos = source.indexOf(key, pos + key.length());
            }
            anyTextView.setText(sb);
        }
    }

}
