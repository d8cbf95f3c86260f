/*
 * Fills an article page template with: subject, top bar, font-size body class, first-page header,
 * one page of comments, a load-more link on the last page, the last reply id and the theme's base
 * URL. The constructor reads the font size and image setting from AppSettingsStore once.
 * getCommentsHtml also updates lastReplyId, and render calls it before getReplyId, so the id
 * written to the page matches the comments just rendered.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;

import com.dortavel.dao.image.QueryParams;
import com.dortavel.entity.circle.ArticleReplyEntity;
import com.dortavel.entity.circle.JsonArticle;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.circle.html.ArticleHtml;
import com.dortavel.circle.html.HtmlContentFormatter;

import java.io.File;
import java.util.List;

public class ArticleTemplate {
    private Context context;
    private JsonArticle article;
    private int page;
    private int pageCount;
    private int style;
    private int lastReplyId;
    private final int viewMode;

    private boolean newestFirst;
    private boolean showImages;

    private final boolean loadNewer;
    private final boolean loadOlder;

    public ArticleTemplate(Context context, int lastReplyId, JsonArticle article, int page, int pageCount, boolean newestFirst, boolean loadNewer, boolean loadOlder) {
        AppSettingsStore store = new AppSettingsStore(context.getApplicationContext());
        QueryParams settings = store.getSettings();
        // The settings' page size serves as the font-size choice that getBodyClass reads.
        this.style = settings.getPageSize();
        this.context = context;
        this.lastReplyId = lastReplyId;
        this.article = article;
        this.page = page;
        this.pageCount = pageCount;
        // viewMode is fixed at 0 and only passed on to renderHomepageHead.
        this.viewMode = 0;

        this.newestFirst = newestFirst;
        this.showImages = settings.getTotal() != 0;
        this.loadNewer = loadNewer;
        this.loadOlder = loadOlder;
    }

    public String getSubject() {
        // Gives "" for a null article, but getCommentsHtml reads article.CommentList without a
        // check.
        return article == null ? "" : article.Topic.Subject;
    }

    public String getTopBar() {
        return ArticleHtml.renderDefault(context);
    }

    public String getBodyClass() {
        String bodyClass;
        // 字号设置：0为小号，2为大号，其余为默认
        switch (style) {
            case 0:
                bodyClass = "class=\" dd-articleBody small\"";
                break;
            case 2:
                bodyClass = "class=\" dd-articleBody large\"";
                break;
            default:
                bodyClass = "class=\" dd-articleBody \"";
        }
        return bodyClass;
    }

    public String getFirstPageExtra() {
        // Only page 1 gets the homepage head.
        return page == 1 ? ArticleHtml.renderHomepageHead(context, article, viewMode, showImages) : "";
    }

    public String getCommentsHtml() {
        String repliesHTML = "";

        List<ArticleReplyEntity> comments = article.CommentList;
        if (comments != null && !comments.isEmpty()) {
            int count = comments.size();
            for (int i = 0; i < count; i++) {
                // Floors count 20 comments per page: page 2, i 0 gives floor 21. With newestFirst
                // and ReplyNum 50, that becomes 50 - 21 + 1 = 30, counting down.
                int floorNo = (page - 1) * 20 + 1 + i;
                if (newestFirst)
                    floorNo = article.ReplyNum - floorNo + 1;

                repliesHTML += ArticleHtml.renderReply(context, comments.get(i), floorNo, article.Topic.UserId, i + 1, showImages);
            }

            // When loading newer replies, the last comment's id becomes lastReplyId; when loading
            // older ones, the first comment's id does. Otherwise the constructor's value stays.
            if (loadNewer && count > 0) {
                lastReplyId = comments.get(count - 1).ReplyCommentId;
            } else if (loadOlder && count > 0) {
                lastReplyId = comments.get(0).ReplyCommentId;
            }
        }
        // The title bar is added only on page 1, and only when at least one comment was rendered.
        if (!repliesHTML.isEmpty() && page == 1) {
            repliesHTML = "<div class=\"titlbox\"><a >全部评论</a></div> " + repliesHTML;
        }
        return repliesHTML;
    }

    public String getLoadMoreLink() {
        String loadMoreLink = "";
        // The link to fetch the newest replies appears only when page equals pageCount.
        if (page == pageCount) {
            loadMoreLink = "<article class=\"morLink\"><a href=\"yitujz://loadMore\">获取最新回帖</a></article>";
        }
        return loadMoreLink;
    }

    public String getReplyId() {
        return "" + lastReplyId;
    }

    public String getBaseUrl() {
        return "file:///data/data/com.dortavel.dongdongbroker/app_CSS/" + HtmlContentFormatter.getThemeId(context) + File.separator;
    }

    /**
     * Eight values in placeholder order; getCommentsHtml must run before getReplyId.
     */
    public String render(String template) {
        return String.format(template, getSubject()
                , getTopBar()
                , getBodyClass()
                , getFirstPageExtra()
                , getCommentsHtml()
                , getLoadMoreLink()
                , getReplyId()
                , getBaseUrl());
    }
}
