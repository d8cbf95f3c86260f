/*
 * Builds the HTML pieces of a question detail page. Page and list markup come from template files
 * in the theme's template directory, filled by renderer objects. Praise boxes, headers, tag links
 * and image lists are put together inline. Three templates are read from disk on first use and
 * kept in static fields for later calls, while the comment template is read again on every call.
 * Text helpers rewrite raw post markup: [face:N] and [at:id,name] codes and img tags become page
 * markup, and images get lazy-load placeholders. Stored settings from AppSettingsStore decide
 * whether list images are shown.
 */
package com.dortavel.circle.html;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.dao.entity.User;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.entity.circle.AnswerDetailsEntity;
import com.dortavel.entity.circle.PraiseUserListEntity;
import com.dortavel.entity.circle.QuestionDetailsEntity;
import com.dortavel.util.AppSettingsStore;
import com.dortavel.util.BrokerHelper;
import com.dortavel.circle.util.StreamUtils;
import com.dortavel.d.a.html.template.AnswerCommentRenderer;
import com.dortavel.d.a.html.template.AnswerPageRenderer;
import com.dortavel.d.a.html.template.QuestionAnswerRenderer;
import com.dortavel.d.a.html.template.QuestionHtmlBuilder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuestionHtml extends HtmlContentFormatter {
    /**
     * Captures from an img tag the src (group 1), the optional width and height numbers (groups 3
     * and 5), the whole alt attribute (group 6) and its text (group 7). The optional parts only
     * match in the order src, width, height, alt, and width and height must each be followed by
     * whitespace. An alt placed anywhere else falls into the trailing [^>]* and is not captured.
     */
    private static String IMG_PATTERN = "<img[^>]+src=\"([^\"]+)\"\\s?(width=\"(\\d{1,4})\"\\s+)?(height=\"(\\d{1,4})\"\\s+)?(alt=\"([^\"]*)\")?[^>]*\\/?>";
    /**
     * Group 1 is the numeric user id and group 2 the name. The lazy .*? ends the name at the first
     * closing bracket, so "[at:7,Ann] x]" yields the name "Ann".
     */
    private static String AT_PATTERN = "\\[at:(\\d+),(.*?)\\]";
    private static String AT_REPLACEMENT = "<a href=\"javascript:void(0)\" onclick=\"atClick(event,$1)\" style=\"color:#026098;\">@$2</a> ";
    /**
     * Looser than IMG_PATTERN. It needs only a double-quoted src, at least one character after the
     * src value, and a closing "/>", so a tag ending in a bare ">" is not matched.
     */
    private static String IMG_TAG_PATTERN = "<img[^>]+src=\\\"([^\\\"]+)\\\"[^>]+\\/>";
    /**
     * Positional format with the link URL as %1$s and the visible tag name as %2$s.
     */
    private static String TAG_LINK_FORMAT = "<a href=\"%1$s\" class=\"detail-pq\">%2$s</a> ";

    /**
     * Each cached template stays null until a read succeeds, so a failed read is retried on the
     * next call. Once set, it is reused even if the theme id from the context changes later.
     */
    private static String answerItemTemplate;
    private static String answerDetailTemplate;
    private static String questionTemplate;

    public static String buildQuestionHtml(Context context, QuestionDetailsEntity question, int themeId) {
        // 如果变量questionTemplate为空就加载模板文件
        if (questionTemplate == null) {
            try {
                // The path uses the theme id from the context, not the themeId argument; that
                // argument only goes to QuestionHtmlBuilder.
                String filePath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "yewen/detail.html";
                InputStream stream = new FileInputStream(filePath);
                questionTemplate = StreamUtils.readStreamToString(stream);
            } catch (IOException e) {
                // On a read failure the error is only printed; questionTemplate stays null and the
                // method returns "" below.
                e.printStackTrace();
            }
        }
        // An empty file is cached as "" rather than null, so every later call also returns ""
        // without reading the file again.
        if (questionTemplate == null || "".equals(questionTemplate))
            return "";

        QuestionHtmlBuilder questionTemplateObj = new QuestionHtmlBuilder(context, question, themeId);
        return questionTemplateObj.fillTemplate(questionTemplate);
    }

    /**
     * Renders each entry of question.AnswerList with the cached answer_item.html template and
     * joins the results. A null question, a null list or a missing template gives "".
     */
    public static String buildAnswerList(Context context, QuestionDetailsEntity question, int themeId) {
        if (question == null)
            return "";

        if (question.AnswerList == null)
            return "";

        if (answerItemTemplate == null) {
            try {
                String filePath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "yewen/answer_item.html";
                InputStream stream = new FileInputStream(filePath);
                answerItemTemplate = StreamUtils.readStreamToString(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (answerItemTemplate == null || "".equals(answerItemTemplate))
            return "";

        AppSettingsStore settingsStore = new AppSettingsStore(context.getApplicationContext());
        QueryParams settings = settingsStore.getSettings();
        // Answer images are shown only when the stored settings' total is nonzero.
        boolean showImages = settings.getTotal() != 0;

        StringBuilder sb = new StringBuilder("");
        QuestionAnswerRenderer answerRenderer;
        int list_total = question.AnswerList.size();
        // The page index is themeId divided by question.PageSize, so PageSize must be nonzero or
        // this throws ArithmeticException. For example, themeId 25 and PageSize 10 give index 2,
        // so the first answer gets number 21 and index 20.
        int pageIndex = themeId / question.PageSize;
        for (int i = 0; i < list_total; i++) {
            // Each renderer gets a 1-based number, a 0-based index one lower, the image setting
            // and the question's UserId.
            answerRenderer = new QuestionAnswerRenderer(context, question.AnswerList.get(i), pageIndex * question.PageSize + i + 1, pageIndex * question.PageSize + i, showImages, question.UserId);
            sb.append(answerRenderer.fillTemplate(answerItemTemplate));
        }
        return sb.toString();
    }

    /**
     * Fills the cached answer_detail.html template for one answer. themeId and page go straight to
     * AnswerPageRenderer, while the template path again uses the context's theme id.
     */
    public static String buildAnswerDetailHtml(Context context, AnswerDetailsEntity answer, int themeId, int page) {
        // 如果变量answerDetailTemplate为空就加载模板文件
        if (answerDetailTemplate == null) {
            try {
                String filePath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "yewen/answer_detail.html";
                InputStream stream = new FileInputStream(filePath);
                answerDetailTemplate = StreamUtils.readStreamToString(stream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (answerDetailTemplate == null || "".equals(answerDetailTemplate))
            return "";

        AnswerPageRenderer answerPageRenderer = new AnswerPageRenderer(context, answer, themeId, page);
        return answerPageRenderer.fillTemplate(answerDetailTemplate);
    }

    /**
     * Reads answer_item.html on every call instead of using a cached field, then renders
     * answer.CommentList with AnswerCommentRenderer.
     */
    public static String buildCommentList(Context context, AnswerDetailsEntity answer, int themeId, int position) {
        if (answer == null)
            return "";

        if (answer.CommentList == null)
            return "";

        String commentItemTemplate = "";
        try {
            String filePath = com.dortavel.circle.util.HtmlTemplateUtils.getTemplateDir(context, getThemeId(context)) + "yewen/answer_item.html";
            InputStream in = new FileInputStream(filePath);
            commentItemTemplate = StreamUtils.readStreamToString(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only "" needs checking here, because commentItemTemplate starts as "" and keeps that
        // value when the read throws.
        if ("".equals(commentItemTemplate))
            return "";

        AppSettingsStore settingsStore = new AppSettingsStore(context.getApplicationContext());
        QueryParams settings = settingsStore.getSettings();
        boolean showImages = settings.getTotal() != 0;

        StringBuilder sb = new StringBuilder("");
        AnswerCommentRenderer commentRenderer;
        int list_total = answer.CommentList.size();
        // Paging works as in buildAnswerList, but position is added to the 1-based number only.
        // With themeId 0, PageSize 10 and position 3, the first comment gets number 4 and index 0.
        // answer.QuestionInfo must be non-null, since its UserId is read for every comment.
        int pageIndex = themeId / answer.PageSize;

        for (int i = 0; i < list_total; i++) {
            commentRenderer = new AnswerCommentRenderer(context, answer.CommentList.get(i), pageIndex * answer.PageSize + i + 1 + position, pageIndex * answer.PageSize + i, showImages, String.valueOf(answer.QuestionInfo.UserId));
            sb.append(commentRenderer.fillTemplate(commentItemTemplate));
        }
        return sb.toString();
    }

    /**
     * The praise toggle link gets the bg-red class when isPraise is true. At most six avatar links
     * follow, then a trailing link whose label is praiseTotal only when it is 6 or more: 4 praises
     * show an empty label, 12 show "12". A null or empty userList leaves out the whole avatar row.
     */
    public static String buildPraiseBox(boolean isPraise, int praiseTotal, ArrayList<PraiseUserListEntity> userList) {
        StringBuilder sb = new StringBuilder("<div class=\"dwbox\" id=\"workForMeDiv\">");
        sb.append(String.format("<a href=\"android://praiseQuestion\" class=\"dwBtn %1$s\"><i></i></a>", isPraise ? "bg-red" : ""));
        sb.append("<p class=\"f16\">对我有用</p>");

        int count = userList == null ? 0 : userList.size();
        if (count > 0) {
            if (count > 6)
                count = 6;

            sb.append("<div class=\"usurbox\">");
            for (int i = 0; i < count; i++) {
                // Avatar URLs are HTML-encoded before they go into the src attribute.
                sb.append(String.format("<a href=\"android://praiseHeadPortraitOnClick\"><img src=\"%1$s\"></a>", htmlEncode(userList.get(i).UserFace)));
            }
            sb.append(String.format("<a href=\"android://praiseHeadPortraitOnClick\" class=\"usur-a\">%1$s<span class=\"arrow arrow-r\"></span></a>", praiseTotal < 6 ? "" : ("" + praiseTotal)));
            sb.append("</div>");
        }
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * Changes the caller's userList in place before rendering. On praise, the current broker's
     * entry goes to index 0 unless contains() already finds it; on un-praise, remove() drops it.
     * Both calls rely on PraiseUserListEntity.equals. When insert is false or the list is null,
     * the list is left unchanged.
     */
    public static String buildPraiseScript(Context context, boolean insert, boolean isPraise, int praiseTotal, ArrayList<PraiseUserListEntity> userList) {
        if (userList != null && insert)//如果存在头像列表并且现在用户点的是赞时、需要修改头像列表
        {
            User broker = BrokerHelper.getBrokerInfo(context);
            PraiseUserListEntity user = new PraiseUserListEntity();
            user.UserFace = broker.getUserPhoto();
            user.UserName = broker.getNickName();
            user.UserId = broker.getUserId();

            if (isPraise) {
                if (!userList.contains(user))
                    userList.add(0, user);//点赞时增加一个头像到0索引
            } else
                userList.remove(user);//取消点赞时删除一个头像
        }
        String html = buildPraiseBox(isPraise, praiseTotal, userList);
        // Returns the box as a javascript: URL that hands the markup to the page's
        // insertWorkForMeHtml function as a single-quoted string.
        return "javascript:insertWorkForMeHtml('" + html + "')";
    }

    /**
     * Builds the answers heading with the count and a hidden sort menu whose links call
     * answersSort(0) and answersSort(1).
     */
    public static String buildAnswerHeader(int answerTotal) {
        String html = new StringBuilder(String.format("<h2>回答 (%1$s)", answerTotal)).append("<div class=\"moren-a\">")
                .append("<p>默认顺序 <span class=\"up\"></span></p>")
                .append("<div class=\"orderwind\" style=\"display:none;\" >")
                .append("<a href=\"javascript:answersSort(0)\" class=\"active\" id=\"sort_default\">默认顺序 <em></em></a>")
                .append("<a href=\"javascript:answersSort(1)\" class=\"active\" id=\"sort_new\">最新回答 <em></em></a>")
                .append("</div>")
                .append("</div>")
                .append("</h2>")
                .toString();

        return html;
    }

    /**
     * 提取表情以便将表情代码替换成网页中带有路径的表情代码
     */
    public static String extractAlt(String replyTitle) {
        // Null or empty input gives "" rather than null.
        if (replyTitle == null || "".equals(replyTitle)) {
            return "";
        }

        // 将[face:19]这样的表情代码替换成网页中带有路径的表情代码
        Pattern pattern = Pattern.compile("\\[face:(\\d+)\\]");
        // The matcher keeps scanning the original text while replyTitle is reassigned, so match
        // positions stay valid. replace() swaps every copy of the matched code at once, so later
        // finds of the same code change nothing more.
        Matcher matcher = pattern.matcher(replyTitle);
        while (matcher.find()) {
            // parseInt throws NumberFormatException when the digit run is too long for an int.
            int faceCode = Integer.parseInt(matcher.group(1));

            // Codes 100–129 and 300–333 get a fixed 50×50 size. For example, [face:105] becomes a
            // sized img for 105.gif, while [face:20] gets an img with no width or height.
            if (faceCode <= 129 && faceCode >= 100
                    || faceCode <= 333 && faceCode >= 300) {
                replyTitle = replyTitle.replace(matcher.group(),
                        "<img src=\"http://static.face-host.example/bbs/face/"
                                + faceCode + ".gif\"  width=\"50\" height=\"50\"/>");
            } else {
                replyTitle = replyTitle.replace(matcher.group(),
                        "<img src=\"http://static.face-host.example/bbs/face/"
                                + faceCode + ".gif\" />");
            }
        }
        return replyTitle;
    }

    /**
     * Returns "" for null or empty input. When showImages is true, each cell holds a placeholder
     * gif and the real URL goes in data-original; otherwise a text notice stands in for every
     * image.
     */
    public static String buildImageList(ArrayList<String> imgUrls, boolean showImages) {
        if (imgUrls == null || imgUrls.size() == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        sb.append("<div class=\"listimgbox c-3\">");
        for (String imgUrl : imgUrls) {
            String imgTag;
            if (showImages) {
                imgTag = new StringBuilder("<div class=\"listimg\"><img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS//0/img_holder.gif\" data-original=\"")
                        .append(imgUrl)
                        .append("\" />")
                        .append("</div>")
                        .toString();
            } else {
                imgTag = "<div class=\"listimg\">[已设置不显示图片]</div>";
            }
            sb.append(imgTag);
        }
        sb.append("</div>");
        return sb.toString();
    }

    /**
     * 将img标签替换为延迟加载的图片标记，有alt时附带图片说明
     */
    public static String replaceImageTags(String str) {
        if (str == null || "".equals(str))
            return "";

        Pattern pattern = Pattern.compile(IMG_PATTERN);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String url = matcher.group(1);
            // Group 6 picks the branch and group 7 supplies the text. With no alt attribute, the
            // placeholder gets alt="" and no caption. With alt="pic", it gets alt="pic" followed
            // by a <p class="imgtext">pic</p> caption. With alt="", the caption is skipped.
            String alt = matcher.group(6);
            String name = matcher.group(7);

            String replaceText = TextUtils.isEmpty(alt) ?
                    new StringBuilder("<center><img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS//0/img_holder.gif\" alt=\"\" data-original=\"")
                            .append(url)
                            .append("\" class=\"imgURL\" onclick=\"ImageClick(event,this)\"/></center>")
                            .toString() :
                    new StringBuilder("<center><img src=\"file:///data/data/com.dortavel.dongdongbroker/app_CSS//0/img_holder.gif\" alt=\"")
                            .append(name)
                            .append("\" data-original=\"")
                            .append(url)
                            .append("\" class=\"imgURL\" onclick=\"ImageClick(event,this)\"/></center>")
                            .append(TextUtils.isEmpty(name) ? "" : "<p class=\"imgtext\">" + name + "</p>")
                            .toString();

            // Matches come from the original string while replacements go into str, and replace()
            // changes every identical copy of a tag at once.
            str = str.replace(matcher.group(), replaceText);
        }
        return str;
    }

    /**
     * 通过正则表达式将img标签换成已隐藏图片的提示标签
     */
    public static String hideImages(String html) {
        // A null html throws NullPointerException, and img tags that IMG_TAG_PATTERN does not
        // match stay in the output.
        return html.replaceAll(IMG_TAG_PATTERN, "<center>[已设置不显示图片]</center>");
    }

    /**
     * 将[at:userid,username]替换成带有链接的@昵称
     */
    public static String replaceAtMentions2(String source) {
        // A null source throws NullPointerException; text without [at:...] codes is returned
        // unchanged.
        return source.replaceAll(AT_PATTERN, AT_REPLACEMENT);
    }

    /**
     * The tag name and css id are HTML-encoded, not URL-encoded, before going into the query
     * string, and the name is encoded again as the link text. A null name prints as "null" through
     * String.format.
     */
    public static String buildTagLink(int tagId, String tagName, String cssId) {
        String url = String.format("android://tagList?TagId=%1$s&TagName=%2$s&TagType=%3$s", tagId, htmlEncode(tagName), htmlEncode(cssId));
        return String.format(TAG_LINK_FORMAT, url, htmlEncode(tagName));
    }

    /**
     * Returns null for null input; otherwise escapes the text with TextUtils.htmlEncode.
     */
    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * The theme id becomes a path segment; for example, theme 2 gives
     * .../app_CSS/2/yewen/css/marster.css.
     */
    public static String buildCssUrl(int themeId) {
        return String.format("file:///data/data/com.dortavel.dongdongbroker/app_CSS/%1$s/yewen/css/marster.css", themeId);
    }
}
