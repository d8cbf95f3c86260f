/*
 * Renders one entry of a topic's hot replies block into a format template the caller supplies,
 * filling nine slots. It uses the same avatar markup, source labels, body pipeline and message and
 * watch links as the floor reply renderer, but it has no floor header. Its quote and praise markup
 * use fixed values where the floor renderer uses floor numbers.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.circle.html.CommentHtmlBuilder;
import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.entity.circle.CommentReplyEntity;

public class HotReplyRenderer {

    Context context;
    CommentReplyEntity reply;
    private final int floorNo;
    boolean showHot;

    /**
     * floor is stored only for the quote link, and showHotFlag is handed to formatContent.
     */
    public HotReplyRenderer(Context ctx, CommentReplyEntity data, int floor, boolean showHotFlag) {
        this.context = ctx;
        this.reply = data;
        this.floorNo = floor;
        this.showHot = showHotFlag;
    }

    public String getAvatarHtml() {
        String theme = "" + HtmlContentFormatter.getThemeId(context);
        String cssBase = "/data/data/com.dortavel.dongdongbroker/app_CSS/" + theme;
        return String.format(
                "<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>",
                reply.UserId,
                escapeHtml(reply.UserFace),
                cssBase);
    }

    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Returns the encoded name alone, with no floor label or author mark.
     */
    public String getUserName() {
        return escapeHtml(reply.UserName);
    }

    public String getPostTime() {
        return reply.PostTime;
    }

    public String getSourceText() {
        switch (reply.ShowType) {
            case 15:
                return "来自 Android客户端";
            case 16:
                return "来自 m.housing.example";
            case 17:
                return "来自 iPhone客户端";
            default:
                return "";
        }
    }

    public String getDetailHtml() {
        String html = reply.Detail;
        html = CommentHtmlBuilder.replaceIframes(html);
        // showHot only changes the formatContent step; the other seven passes run the same either
        // way.
        html = CommentHtmlBuilder.formatContent(html, showHot);
        html = CommentHtmlBuilder.replaceLinks(html);
        html = CommentHtmlBuilder.replaceVideoPlayers(html);
        html = CommentHtmlBuilder.replaceActivityButtons(html);
        html = CommentHtmlBuilder.replaceQuoteTags(html);
        html = CommentHtmlBuilder.replaceFaces(html);
        html = CommentHtmlBuilder.replaceAtMentions(html);
        return html;
    }

    public String getMessageLink() {
        return String.format("android://moreSendMsg?IMAccount=%1$s&UserName=%2$s",
                reply.IMAccount,
                Uri.encode(reply.UserName));
    }

    public String getWatchLink() {
        return String.format("android://moreOnlyWatch?UserId=%1$s",
                reply.UserId);
    }

    /**
     * index is fixed at -2 here, where the floor renderer passes the floor number.
     */
    public String getQuoteLink() {
        return String.format("android://quote?floor=%1$s&index=%2$s",
                floorNo, -2);
    }

    /**
     * %1$s reuses ReplyCommentId for the element id, the replyId attribute and the first script
     * argument, and the floor argument is 0. For example, id 88 with no praises gives
     * id="hotpraise88" and the text label.
     */
    public String getPraiseHtml() {
        String detail = reply.PraiseNum > 0 ? "" + reply.PraiseNum : "赞";
        return String.format(
                "<li id=\"hotpraise%1$s\" replyId=\"%1$s\" val=\"0\"><a href=\"javascript:ClickParise(%1$s,%2$s,1);void(0);\">%3$s</a></li>",
                reply.ReplyCommentId, 0, detail);
    }

    public String fillTemplate(String template) {
        return String.format(template,
                getAvatarHtml(),
                getUserName(),
                getPostTime(),
                getSourceText(),
                getDetailHtml(),
                getMessageLink(),
                getWatchLink(),
                getQuoteLink(),
                getPraiseHtml());
    }
}
