/*
 * Renders a full answer page. Settings and theme are read once in the constructor. Each getter
 * then turns the answer entity into one HTML or attribute fragment, and fillTemplate feeds
 * twenty-two of them, in fixed order, into a template the caller supplies. The comment list under
 * the answer is delegated to QuestionHtml.buildCommentList with the page number and size.
 * Stylesheet and script references come from QuestionHtml helpers keyed by the layout mode.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.circle.html.QuestionHtml;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.entity.circle.AnswerDetailsEntity;
import com.dortavel.util.AppSettingsStore;

public class AnswerPageRenderer {

    /**
     * Taken from the settings' getPageSize value and read only by getBodyClass.
     */
    private int textSize;
    private boolean useFullText;
    private int pageNo;
    private int layoutMode;
    private int pageSize;
    private AnswerDetailsEntity answer;
    private Context context;

    public AnswerPageRenderer(Context ctx, AnswerDetailsEntity data, int page, int size) {
        QueryParams settings = new AppSettingsStore(ctx.getApplicationContext()).getSettings();
        this.textSize = settings.getPageSize();
        // Any non-zero getTotal value sends getDetailHtml down the replaceImageTags path; zero
        // uses hideImages.
        this.useFullText = settings.getTotal() != 0;
        this.context = ctx;
        this.layoutMode = QuestionHtml.getThemeId(ctx);
        this.answer = data;
        this.pageNo = page;
        this.pageSize = size;
    }

    public String getBodyClass() {
        // 0 selects the small text size, 2 the large one
        switch (this.textSize) {
            case 0:
                return "class=\"ddBody small\"";
            case 2:
                return "class=\"ddBody large\"";
            default:
                return "class=\"ddBody\"";
        }
    }

    /**
     * Both answer and its QuestionInfo must be non-null. The subject is HTML-encoded, and the date
     * comes from the question's post time, not the answer's.
     */
    public String getTitleHtml() {
        return String.format(
                "<section class=\"qatopdiv\"><h1  onclick=\"titleOnClick();\"><span>问</span>%1$s</h1><p>%2$s</p></section>",
                escapeHtml(answer.Subject), DateUtils.formatDateString(answer.QuestionInfo.PostTime));
    }

    private static String escapeHtml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Layout mode 1 yields plain "warp", and every other mode adds the bg-white class.
     */
    public String getWarpClass() {
        return layoutMode == 1 ? "warp" : "warp  bg-white";
    }

    public String getHeadLink() {
        return "android://headPortraitOnClick?UserId=" + answer.UserId;
    }

    public String getAvatarSrc() {
        String theme = "" + HtmlContentFormatter.getThemeId(context);
        String cssBase = "file:///data/data/com.dortavel.dongdongbroker/app_CSS/" + theme;
        return String.format("%1$s/img_holder.gif\" data-original=\"%2$s", cssBase, escapeHtml(answer.UserFace));
    }

    public String getUserName() {
        return " " + escapeHtml(answer.UserName);
    }

    public String getAnswerId() {
        return "" + answer.AnswerId;
    }

    /**
     * The item and page arguments are fixed at 0 here, whereas QuestionAnswerRenderer passes its
     * real indexes to the same handler.
     */
    public String getPraiseScript() {
        return String.format("answerItemPraiseClick(event,%1$s,%2$s,%3$s)",
                answer.AnswerId, 0, 0);
    }

    public String getPraiseClass() {
        return "dzan";
    }

    public String getPraiseCount() {
        return "" + answer.PraiseCount;
    }

    /**
     * Uses the same helper order as the list renderers, then prefixes the answer icon span to the
     * processed body.
     */
    public String getDetailHtml() {
        String html = answer.Detail;
        html = useFullText ? QuestionHtml.replaceImageTags(html) : QuestionHtml.hideImages(html);
        html = "<span class=\"qaicon\">答</span>" + QuestionHtml.replaceAtMentions2(QuestionHtml.extractAlt(html));
        return html;
    }

    public String getRewardLink() {
        return "android://reward?RewardCount=" + answer.RewardCount;
    }

    public String getRewardCount() {
        return "" + answer.RewardCount;
    }

    public String getAnswerClass() {
        return "answer-2";
    }

    /**
     * Returns an empty string when the answer or its comment list is missing or empty. Otherwise
     * it returns a heading with ReplyCount and a show-all label that starts hidden through
     * display:none.
     */
    public String getReplyTitle() {
        return answer == null || answer.CommentList == null || answer.CommentList.size() == 0 ? "" :
                "<h2 >回复 (" + answer.ReplyCount + ")<div class=\"moren-a\">" +
                        "<p id=\"show_all_answer_label\" onclick=\"showAllAnswer()\" style=\"display:none\">查看全部 &gt; </p>" +
                        "</div></h2>";
    }

    public String getCommentListHtml() {
        return QuestionHtml.buildCommentList(context, answer, pageNo, pageSize);
    }

    /**
     * The three resource getters each pass layoutMode to a QuestionHtml helper and fill template
     * slots eighteen to twenty.
     */
    public String getScriptHtml() {
        return QuestionHtml.buildCssUrl(layoutMode);
    }

    public String getFooterHtml() {
        return QuestionHtml.getJqueryUrl(layoutMode);
    }

    public String getHeaderHtml() {
        return QuestionHtml.getLazyloadUrl(layoutMode);
    }

    public String getPostTime() {
        return DateUtils.formatDateString(answer.PostTime);
    }

    /**
     * Here answer.UserId is compared as a string against the question author's id, so the badge
     * appears on an answer by the question's own author. QuestionInfo must be non-null.
     */
    public String getAuthorBadge() {
        return answer.UserId.equals(String.valueOf(answer.QuestionInfo.UserId))
                ? "<span class=\"sf\">题主</span>" : "";
    }

    public String getBlankPlaceholder() {
        return "";
    }

    /**
     * Java evaluates these getters left to right. The template must take twenty-two positional
     * arguments, and any literal percent sign in it must be doubled.
     */
    public String fillTemplate(String template) {
        return String.format(template,
                getBlankPlaceholder(),
                getBodyClass(),
                getTitleHtml(),
                getWarpClass(),
                getHeadLink(),
                getAvatarSrc(),
                getUserName(),
                getAnswerId(),
                getPraiseScript(),
                getPraiseClass(),
                getPraiseCount(),
                getDetailHtml(),
                getRewardLink(),
                getRewardCount(),
                getAnswerClass(),
                getReplyTitle(),
                getCommentListHtml(),
                getScriptHtml(),
                getFooterHtml(),
                getHeaderHtml(),
                getPostTime(),
                getAuthorBadge());
    }
}
