/*
 * Builds the HTML pieces for one answer in a question's answer list and formats them into a
 * template the caller supplies, using eighteen arguments. The constructor fixes the answer entity,
 * its item and page indexes, the detail flag and the viewer's id, and the getters read only that
 * state. The body and image list come from QuestionHtml helpers driven by the detail flag. Entity
 * text is HTML-encoded before it is placed in markup.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.circle.html.QuestionHtml;
import com.dortavel.common.util.DateUtils;
import com.dortavel.entity.circle.QuestionDetailsAnswerListEntity;

public class QuestionAnswerRenderer {

    private int itemIndex;
    private int pageIndex;
    private QuestionDetailsAnswerListEntity answer;
    private String currentUserId;
    private Context context;
    private boolean showDetail;

    public QuestionAnswerRenderer(Context ctx, QuestionDetailsAnswerListEntity data,
                                  int item, int page, boolean isDetail, String userId) {
        this.context = ctx;
        this.answer = data;
        this.itemIndex = item;
        this.pageIndex = page;
        this.showDetail = isDetail;
        this.currentUserId = userId;
    }

    /**
     * The result is meant to sit in a double-quoted src attribute. The embedded quotes end src at
     * the placeholder gif and add a data-original attribute holding the encoded avatar URL.
     */
    public String getAvatarSrc() {
        String theme = "" + HtmlContentFormatter.getThemeId(context);
        String cssBase = "file:///data/data/com.dortavel.dongdongbroker/app_CSS/" + theme;
        return String.format("%1$s/img_holder.gif\" data-original=\"%2$s", cssBase, escapeHtml(answer.UserFace));
    }

    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public String getUserName() {
        return " " + escapeHtml(answer.UserName);
    }

    /**
     * AnswerId, itemIndex and pageIndex are inserted into the handler call without quotes, in that
     * order.
     */
    public String getPraiseScript() {
        return String.format("answerItemPraiseClick(event,%1$s,%2$s,%3$s)",
                answer.AnswerId, itemIndex, pageIndex);
    }

    public String getPraiseStyle() {
        return answer.IsPraised ? "yzan" : "dzan";
    }

    public String getPraiseCountText() {
        return "" + answer.PraiseCount;
    }

    /**
     * The image step chosen by showDetail runs before alt extraction and mention rewriting.
     * Separate image markup also comes from getImagesHtml.
     */
    public String getDetailHtml() {
        String html = answer.Detail;
        html = showDetail ? QuestionHtml.replaceImageTags(html) : QuestionHtml.hideImages(html);
        html = QuestionHtml.extractAlt(html);
        html = QuestionHtml.replaceAtMentions2(html);
        return html;
    }

    public String getAnswerId() {
        return "" + answer.AnswerId;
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
        return String.format("headPortraitOnClick(event,%1$s)", answer.UserId);
    }

    public String getPostTimeText() {
        return DateUtils.formatDateString(answer.PostTime);
    }

    /**
     * ReplyCount goes through String.valueOf, so a zero count prints as 0 rather than being left
     * blank.
     */
    public String getReplyCountHtml() {
        return String.format("<a  class=\"userzan\"><span class=\"ping-l\"></span>%1$s</a>",
                String.valueOf(answer.ReplyCount));
    }

    /**
     * currentUserId must be non-null. The badge shows only when it equals the answer's UserId
     * converted to a string.
     */
    public String getAuthorBadge() {
        return currentUserId.equals(String.valueOf(answer.UserId))
                ? "<span class=\"sf\">题主</span>" : "";
    }

    /**
     * Counts of zero or below show the text label; 12 shows "12".
     */
    public String getPraiseText() {
        int count = answer.PraiseCount;
        return count <= 0 ? "赞" : ("" + count);
    }

    public String getMaxHeightClass() {
        return "max-h36";
    }

    public String getEmptyLink() {
        return "javascript:void(0);";
    }

    /**
     * Adds the show-all label only when the entity sets HasMoreDetail; otherwise the slot is
     * empty.
     */
    public String getMoreDetailLink() {
        return answer.HasMoreDetail
                ? "<p class=\"textall\">查看全部 &gt; </p>"
                : "";
    }

    public String getImagesHtml() {
        return QuestionHtml.buildImageList(answer.ImageUrlList, showDetail);
    }

    /**
     * Java evaluates the arguments left to right. The template must consume all eighteen by
     * position, and a literal percent sign in it must be written %%.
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
                getAnswerId(),
                getPageIndexText(),
                getItemIndexText(),
                getHeadClickScript(),
                getMaxHeightClass(),
                getPostTimeText(),
                getReplyCountHtml(),
                getAuthorBadge(),
                getPraiseText(),
                getMoreDetailLink(),
                getImagesHtml());
    }
}
