/*
 * Builds the HTML pieces for one comment under an answer and splices them into a format template
 * the caller supplies. The constructor captures the comment entity, its item and page indexes, the
 * detail flag and the viewer's id. Each getter derives one string from that state without changing
 * it. fillTemplate calls all eighteen getters in a fixed order as positional format arguments.
 * Entity text such as the avatar URL and the name is HTML-encoded, while the body goes through
 * QuestionHtml helpers.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.circle.html.QuestionHtml;
import com.dortavel.common.util.DateUtils;
import com.dortavel.entity.circle.AnswerDetailsCommentListEntity;

public class AnswerCommentRenderer {

    private AnswerDetailsCommentListEntity comment;
    private int itemIndex;
    private int pageIndex;
    private String currentUserId;
    private boolean showDetail;
    private Context context;

    public AnswerCommentRenderer(Context ctx, AnswerDetailsCommentListEntity data,
                                 int item, int page, boolean isDetail, String userId) {
        this.context = ctx;
        this.comment = data;
        this.itemIndex = item;
        this.pageIndex = page;
        this.showDetail = isDetail;
        this.currentUserId = userId;
    }

    /**
     * The result is meant to sit inside a double-quoted src attribute. Its embedded quotes close
     * src on the placeholder gif and open data-original with the real avatar, so theme 3 yields
     * .../app_CSS/3/img_holder.gif" data-original="<encoded face URL>.
     */
    public String getAvatarSrc() {
        String theme = "" + HtmlContentFormatter.getThemeId(context);
        String cssBase = "file:///data/data/com.dortavel.dongdongbroker/app_CSS/" + theme;
        return String.format("%1$s/img_holder.gif\" data-original=\"%2$s", cssBase, escapeHtml(comment.UserFace));
    }

    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public String getUserName() {
        return " " + escapeHtml(comment.UserName);
    }

    /**
     * The comment id, answer id, itemIndex and pageIndex are inserted into the handler call
     * without quotes, in that order.
     */
    public String getPraiseScript() {
        return String.format("praiseAnswerCommentClick(event,%1$s,%2$s,%3$s,%4$s)",
                comment.CommentId, comment.AnswerId, itemIndex, pageIndex);
    }

    public String getPraiseStyle() {
        return comment.IsPraised ? "yzan" : "dzan";
    }

    public String getPraiseCountText() {
        return "" + comment.PraiseCount;
    }

    /**
     * showDetail picks which image helper runs first. Alt extraction and mention rewriting then
     * run on that result, in that order.
     */
    public String getDetailHtml() {
        String html = comment.Detail;
        html = showDetail ? QuestionHtml.replaceImageTags(html) : QuestionHtml.hideImages(html);
        html = QuestionHtml.extractAlt(html);
        html = QuestionHtml.replaceAtMentions2(html);
        return html;
    }

    public String getCommentId() {
        return "" + comment.CommentId;
    }

    /**
     * The ninth template slot carries itemIndex, and the next getter fills the tenth with
     * pageIndex.
     */
    public String getPageIndexText() {
        return "" + itemIndex;
    }

    public String getItemIndexText() {
        return "" + pageIndex;
    }

    public String getHeadClickScript() {
        return String.format("headPortraitOnClick(event,%1$s)", comment.UserId);
    }

    public String getPostTimeText() {
        return DateUtils.formatDateString(comment.PostTime);
    }

    /**
     * currentUserId must be non-null because equals is called on it. The badge shows only when it
     * matches the comment's UserId as text, e.g. "42" against 42.
     */
    public String getAuthorBadge() {
        return currentUserId.equals(String.valueOf(comment.UserId))
                ? "<span class=\"sf\">题主</span>" : "";
    }

    /**
     * A count of zero or below shows the text label instead of a number: 0 or -1 gives 赞, and 7
     * gives "7".
     */
    public String getPraiseText() {
        int count = comment.PraiseCount;
        return count <= 0 ? "赞" : ("" + count);
    }

    public String getExtraSlotA() {
        return "";
    }

    public String getExtraSlotB() {
        return "";
    }

    public String getExtraSlotC() {
        return "";
    }

    public String getExtraSlotD() {
        return "";
    }

    public String getEmptyLink() {
        return "javascript:void(0);";
    }

    /**
     * The template must take its arguments by position in this order. Formatter ignores surplus
     * arguments but throws MissingFormatArgumentException for a specifier with no argument, and a
     * literal percent sign must be written as %%.
     */
    public String fillTemplate(String template) {
        return String.format(template,
                getEmptyLink(),
                getAvatarSrc(),
                getUserName(),
                getPraiseScript(),
                getPraiseStyle(),
                getPraiseCountText(),
                getDetailHtml(),
                getCommentId(),
                getPageIndexText(),
                getItemIndexText(),
                getHeadClickScript(),
                getExtraSlotA(),
                getPostTimeText(),
                getExtraSlotB(),
                getAuthorBadge(),
                getPraiseText(),
                getExtraSlotC(),
                getExtraSlotD());
    }
}
