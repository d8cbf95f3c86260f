/*
 * Supplies the values for an article page header: subject, group and project links, counts, author
 * block, post time, client source, processed body, hot comments, community tips, and top and
 * bottom ad banners. render hands them to String.format in one fixed order. The template's
 * placeholders must follow that order, and any literal percent sign in it must be written as %%.
 * Subject, group name, user name and face URL are HTML-encoded, while the body passes through the
 * ArticleHtml rewriting chain.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.common.util.StringUtils;
import com.dortavel.entity.circle.ArticleReplyEntity;
import com.dortavel.entity.circle.JsonArticle;
import com.dortavel.circle.html.ArticleHtml;
import com.dortavel.circle.html.HtmlContentFormatter;

public class ArticleHeaderTemplate {
    JsonArticle article;
    boolean showImages;
    Context context;
    private final int page;

    public ArticleHeaderTemplate(Context context, JsonArticle article, int page, boolean showImages) {
        this.context = context;
        this.article = article;
        this.showImages = showImages;
        this.page = page;
    }

    public String getSubject() {
        return htmlEncode(article.Topic.Subject);
    }

    /**
     * Gives "" when the group name is empty or the group id is 0; otherwise gives a heading that
     * links to the group by id.
     */
    public String getFromGroupLink() {
        return TextUtils.isEmpty(article.FromGroupName) || article.FromGroupId == 0 ? "" :
                String.format("<h2>来自群组 <a href=\"android://checkegroupinfo?groupid=%1$s\">%2$s</a></h2>", article.FromGroupId, htmlEncode(article.FromGroupName));
    }

    public String getFeedBackCount() {
        return "" + article.FeedBackNum;
    }

    public String getReplyCount() {
        return "" + article.ReplyNum;
    }

    /**
     * The project name serves as both a query value and the link text, inserted as given. A null
     * or empty name gives "".
     */
    public String getProjectLink() {
        return article.Topic.ProjectName == null || article.Topic.ProjectName.isEmpty() ? "" :
                String.format("<span><a href=\"yitujz://goColumn?projectId=%1$s&projectName=%2$s\">%2$s</a></span>", article.Topic.ProjectId, article.Topic.ProjectName);
    }

    /**
     * The placeholder image path is built from the context's theme id, and the real face URL goes
     * in data-original.
     */
    public String getAuthorHead() {
        return String.format("<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>"
                , article.Topic.UserId, htmlEncode(article.Topic.UserFace), "/data/data/com.dortavel.dongdongbroker/app_CSS/" + HtmlContentFormatter.getThemeId(context));
    }

    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    public String getAuthorName() {
        // A non-blank TalentName adds an empty em element after the encoded name.
        String talent = StringUtils.isBlank(article.Topic.TalentName) ? "" : "<em></em>";
        return htmlEncode(article.Topic.UserName) + talent;
    }

    public String getPostTime() {
        // The second span is always filled with an empty string.
        return String.format("<span>%1$s</span><span class=\"ml10\">%2$s</span>", article.Topic.PostTime, "");
    }

    /**
     * Only ShowType 15, 16 and 17 map to a source label; any other value gives "".
     */
    public String getClientSource() {
        String source = "";
        switch (article.Topic.ShowType) {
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

    /**
     * Each ArticleHtml step works on the previous step's output, so reordering the chain changes
     * what later steps see. Here images go through filterImages, where the reply templates use
     * filterAllMedia.
     */
    public String getDetailBody() {
        String detail = article.Topic.Detail;
        detail = ArticleHtml.replaceIframes(detail);
        detail = ArticleHtml.filterImages(detail, showImages);
        detail = ArticleHtml.replaceLinks(detail);
        detail = ArticleHtml.replaceVideoPlayers(detail);
        detail = ArticleHtml.replaceActivityButtons(detail);
        detail = ArticleHtml.replaceQuoteTags(detail);
        detail = ArticleHtml.replaceFaces(detail);
        detail = ArticleHtml.replaceAtMentions(detail);
        return detail;
    }

    /**
     * renderHotReply gets the 0-based index i. A null article or a null or empty list gives "".
     */
    public String getHotComments() {
        String html = "";
        if (article != null && article.HotCommentList != null && !article.HotCommentList.isEmpty()) {
            for (int i = 0; i < article.HotCommentList.size(); i++) {
                ArticleReplyEntity reply = article.HotCommentList.get(i);
                html += ArticleHtml.renderHotReply(context, reply, i, showImages);
            }
        }
        return html;
    }

    /**
     * The tips text is inserted as given, followed by a link built from the topic's project id and
     * name.
     */
    public String getCommunityTips() {
        String tips = article.CommunityEntryTips;
        if (TextUtils.isEmpty(tips)) {
            return "";
        }

        return String.format("<article class=\"tzSrc\">%1$s<a href=\"yitujz://goColumn?projectId=%2$s&projectName=%3$s\">进入圈子</a></article>"
                , tips, article.Topic.ProjectId, article.Topic.ProjectName);
    }

    public String getTopAds() {
        return ArticleHtml.buildAdBanners("top", article.TopAdList);
    }

    public String getDownAds() {
        return ArticleHtml.buildAdBanners("down", article.DownAdList);
    }

    /**
     * The values are computed in placeholder order. A template with fewer placeholders ignores the
     * extra values; one with more throws MissingFormatArgumentException.
     */
    public String render(String template) {
        return String.format(template, getSubject()
                , getFromGroupLink()
                , getFeedBackCount()
                , getReplyCount()
                , getProjectLink()
                , getAuthorHead()
                , getAuthorName()
                , getPostTime()
                , getClientSource()
                , getDetailBody()
                , getHotComments()
                , getCommunityTips()
                , getTopAds()
                , getDownAds());
    }
}
