/*
 * Renders the head of a topic page: title, group and project links, counters, the author block,
 * the processed body, action links, a hot replies block and a community entry tip. These fill a
 * template the caller supplies, using sixteen arguments. All data comes from the JsonComment
 * passed in, mostly its nested Topic, which must be non-null. The showAll flag goes both to the
 * body formatter and to each hot reply built by CommentHtmlBuilder.buildHotReplyItem.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dortavel.circle.html.CommentHtmlBuilder;
import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.entity.circle.JsonComment;

public class TopicHeaderRenderer {

    Context context;
    JsonComment topic;
    boolean showAll;
    private final int floorNo;

    public TopicHeaderRenderer(Context ctx, JsonComment data, int floor, boolean showFull) {
        this.context = ctx;
        this.topic = data;
        this.showAll = showFull;
        this.floorNo = floor;
    }

    /**
     * A topic flagged IsChoice gets an empty em marker before its encoded subject.
     */
    public String getTitleHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(topic.Topic.IsChoice ? "<em></em>" : "");
        sb.append(escapeHtml(topic.Topic.Subject));
        return sb.toString();
    }

    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Needs both a non-empty group name and a non-zero group id; if either is missing, the slot
     * stays empty.
     */
    public String getGroupHtml() {
        String group = "";
        if (!TextUtils.isEmpty(topic.FromGroupName) && topic.FromGroupId != 0) {
            group = String.format(
                    "<h2>来自群组 <a href=\"android://checkegroupinfo?groupid=%1$s\">%2$s</a></h2>",
                    topic.FromGroupId,
                    escapeHtml(topic.FromGroupName));
        }
        return group;
    }

    public String getFeedBackCount() {
        return "" + topic.FeedBackNum;
    }

    public String getReplyCount() {
        return "" + topic.ReplyNum;
    }

    /**
     * The repeated %2$s places the encoded project name both in the projectName query value and in
     * the link text. A null or empty name yields an empty string.
     */
    public String getProjectHtml() {
        String project = "";
        if (topic.Topic.ProjectName != null && !topic.Topic.ProjectName.isEmpty()) {
            project = String.format(
                    "<span ><a href=\"yitujz://goColumn?projectId=%1$s&projectName=%2$s\">%2$s</a></span>",
                    topic.Topic.ProjectId,
                    escapeHtml(topic.Topic.ProjectName));
        }
        return project;
    }

    public String getAvatarHtml() {
        String theme = "" + HtmlContentFormatter.getThemeId(context);
        String cssBase = "/data/data/com.dortavel.dongdongbroker/app_CSS/" + theme;
        return String.format(
                "<a href=\"android://userHead?UserId=%1$s\"><img src=\"file:///%3$s/comment/img/pixel.gif\" width=\"50\" height=\"50\" class=\"userHead\"  data-original=\"%2$s\"/></a>",
                topic.Topic.UserId,
                escapeHtml(topic.Topic.UserFace),
                cssBase);
    }

    public String getUserName() {
        return escapeHtml(topic.Topic.UserName);
    }

    /**
     * Returned as the raw stored string, with no date formatting.
     */
    public String getPostTime() {
        return topic.Topic.PostTime;
    }

    public String getSourceText() {
        switch (topic.Topic.ShowType) {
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

    /**
     * Eight passes run in this fixed order, and only formatContent depends on showAll.
     */
    public String getDetailHtml() {
        String html = topic.Topic.Detail;
        html = CommentHtmlBuilder.replaceIframes(html);
        html = CommentHtmlBuilder.formatContent(html, showAll);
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
                topic.Topic.IMAccount,
                Uri.encode(topic.Topic.UserName));
    }

    public String getWatchLink() {
        return String.format("android://moreOnlyWatch?UserId=%1$s",
                topic.Topic.UserId);
    }

    /**
     * Both floor and index carry floorNo, while the reply renderers put different values in the
     * two slots.
     */
    public String getQuoteLink() {
        return String.format("android://quote?floor=%1$s&index=%2$s",
                floorNo, floorNo);
    }

    /**
     * Appends one item per hot comment and passes each item's zero-based position i. A null or
     * empty list gives an empty string.
     */
    public String getHotCommentsHtml() {
        String html = "";
        if (topic != null && topic.HotCommentList != null && !topic.HotCommentList.isEmpty()) {
            for (int i = 0; i < topic.HotCommentList.size(); i++) {
                html += CommentHtmlBuilder.buildHotReplyItem(
                        context, topic.HotCommentList.get(i), i, showAll);
            }
        }
        return html;
    }

    /**
     * Empty when the tip is null or empty. Otherwise the tip text is placed as given, followed by
     * a link built from the topic's project id and encoded project name.
     */
    public String getCommunityTipHtml() {
        String tip = topic.CommunityEntryTips;
        if (TextUtils.isEmpty(tip)) {
            return "";
        }
        return String.format(
                "<section class=\"tzSrc\">%1$s<a href=\"yitujz://goColumn?projectId=%2$s&projectName=%3$s\">进入圈子</a></section>",
                tip,
                topic.Topic.ProjectId,
                escapeHtml(topic.Topic.ProjectName));
    }

    public String getExtraHtml() {
        return "";
    }

    /**
     * Java evaluates the arguments left to right. The template must take sixteen positional
     * arguments, and any literal percent sign in it must be doubled.
     */
    public String fillTemplate(String template) {
        return String.format(template,
                getTitleHtml(),
                getGroupHtml(),
                getFeedBackCount(),
                getReplyCount(),
                getProjectHtml(),
                getAvatarHtml(),
                getUserName(),
                getPostTime(),
                getSourceText(),
                getDetailHtml(),
                getMessageLink(),
                getWatchLink(),
                getQuoteLink(),
                getHotCommentsHtml(),
                getCommunityTipHtml(),
                getExtraHtml());
    }
}
