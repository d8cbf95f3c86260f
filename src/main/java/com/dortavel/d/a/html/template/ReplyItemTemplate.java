/*
 * Supplies the values for one reply in a reply list: its id, avatar, encoded name, processed body,
 * post time, client source, quote link and praise item. render fills them into a String.format
 * template in that order. An empty extra-info value sits between time and source. floorIndex feeds
 * both the quote link and the praise call.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.entity.circle.ArticleReplyEntity;
import com.dortavel.circle.html.ArticleHtml;
import com.dortavel.circle.html.HtmlContentFormatter;

/**
 * 回复列表模板
 */
public class ReplyItemTemplate {
    private ArticleReplyEntity reply;
    private final Context context;
    private boolean showImages;
    private int floorNo;
    private int page;
    private int floorIndex;

    public ReplyItemTemplate(Context context, ArticleReplyEntity reply, int floorIndex, int floorNo, int page, boolean showImages) {
        this.context = context;
        this.reply = reply;
        this.floorIndex = floorIndex;
        this.floorNo = floorNo;
        this.page = page;
        this.showImages = showImages;
    }

    public String getReplyId() {
        return "" + reply.ReplyCommentId;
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
     * Uses the same chain as the hot-reply template, with filterAllMedia applying showImages.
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
        return String.format("android://quote?floor=%1$s&index=%2$s", page, floorIndex);
    }

    public String getPraiseItem() {
        String praiseItem;
        // The reply id fills the element id suffix, the replyId attribute and ClickParise's first
        // argument. The second argument is floorIndex and the third is 0, where the hot-reply
        // template passes 1. The text shows PraiseNum when above 0, otherwise 赞.
        praiseItem = String.format("<li id=\"praise%1$s\" replyId=\"%2$s\" val=\"%6$s\" %7$s><a href=\"javascript:ClickParise(%3$s,%4$s,0);void(0);\">%5$s</a></li>",
                String.valueOf(reply.ReplyCommentId),
                String.valueOf(reply.ReplyCommentId),
                String.valueOf(reply.ReplyCommentId),
                floorIndex,
                String.valueOf(reply.PraiseNum > 0 ? reply.PraiseNum : "赞"),
                reply.IsPraise ? 1 : 0,
                reply.IsPraise ? "class='active'" : "");
        return praiseItem;
    }

    public String render(String template) {
        // getReplyId comes first, so the template's first placeholder receives the reply id,
        // followed by the other eight values in this order.
        return String.format(template, getReplyId()
                , getAuthorHead()
                , getAuthorName()
                , getBodyHtml()
                , getPostTime()
                , getExtraInfo()
                , getClientSource()
                , getQuoteLink()
                , getPraiseItem());
    }
}
