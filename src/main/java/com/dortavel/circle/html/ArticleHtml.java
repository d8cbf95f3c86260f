/*
 * Produces HTML strings for an article page. The four render methods each read a theme-dependent
 * template file once into a static field. They then pass it, with the entities and paging values,
 * to a template object whose render fills it in. A failed read leaves the field null so the next
 * call retries, while an empty file is cached and makes the method return an empty string. The
 * build methods assemble smaller fragments straight from entities, pass text fields through
 * escapeText, and mostly return an empty string when their input is null or empty. filterImages,
 * filterAllMedia and extractAlt rewrite img tags, either into placeholders that carry the real
 * address in data-original or into a notice when images are turned off.
 */
package com.dortavel.circle.html;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.entity.DongStoreCardEntity;
import com.dortavel.entity.circle.ArticleAdEntity;
import com.dortavel.entity.circle.ArticleGetProjectListEntity;
import com.dortavel.entity.circle.ArticleReplyEntity;
import com.dortavel.entity.circle.JsonArticle;
import com.dortavel.entity.circle.JsonArticleRelationEntity;
import com.dortavel.entity.circle.RelateCommentEntity;
import com.dortavel.entity.circle.TagEntity;
import com.dortavel.circle.util.StreamUtils;
import com.dortavel.d.a.html.template.ArticleHeaderTemplate;
import com.dortavel.d.a.html.template.ArticleReplyTemplate;
import com.dortavel.d.a.html.template.ArticleTemplate;
import com.dortavel.d.a.html.template.ReplyItemTemplate;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML模板
 */
public class ArticleHtml extends HtmlContentFormatter {

    /**
     * Cached template for renderDetail, null until the first successful read and then reused; the
     * theme-dependent path is only resolved on that first load.
     */
    private static String articleDetailTemplate;
    /**
     * Cached template for renderHomepageHead; after its first render it holds no em tags, because
     * that method strips them from this stored copy.
     */
    private static String homepageHeadTemplate;
    /**
     * Cached template for renderHotReply, filled on first use and shared by every hot reply
     * rendered afterwards.
     */
    private static String hotReplyTemplate;
    /**
     * Cached template for renderReply, filled on first use and shared by every reply item rendered
     * afterwards.
     */
    private static String replyTemplate;
    /**
     * Width, height, title, alt and class are captured only in that order, either before src
     * (values in groups 2, 4, 6, 8, 10) or after it (13, 15, 17, 19, 21), with the src value in
     * group 11; any other text before src is absorbed by the [^>]+ run. For example, in <img
     * class="spic" src="a.png"> group 10 is spic and group 11 is a.png.
     */
    private static String imgRegex = "<img\\s?(width=\"(\\d{1,4})\"\\s*)?(height=\"(\\d{1,4})\"\\s*)?" +
            "(title=\"([^\"]*)\"\\s*)?(alt=\"([^\"]*)\"\\s*)?(class=\"([^\"]*)\"\\s*)?" +
            "[^>]+src=\"([^\"]+)\"\\s?(width=\"(\\d{1,4})\"\\s*)?(height=\"(\\d{1,4})\"\\s*)" +
            "?(title=\"([^\"]*)\"\\s*)?(alt=\"([^\"]*)\"\\s*)?(class=\"([^\"]*)\"\\s*)?[^>]*/?>";

    /**
     * 渲染详情页模板
     *
     * @param context          上下文
     * @param page             当前页数
     * @param articleTemplate  文章模板
     * @param pageCount        总页数
     * @param maxFloor         最大楼层
     * @param hasPreviousPage  是否有上一页
     * @param hasNextPage      是否有下一页
     * @param isDisplayInverse 是否逆序显示
     * @return 渲染后的HTML
     */
    public static String renderDetail(Context context, int page, JsonArticle articleTemplate,
                                      int pageCount, int maxFloor, boolean hasPreviousPage, boolean hasNextPage, boolean isDisplayInverse) {
        // The read happens only while the field is null, so an IOException leaves it null and the
        // next call tries the file again.
        if (articleDetailTemplate == null) {
            try {
                // The directory depends on the current theme id, so the first successful call
                // decides which theme's file stays cached.
                String path = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "article/article_detail.html";
                articleDetailTemplate = StreamUtils.readStreamToString(new FileInputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Covers both a failed read and an empty file; an empty file stays cached as "" and every
        // later call returns "" without reading again.
        if (articleDetailTemplate == null || "".equals(articleDetailTemplate)) {
            return "";
        }

        // A new template object is built per call around the article and the paging values; render
        // fills the shared cached text without changing it.
        ArticleTemplate template = new ArticleTemplate(context, page, articleTemplate, pageCount, maxFloor, hasPreviousPage, hasNextPage, isDisplayInverse);
        return template.render(articleDetailTemplate);
    }

    /**
     * 渲染楼主头模板
     *
     * @param context     上下文
     * @param replyEntity 详情实体
     * @param displayType 当前页数
     * @param showImage   图片大小
     * @return 渲染后的HTML
     */
    public static String renderHomepageHead(Context context, JsonArticle replyEntity, int displayType, boolean showImage) {
        if (homepageHeadTemplate == null) {
            try {
                String path = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "article/article_homepage_head.html";
                homepageHeadTemplate = StreamUtils.readStreamToString(new FileInputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (homepageHeadTemplate == null || "".equals(homepageHeadTemplate)) {
            return "";
        }

        // 处理em
        homepageHeadTemplate = homepageHeadTemplate.replace("<em>", "");
        // Both replacements overwrite the cached field itself, so the stripping happens once on
        // the stored template and later calls find nothing left to remove.
        homepageHeadTemplate = homepageHeadTemplate.replace("</em>", "");

        // displayType and showImage go straight to ArticleHeaderTemplate; this method does not
        // read them.
        ArticleHeaderTemplate template = new ArticleHeaderTemplate(context, replyEntity, displayType, showImage);
        return template.render(homepageHeadTemplate);
    }

    /**
     * 渲染精选回复
     *
     * @param context            上下文
     * @param articleReplyEntity 回复实体
     * @param serialIndex        当前序号
     * @param showImage          图片大小
     * @return 渲染后的HTML
     */
    public static String renderHotReply(Context context, ArticleReplyEntity articleReplyEntity, int serialIndex, boolean showImage) {
        if (hotReplyTemplate == null) {
            try {
                String path = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "article/article_hot_reply_item.html";
                hotReplyTemplate = StreamUtils.readStreamToString(new FileInputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (hotReplyTemplate == null || "".equals(hotReplyTemplate)) {
            return "";
        }

        // serialIndex and showImage are passed unchanged; one cached item template serves every
        // hot reply.
        ArticleReplyTemplate template = new ArticleReplyTemplate(context, articleReplyEntity, serialIndex, showImage);
        return template.render(hotReplyTemplate);
    }

    /**
     * 渲染普通回复
     *
     * @param context       上下文
     * @param replyEntity   回复实体
     * @param index         序号
     * @param order         当前顺序
     * @param maxFloor      最大楼层
     * @param showImage     图片大小
     * @return 渲染后的HTML
     */
    public static String renderReply(Context context, ArticleReplyEntity replyEntity, int index, int order, int maxFloor, boolean showImage) {
        if (replyTemplate == null) {
            try {
                String path = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "article/article_reply_item.html";
                replyTemplate = StreamUtils.readStreamToString(new FileInputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (replyTemplate == null || "".equals(replyTemplate)) {
            return "";
        }

        // A fresh ReplyItemTemplate per reply lets one cached template text render a whole list;
        // index, order and maxFloor are passed unchanged.
        ReplyItemTemplate template = new ReplyItemTemplate(context, replyEntity, index, order, maxFloor, showImage);
        return template.render(replyTemplate);
    }

    /**
     * 通用HTMl过滤
     *
     * @param html      原始内容
     * @param showImage 是否显示图形
     * @return 过滤后内容
     */
    public static String filterImages(String html, boolean showImage) {
        // With images on, matches of linkedImageRegex become linkedImageReplacement and extractAlt
        // then rewrites img tags in the result; with images off, both linked images and plain img
        // tags become a centered notice.
        if (showImage) {
            html = html.replaceAll(linkedImageRegex, linkedImageReplacement);
            html = extractAlt(html);
        } else {
            // The linked pass runs first, so whatever it consumes is already gone when imgTagRegex
            // is applied.
            html = html.replaceAll(linkedImageRegex, "<center>[已设置不显示图片]</center>");
            html = html.replaceAll(imgTagRegex, "<center>[已设置不显示图片]</center>");
        }
        return html;
    }

    /**
     * 过滤图片及引用图片
     *
     * @param html      原始内容
     * @param showImage 是否显示图形
     * @return 过滤后内容
     */
    public static String filterAllMedia(String html, boolean showImage) {
        // Differs from filterImages in using replaceImagesWithHolder and replaceQuoteImages when
        // images are on, and in also replacing quoteImageRegex matches with the notice when they
        // are off.
        if (showImage) {
            html = html.replaceAll(linkedImageRegex, linkedImageReplacement);
            html = replaceImagesWithHolder(html);
            html = replaceQuoteImages(html);
        } else {
            html = html.replaceAll(linkedImageRegex, "<center>[已设置不显示图片]</center>");
            html = html.replaceAll(imgTagRegex, "<center>[已设置不显示图片]</center>");
            html = html.replaceAll(quoteImageRegex, "<center>[已设置不显示图片]</center>");
        }

        return html;
    }

    /**
     * 显示地址替换
     *
     * @param html 原文本
     * @return 替换后文本
     */
    public static String extractAlt(String html) {
        // The placeholder goes into src and the real address into data-original.
        String holderImg = "file:///data/data/com.dortavel.dongdongbroker/app_CSS/0/img_holder.gif";
        String content = "";
        // Null or empty input yields "" rather than null.
        if (html == null || "".equals(html)) {
            return content;
        }

        Pattern pattern = Pattern.compile(imgRegex);
        Matcher matcher = pattern.matcher(html);
        String clazz, url, alt;
        // The matcher keeps scanning the original text even though html is reassigned inside the
        // loop; each matched tag is then replaced by its exact text, so replace swaps every
        // identical copy at once.
        while (matcher.find()) {
            // A class given after src (group 21) wins over one given before it (group 10); alt
            // uses the same precedence with groups 19 and 8.
            clazz = matcher.group(21);
            if (clazz == null) {
                clazz = matcher.group(10);
            }

            // Images whose class is spic, in any letter case, are left as they are.
            if (clazz != null && "spic".equals(clazz.toLowerCase())) {
                continue;
            }

            url = matcher.group(11);
            alt = matcher.group(19);
            if (alt == null) {
                alt = matcher.group(8);
            }

            String imgHtml;
            // Example: <img alt="View" src="a.jpg"> becomes a centered placeholder img with
            // alt="View" and data-original="a.jpg", followed by <p class="imgtext">View</p> in
            // which < and > are turned into entities; with no alt only the centered img is
            // produced.
            if (TextUtils.isEmpty(alt)) {
                imgHtml = "<center><img src=\"" + holderImg + "\" alt=\"" + "" + "\" data-original=\"" + url + "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>";
            } else {
                imgHtml = "<center><img src=\"" + holderImg + "\" alt=\"" + alt + "\" data-original=\"" + url + "\" class=\"imgURL\" onclick=\"ImageClick(this)\"/></center>"
                        + (TextUtils.isEmpty(alt) ? "" : "<p class=\"imgtext\">" + alt.replace("<", "&lt;").replace(">", "&gt;") + "</p>");
            }
            html = html.replace(matcher.group(), imgHtml);
        }

        return html;
    }

    /**
     * 生成Tag区域
     *
     * @return Tag区域HTML
     */
    public static String buildTagSection(JsonArticleRelationEntity relationEntity) {
        String html = "";
        // With no relation entity or no tags, "" is returned, so the "more" link is left out as
        // well.
        if (relationEntity == null
                || relationEntity.CommentTagList == null || relationEntity.CommentTagList.isEmpty()) {
            return html;
        }

        html += "<a class=\"morekeyword\">查看更多同标签文章</a>";
        html += "<section class=\"keywords\">";

        for (TagEntity tagEntity : relationEntity.CommentTagList) {
            // TagName and TagType are URI-encoded first and then HTML-escaped, while TagId goes in
            // as is; tag 12 named A&B with type 1 gives tagid=12&TagName=A%26B&TagType=1.
            html += "<a title=\"" + escapeText(tagEntity.TagName) + "\" href=\"android://checktag?tagid=" + tagEntity.TagId +
                    "&TagName=" + escapeText(Uri.encode(String.valueOf(tagEntity.TagName))) + "&TagType=" + escapeText(Uri.encode(String.valueOf(tagEntity.TagType))) + "\">" + escapeText(tagEntity.TagName) + "</a>";
        }

        html += "</section>";

        return html;
    }

    /**
     * 生成热门群组HTML模板
     *
     * @return 热门群组HTML
     */
    public static String buildHotGroup(JsonArticleRelationEntity relationEntity) {
        // Only the presence of HotGroup is checked; HotGroupCount is formatted as it is.
        if (relationEntity == null || relationEntity.HotGroup == null) {
            return "";
        }

        String html = "";

        html += " <article class=\"tjbox hotqun mt10\">\n";
        html += "    <h5>热门群组</h5>\n";
        // The five %s slots are filled in order by the String.format below: count and group id in
        // the link, then image, name and intro.
        html += "    <a href=\"android://checkhotgroup?hotgroupcount=%s&groupid=%s\">\n";
        html += "    <img src=\"%s\">\n";
        html += "    <h6>%s</h6>\n";
        html += "    <p>%s</p>\n";
        html += "    </a>\n";
        html += "   </article> ";

        // Image, name and intro are escaped before formatting; escapeText turns a null field into
        // the text null.
        html = String.format(html, relationEntity.HotGroupCount, relationEntity.HotGroup.GroupId, escapeText(relationEntity.HotGroup.GroupImage), escapeText(relationEntity.HotGroup.GroupName), escapeText(relationEntity.HotGroup.GroupIntro));

        return html;
    }

    /**
     * 生成相关评论列表
     *
     * @return 相关评论列表HTML
     */
    public static String buildRelatedComments(JsonArticleRelationEntity relationEntity) {
        String html = "";

        if (relationEntity == null || relationEntity.RelateCommentList == null || relationEntity.RelateCommentList.isEmpty()) {
            return html;
        }

        html += "<article class=\"tjbox kan mt10\"><h5>大家都在看</h5>";

        for (RelateCommentEntity relateCommentEntity : relationEntity.RelateCommentList) {
            // Positional slots: 1 is the comment id, 2 the project id and 3 the escaped title.
            html += String.format("<a href=\"android://checkrelatecomment?CommentId=%1$s&ProjectId=%2$s\"><h6><div>%3$s</div></h6></a>",
                    relateCommentEntity.CommentId, relateCommentEntity.ProjectId, escapeText(relateCommentEntity.Title));
        }

        html += "</article><a href=\"javascript:void(0);\" onclick=\"KanClick(this)\" class=\"tjmorealink purplelink mb20\">查看更多<span class=\"down\"></span></a>";

        return html;
    }

    /**
     * 生成作者模板
     *
     * @return 作者HTML区域
     */
    public static String buildAuthorCard(DongStoreCardEntity card) {
        // Argument slots: 1 nickname, 2 avatar, 3 company, 4 area, 6 phone, 7 user id (used in
        // three links), 8 VIP icon markup, 9 a label chosen by IsVip, and 10 the asset base path
        // for the two icon URLs; card must not be null.
        return String.format("<div class=\"articleAuthor-tips\">%9$s<strong>%1$s</strong>推荐阅读</div>" +
                "<section class=\"articleAuthor\">" +
                "        <div class=\"header\">" +
                "          <p><a href=\"android://userHead?UserId=%7$s\" ><img src=\"%2$s\"></a></p>" +
                "           <a href=\"android://userHead?UserId=%7$s\" style=\"color:#313131\"><p class=\"AuthorName\"><strong>%1$s</strong>%8$s</p></a>" +
                "           <p class=\"dp\">%3$s</p>" +
                "           <p class=\"dp\">服务区域：%4$s</p>" +
                "          </div>" +
                "           <div class=\"flexbox contentbox\">" +
                "            <a href=\"android://callPhone?phone=%6$s\" class=\"flex1\"><p style=\"border-right:1px solid #e5e5e5;\"><img src=\"%10$s/img/t-01.png\"></p><p>电话沟通</p></a>" +
                "           <a href=\"android://userHead?UserId=%7$s\" class=\"flex1\"><img src=\"%10$s/img/t-02.png\"><p>TA的店铺</p></a>" +
                "           </div>" +
                "      </section>", escapeText(card.NickName), escapeText(card.UserFace), escapeText(card.Company), escapeText(card.Area), "", escapeText(card.Phone), escapeText(card.UserId),
                card.IsVip ? "<i></i>" : "", card.IsVip ? "咚咚淘房会成员" : "咚咚找房平台经纪人", "file:///data/data/com.dortavel.dongdongbroker/app_CSS/0/article");
    }

    /**
     * 生成相关楼盘列表
     *
     * @return 相关楼盘列表
     */
    public static String buildRelatedHouses(ArrayList<ArticleGetProjectListEntity> relationEntity) {
        if (relationEntity == null || relationEntity.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append("<article class=\"tjbox hotqun\">");
        builder.append("<h5>相关楼盘</h5>");

        for (ArticleGetProjectListEntity entityItem : relationEntity) {
            // A null LinkUrl is mapped to "" explicitly, because escapeText would otherwise write
            // the text null; other null fields do come out as null.
            builder.append(String.format(" <a href=\"android://checkHouses?id=%1$s&LinkUrl=%2$s\">",
                    escapeText(entityItem.Id), entityItem.LinkUrl == null ? "" : escapeText(entityItem.LinkUrl)));
            builder.append(String.format(
                    "<img src=\"%1$s\">", escapeText(entityItem.ImageUrl)));

            builder.append(String.format(
                    "<h6>%1$s<em>%2$s</em></h6>", escapeText(entityItem.ProjectName), escapeText(entityItem.Type)));

            builder.append(String.format(
                    "<p class=\"price\"><em>%1$s</em>元/m2（参考价）</p>", escapeText(entityItem.Price)));

            builder.append(String.format(
                    "<p class=\"addre\">%1$s</p>", escapeText(entityItem.Address)));

            builder.append("</a>");
        }

        builder.append("</article>");

        // The "more" link is appended after the closing article tag, outside the list box.
        builder.append("<a href=\"javascript:void(0);\" onclick=\"housersClick(this)\" " +
                "class=\"tjmorealink bluelink mb10\">查看更多<span class=\"down\"></span></a>");

        return builder.toString();
    }

    /**
     * 生成广告Banner
     *
     * @param tag 页面位置
     * @return 广告Banner
     */
    public static String buildAdBanners(String tag, ArrayList<ArticleAdEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        int adCount = entities.size();
        for (int i = 0; i < adCount; i++) {
            ArticleAdEntity ad = entities.get(i);

            // index is the zero-based list position and tag is copied in as given; these two
            // values are all the link carries.
            builder.append(String.format("<a href=\"android://adClick?index=%1$s&tag=%2$s\" class=\"adbanner\">",
                    i, tag));

            builder.append(String.format(
                    "<img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS/0/img_holder.gif\" data-original=\"%1$s\" />",
                    escapeText(ad.ImgUrl)));

            builder.append("</a>");
        }

        return builder.toString();
    }

    /**
     * Delegates to getCssUrl with the fixed argument 3; the context is only passed through.
     */
    public static String renderDefault(Context context) {
        return getCssUrl(context, 3);
    }

    /**
     * String.valueOf makes a null field into the text null; htmlEncode then escapes &, <, > and
     * quote characters, so values show as text inside both attributes and elements.
     */
    private static String escapeText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
