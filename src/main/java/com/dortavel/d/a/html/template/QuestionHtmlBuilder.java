/*
 * Builds the HTML fragments for one question page and fills them into a format template supplied
 * by the caller. The constructor reads the display settings and the theme id once. Every getter
 * then works from those fields and the question entity, so a builder keeps the settings in force
 * when it was created. fillTemplate calls every getter in a fixed order. Text taken from the
 * entity is HTML-encoded through htmlText, while fragments from QuestionHtml are inserted as they
 * come.
 */
package com.dortavel.d.a.html.template;

import android.content.Context;
import android.text.TextUtils;

import com.dortavel.circle.html.HtmlContentFormatter;
import com.dortavel.circle.html.QuestionHtml;
import com.dortavel.common.util.DateUtils;
import com.dortavel.dao.image.QueryParams;
import com.dortavel.entity.circle.QuestionDetailsEntity;
import com.dortavel.util.AppSettingsStore;

public class QuestionHtmlBuilder {

    Context context;
    QuestionDetailsEntity question;
    int position;
    /**
     * Text size selector read from getPageSize: 0 is small, 2 is large and any other value is
     * normal, as decided in getBodyClass.
     */
    int bodyStyle;
    boolean compressedDetail;
    /**
     * Theme id: the value 1 selects the wrap class without bg-white and adds the answer-black
     * icon.
     */
    int themeType;

    public QuestionHtmlBuilder(Context context, QuestionDetailsEntity question, int position) {

        AppSettingsStore store = new AppSettingsStore(context.getApplicationContext());
        QueryParams settings = store.getSettings();

        this.bodyStyle = settings.getPageSize();
        // Any nonzero total turns this on, so 0 gives false and 3 gives true; it decides whether
        // getDetailHtml replaces images or hides them.
        this.compressedDetail = (settings.getTotal() == 0 ? false : true);


        this.themeType = QuestionHtml.getThemeId(context);

        this.context = context;
        this.question = question;
        this.position = position;
        // A null question becomes an empty entity so every getter can read fields without a null
        // check; they then see default values, and ProjectId 0, for example, hides the project
        // section.
        if (this.question == null) {
            this.question = new QuestionDetailsEntity();
        }
    }

    public String getSubject() {
        return question.Subject;
    }

    public String getBodyClass() {
        // Case 1 shares its branch with default, so any value other than 0 and 2, such as 5, gets
        // the plain body class.
        switch (bodyStyle) {
            case 0:
                return "class=\"ddBody small\"";
            case 1:
            default:
                return "class=\"ddBody\"";
            case 2:
                return "class=\"ddBody large\"";
        }
    }

    public String getFromProjectHtml() {

        // A ProjectId of 0 means there is no project, and the empty string leaves the template
        // slot blank.
        if (question.ProjectId == 0) {
            return "";
        }


        return String.format(
                "<section class=\"from\">来自：%1$s <a href=\"%2$s\" >进入圈子</a></section>",
                htmlText(question.ProjectName),
                "android://community?ProjectId=" + question.ProjectId);
    }

    public String getWrapClass() {
        if (this.themeType == 1) {
            return "warp";
        } else {
            return "warp bg-white";
        }
    }

    public String getTitleHtml() {
        return "<span>问</span>" + htmlText(this.question.Subject);
    }


    public String getAvatarHtml() {
        String cssFolder = "file:///data/data/com.dortavel.dongdongbroker/app_CSS/" + HtmlContentFormatter
                .getThemeId(context);
        // The result is meant to sit inside a quoted src attribute: it closes that attribute after
        // the placeholder image and opens data-original with the encoded face URL, so the template
        // must supply the outer quotes.
        return String.format(
                "%1$s/img_holder.gif\" data-original=\"%2$s",
                cssFolder,
                htmlText(this.question.UserFace)
        );
    }

    public String getUserName() {
        return question.UserName;
    }

    public String getLocationHtml() {
        // A null or empty location yields an empty string rather than an empty span.
        if (TextUtils.isEmpty(question.LocationName))
            return "";
        return String.format("<span><em class=\"ding-w\"></em>%1$s</span>", htmlText(question.LocationName));
    }

    public String getAnswerCountText() {
        return "" + this.question.AnswerCount;
    }

    public String getDetailHtml() {

        String detail = this.question.Detail;
        // Image handling runs first, and alt extraction and mention replacement then work on its
        // output, so this order decides what those later passes see.
        if (this.compressedDetail) {
            detail = QuestionHtml.replaceImageTags(detail);
        } else {
            detail = QuestionHtml.hideImages(detail);
        }

        detail = QuestionHtml.extractAlt(detail);

        detail = QuestionHtml.replaceAtMentions2(detail);

        return detail;
    }


    public String getRewardUrl() {
        return "android://reward?RewardCount=" + question.RewardCount;
    }

    public String getRewardCountText() {
        return "" + this.question.RewardCount;
    }

    public String getAnswerIcon() {
        if (this.themeType == 1) {
            return "answer-black";
        } else {
            return "";
        }
    }

    public String getAnswerHtml() {
        return QuestionHtml.buildAnswerList(context, question, position);
    }

    public String getAnswerSummary() {
        // The header appears only when answers were loaded, but the number it shows is
        // AnswerCount, not the list size.
        if (question != null && question.AnswerList != null && question.AnswerList.size() != 0)
            return QuestionHtml.buildAnswerHeader(question.AnswerCount);
        return "";
    }

    public String getHeaderHtml() {
        return QuestionHtml.buildCssUrl(themeType);
    }

    public String getFooterHtml() {
        return QuestionHtml.getJqueryUrl(themeType);
    }

    public String getExtraHtml() {
        return QuestionHtml.getLazyloadUrl(themeType);
    }

    public String getUserUrl() {
        return "android://headPortraitOnClick?UserId=" + this.question.UserId;
    }

    public String getFormattedPostTime() {
        return (DateUtils.formatDateString(question.PostTime));
    }

    // 按模板中占位符的顺序填充各部分内容
    public String fillTemplate(String template) {
        // The nth argument fills the nth %s or the %n$s specifier, so the template must follow
        // exactly this order; the detail body, for example, is the eleventh value.
        String content = String.format(template,
                htmlText(getSubject()),
                getBodyClass(),
                getFromProjectHtml(),
                getWrapClass(),
                getTitleHtml(),
                getAvatarHtml(),
                htmlText(getUserName()),
                getLocationHtml(),
                getAnswerCountText(),
                getEmptySlot(),
                getDetailHtml(),
                getRewardUrl(),
                getRewardCountText(),
                getAnswerIcon(),
                getAnswerHtml(),
                getAnswerSummary(),
                getHeaderHtml(),
                getFooterHtml(),
                getExtraHtml(),
                getUserUrl(),
                getFormattedPostTime(),
                getWorkForMeDiv()
        );
        return content;
    }

    /**
     * Fills the tenth position with nothing, so the later arguments keep their positions.
     */
    public String getEmptySlot() {
        return "";
    }

    public String getWorkForMeDiv() {
        return "<div id=\"workForMe\"></div>";
    }

    /**
     * Encodes HTML special characters; null passes through, and String.format prints a null
     * argument as the text null.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
