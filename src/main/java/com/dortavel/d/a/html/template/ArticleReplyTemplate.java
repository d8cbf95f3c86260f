/*
 * Supplies the values for one hot reply in an article page: avatar, encoded name, processed body,
 * post time, client source, quote link and praise item. render fills them into a String.format
 * template in that order. An always-empty extra-info value sits between post time and source.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.entity.circle.ArticleReplyEntity;
import com.dortavel.circle.html.ArticleHtml;
import com.dortavel.circle.html.HtmlContentFormatter;

public class ArticleReplyTemplate {
    Context context;
    ArticleReplyEntity reply;
    private final int floor;
    boolean showImages;

    public ArticleReplyTemplate(Context context, ArticleReplyEntity reply, int floorNo, boolean showImages) {
        this.context = context;
        this.reply = reply;
        this.floor = floorNo;
        this.showImages = showImages;
    }

    /**
     * The avatar links by user id, and the context's theme id chooses the placeholder image path.
     */
    public String getAuthorHead() {
        return String.format("<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>"
                , reply.UserId, htmlEncode(reply.UserFace), "/data/data/com.dortavel.dongdongbroker/app_CSS/" + HtmlContentFormatter.getThemeId(context));
    }

    public String getAuthorName() {
        return htmlEncode(reply.UserName);
    }

    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * Uses the same rewriting chain as the article body, except that media go through
     * filterAllMedia with the showImages flag.
     */
    public String getBodyHtml() {
        String detail = reply.Detail;
        detail = ArticleHtml.replaceIframes(detail);
        detail = ArticleHtml.filterAllMedia(detail, showImages);
        detail = ArticleHtml.replaceLinks(detail);
        detail = ArticleHtml.replaceVideoPlayers(detail);
        detail = ArticleHtml.replaceActivityButtons(detail);
        detail = ArticleHtml.replaceQuoteTags(detail);
        detail = ArticleHtml.replaceFaces(detail);
        detail = ArticleHtml.replaceAtMentions(detail);
        return detail;
    }

    public String getPostTime() {
        return reply.PostTime;
    }

    public String getExtraInfo() {
        return "";
    }

    /**
     * ShowType 15, 16 or 17 selects a source label; any other value gives "".
     */
    public String getClientSource() {
        String source = "";
        switch (reply.ShowType) {
            case 15:
                source = "来自 Android客户端";
                break;
            case 16:
                source = "来自 m.mobile-site.example";
                break;
            case 17:
                source = "来自 iPhone客户端";
                break;
        }
        return source;
    }

    public String getQuoteLink() {
        // floor comes from the constructor's floorNo, and the index is always -2.
        return String.format("android://quote?floor=%1$s&index=%2$s", floor, -2);
    }

    /**
     * The element id is "hotpraise" plus the reply id, and ClickParise receives that id, 0 and 1.
     * The link text is the count when PraiseNum is above 0, otherwise 赞. val and the active class
     * both follow IsPraise.
     */
    public String getPraiseItem() {
        String praiseItem;
        praiseItem = String.format("<li id=\"hotpraise%1$s\" replyId=\"%1$s\" val=\"%4$s\" %5$s><a href=\"javascript:ClickParise(%1$s,%2$s,1);void(0);\">%3$s</a></li>",
                reply.ReplyCommentId,
                0,
                reply.PraiseNum > 0 ? reply.PraiseNum : "赞",
                reply.IsPraise ? 1 : 0,
                reply.IsPraise ? "class='active'" : "");
        return praiseItem;
    }

    /**
     * The eight values must match the template's placeholders in this order.
     */
    public String render(String template) {
        return String.format(template, getAuthorHead()
                , getAuthorName()
                , getBodyHtml()
                , getPostTime()
                , getExtraInfo()
                , getClientSource()
                , getQuoteLink()
                , getPraiseItem()
        );
    }
}
