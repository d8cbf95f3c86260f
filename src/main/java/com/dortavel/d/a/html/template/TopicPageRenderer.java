/*
 * Assembles a whole topic page from the subject, stylesheet base URL, text-size body class, topic
 * head, numbered reply list, load-more link and a cursor string. The topic head appears on the
 * first page only, and the load-more link on the last page only. fillTemplate evaluates its seven
 * arguments left to right. Because getCommentListHtml updates the cursor as a side effect, the
 * cursor slot reflects the replies just rendered. Calling getNextCursor on its own beforehand
 * returns the constructor's value.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.circle.html.CommentHtmlBuilder;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.entity.circle.CommentReplyEntity;
import com.dortavel.entity.circle.JsonComment;
import com.dortavel.util.AppSettingsStore;

import java.io.File;
import java.util.List;

public class TopicPageRenderer {

    private int textSize;
    /**
     * Starts as the caller's cursor. getCommentListHtml may replace it with the id of the last or
     * first reply it rendered.
     */
    private int lastReplyId;
    private boolean reverseOrder;
    private boolean imageEnabled;
    private final boolean loadFromEnd;
    private final boolean loadFromStart;
    /**
     * Always 0, and passed to buildHomepageHead.
     */
    private final int mode;
    private Context context;
    private JsonComment topic;
    private int pageNo;
    private int lastPage;

    public TopicPageRenderer(Context ctx, int cursor, JsonComment data,
                             int currentPage, int totalPage, boolean isReverse,
                             boolean loadedFromEnd, boolean loadedFromStart) {
        QueryParams settings = new AppSettingsStore(ctx.getApplicationContext()).getSettings();
        this.textSize = settings.getPageSize();
        this.context = ctx;
        this.lastReplyId = cursor;
        this.topic = data;
        this.pageNo = currentPage;
        this.lastPage = totalPage;
        this.mode = 0;
        this.reverseOrder = isReverse;
        // Any non-zero getTotal turns on images for the topic head and for every reply.
        this.imageEnabled = settings.getTotal() != 0;
        this.loadFromEnd = loadedFromEnd;
        this.loadFromStart = loadedFromStart;
    }

    public String getTopicSubject() {
        return topic == null ? "" : escapeHtml(topic.Topic.Subject);
    }

    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public String getCssBaseUrl() {
        String cssDir = "/data/data/com.dortavel.dongdongbroker/app_CSS/";
        String theme = "" + HtmlContentFormatter.getThemeId(context);
        return "file://" + cssDir + theme + File.separator;
    }

    public String getBodyClass() {
        // 0 selects the small text size, 2 the large one
        switch (this.textSize) {
            case 0:
                return "class=\"dd-tzBody small\"";
            case 2:
                return "class=\"dd-tzBody large\"";
            default:
                return "class=\"dd-tzBody\"";
        }
    }

    /**
     * Only page 1 carries the topic head; later pages render replies alone.
     */
    public String getTopicBodyHtml() {
        if (pageNo == 1) {
            return CommentHtmlBuilder.buildHomepageHead(context, topic, mode, imageEnabled);
        }
        return "";
    }

    public String getCommentListHtml() {
        StringBuilder builder = new StringBuilder();
        List<CommentReplyEntity> replies = topic.CommentList;
        if (replies != null && !replies.isEmpty()) {
            int size = replies.size();
            // 20 replies per page; in reverse order the floors count down from the reply total
            int pageStartFloor = 1 + (pageNo - 1) * 20;
            for (int i = 0; i < size; i++) {
                // Example: page 3 with i = 0 gives floor 41. With reverseOrder and a ReplyNum of
                // 100, it becomes 100 - 41 + 1 = 60.
                int floor = pageStartFloor + i;
                if (reverseOrder) {
                    floor = topic.ReplyNum - floor + 1;
                }
                // i + 1 is the reply's 1-based position on this page and becomes its quote index.
                builder.append(CommentHtmlBuilder.buildReplyItem(
                        context, replies.get(i), floor, topic.Topic.UserId, i + 1, imageEnabled));
            }
            // loadFromEnd wins when both flags are set. With neither flag set, the cursor keeps
            // its constructor value.
            if (loadFromEnd) {
                lastReplyId = replies.get(size - 1).ReplyCommentId;
            } else if (loadFromStart && size > 0) {
                lastReplyId = replies.get(0).ReplyCommentId;
            }
        }
        return builder.toString();
    }

    /**
     * Shown only when the current page number equals the last page number.
     */
    public String getLoadMoreHtml() {
        if (pageNo == lastPage) {
            return "<article class=\"morLink\"><a href=\"yitujz://loadMore\">获取最新回帖</a></article>";
        }
        return "";
    }

    public String getNextCursor() {
        return "" + lastReplyId;
    }

    public String fillTemplate(String template) {
        return String.format(template,
                getTopicSubject(),
                getCssBaseUrl(),
                getBodyClass(),
                getTopicBodyHtml(),
                getCommentListHtml(),
                getLoadMoreHtml(),
                getNextCursor());
    }
}
