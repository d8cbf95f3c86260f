/*
 * Maps web links to in-app screens. routeUrl tries a fixed series of regular expressions in order,
 * pulls ids from the first match, opens the screen through ActivityNavigator, optionally finishes
 * the caller and returns true, or returns false when nothing matches. The group and article
 * branches catch their own parse errors and fall through to later patterns; the other branches let
 * a bad number propagate.
 */
package com.dortavel.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.dortavel.base.BaseActivity;
import com.dortavel.common.util.digest.EncryptUtils;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlRouter
{
    /**
     * Only the url is tested; flag 2 is Pattern.CASE_INSENSITIVE, the same as the inline (?i).
     */
    public static boolean isZtDetailUrl(BaseActivity activity, String url)
    {
        return Pattern.compile("(?i)http:\\/\\/headline.portal.example\\/ztdetail\\/(\\d+).html", 2).matcher(url).find();
    }

    /**
     * When paramBoolean is true the calling activity finishes after the target starts. The reply
     * pattern must stay ahead of the general -detail- pattern, which also matches reply links and
     * would drop the replyid.
     */
    public static boolean routeUrl(BaseActivity paramBaseActivity, String paramString, boolean paramBoolean)
    {
        // find() searches anywhere, so group(0) is only the matched part; replacing it with $2
        // keeps everything after GroupDetail/, query string included.
        Matcher groupMatcher = Pattern.compile("(?i)http:\\/\\/(circle.portal|groupsite|www.groupsite|m.portal|im.portal).example\\/GroupShare\\/GroupDetail\\/(.*)", 2).matcher(paramString);
        if (groupMatcher.find())
        {
            String encodedId = groupMatcher.group(0).replaceAll("(?i)http:\\/\\/(circle.portal|groupsite|www.groupsite|m.portal|im.portal).example\\/GroupShare\\/GroupDetail\\/(.*)", "$2");
            try
            {
                if (encodedId.contains("?"))
                    encodedId = encodedId.split("\\?")[0];
                String decodedId = URLDecoder.decode(encodedId, "utf-8");
                // The id segment is URL-decoded, then Base64-decoded with default flags.
                String payload = new String(Base64.decode(decodedId, 0));
                // the decoded payload starts with the group id, followed by "|"-separated fields
                int groupId = Integer.parseInt(payload.split("\\|")[0]);
                ActivityNavigator.startGroupDetail(paramBaseActivity, groupId);
                if (paramBoolean)
                    paramBaseActivity.finish();
                return true;
            }
            catch (Exception e)
            {
                // Invalid Base64 or a non-numeric id lands here and routing moves on to the next
                // pattern.
                e.printStackTrace();
            }
        }
        // Accepts http or https, an optional .test host part, an optional app prefix and an
        // optional .html; group 3 is the article id, e.g. "123" for a detail/123.html path.
        Matcher localMatcher2 = Pattern.compile("(?i)^https?://headline(\\.test)?\\.portal\\.example/(app)?detail/(\\d+)(\\.html)?", 2).matcher(paramString);
        if (localMatcher2.find())
        {
            try
            {
                String str6 = localMatcher2.group(0).replaceAll("(?i)^https?://headline(\\.test)?\\.portal\\.example/(app)?detail/(\\d+)(\\.html)?", "$3");
                // Lower-casing the link makes query names match in any case and lets brokershare
                // compare against the lower-cased hash.
                Uri localUri = Uri.parse(paramString.toLowerCase());
                int j;
                // A link without brokerid opens with 0. A brokerid is kept only with a matching
                // brokershare, otherwise 0.
                if (!TextUtils.isEmpty(localUri.getQueryParameter("brokerid")))
                {
                    // A non-numeric brokerid throws, is caught below, and the link falls through
                    // to later patterns.
                    j = Integer.parseInt(localUri.getQueryParameter("brokerid").trim());
                    if (!verifyBrokerShare(str6, j, localUri.getQueryParameter("brokershare")))
                        j = 0;
                }
                else
                {
                    j = 0;
                }
                ActivityNavigator.startArticleDetailNew(paramBaseActivity, Integer.parseInt(str6), 0, 0, 0, 1, j);
                if (paramBoolean)
                    paramBaseActivity.finish();
                return true;
            }
            catch (Exception localException3)
            {
                localException3.printStackTrace();
            }
        }
        // Group 2 is the news id; the unescaped dots in the host match any character.
        Matcher newsMatcher = Pattern.compile("http:\\/\\/news(\\.\\w+)?.portal.example\\/(\\d+).html", 2).matcher(paramString);
        if (newsMatcher.find())
        {
            int newsId = Integer.parseInt(newsMatcher.group(0).replaceAll("http:\\/\\/news(\\.\\w+)?.portal.example\\/(\\d+).html", "$2"));
            ActivityNavigator.startCommentDetailFromProject(paramBaseActivity, newsId);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Group 1 is the post id, group 3 the optional page number and group 4 the reply id.
        Matcher replyMatcher = Pattern.compile("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", 2).matcher(paramString);
        if (replyMatcher.find())
        {
            String postId = replyMatcher.group(0).replaceAll("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", "$1");
            String page = replyMatcher.group(0).replaceAll("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", "$3");
            String replyId = replyMatcher.group(0).replaceAll("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", "$4");
            // Without a page part, $3 expands to an empty string and the reply opens at offset 0;
            // page "3" gives (3 - 1) * 20 = 40.
            if (!TextUtils.isEmpty(page) && !"null".equals(page))
            {
                // page number to offset, 20 replies per page
                ActivityNavigator.startCommentDetailMvp(paramBaseActivity, 0, 0, Integer.parseInt(postId), (Integer.parseInt(page) - 1) * 20, Integer.parseInt(replyId), 0);
            }
            else
            {
                ActivityNavigator.startCommentDetailMvp(paramBaseActivity, 0, 0, Integer.parseInt(postId), 0, Integer.parseInt(replyId), 0);
            }
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Takes any -detail- link not already handled as a reply link; group 1 is the post id.
        Matcher detailMatcher = Pattern.compile("(?i).portal.example.+-detail-(\\d+)-?.*.html", 2).matcher(paramString);
        if (detailMatcher.find())
        {
            int postId = Integer.parseInt(detailMatcher.group(0).replaceAll("(?i).portal.example.+-detail-(\\d+)-?.*.html", "$1"));
            ActivityNavigator.startCommentDetailMvpDefault(paramBaseActivity, 0, 0, postId);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Question links under wen/detail-; group 1 is the question id.
        Matcher questionMatcher = Pattern.compile("(?i)http:\\/\\/m.portal.example\\/wen\\/detail-(\\d+)-?.*.html", 2).matcher(paramString);
        if (questionMatcher.find())
        {
            int questionId = Integer.parseInt(questionMatcher.group(0).replaceAll("(?i)http:\\/\\/m.portal.example\\/wen\\/detail-(\\d+)-?.*.html", "$1"));
            ActivityNavigator.startYewenQuestionDetailsDefault(paramBaseActivity, questionId, 0);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Answer links under wen/da-; group 1 is the answer id.
        Matcher answerMatcher = Pattern.compile("(?i)http:\\/\\/m.portal.example\\/wen\\/da-(\\d+)-?.*.html", 2).matcher(paramString);
        if (answerMatcher.find())
        {
            int answerId = Integer.parseInt(answerMatcher.group(0).replaceAll("(?i)http:\\/\\/m.portal.example\\/wen\\/da-(\\d+)-?.*.html", "$1"));
            ActivityNavigator.startYewenAnswerDetails(paramBaseActivity, answerId, 0);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Of the three numbers in a list link, only the second becomes the promotion id.
        Matcher listMatcher = Pattern.compile("http:\\/\\/m.portal.example\\/(\\d+)-(\\d+)-list-(\\d+).html", 2).matcher(paramString);
        if (listMatcher.find())
        {
            int promotionId = Integer.parseInt(listMatcher.group(0).replaceAll("http:\\/\\/m.portal.example\\/(\\d+)-(\\d+)-list-(\\d+).html", "$2"));
            ActivityNavigator.startAddPromotion(paramBaseActivity, promotionId, null);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // A plain numeric page opens the same promotion screen with that number.
        Matcher pageMatcher = Pattern.compile("http:\\/\\/m.portal.example\\/(\\d+).html", 2).matcher(paramString);
        if (pageMatcher.find())
        {
            int promotionId = Integer.parseInt(pageMatcher.group(0).replaceAll("http:\\/\\/m.portal.example\\/(\\d+).html", "$1"));
            ActivityNavigator.startAddPromotion(paramBaseActivity, promotionId, null);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Returning false tells the caller no screen was opened.
        return false;
    }

    private static boolean verifyBrokerShare(String paramString1, int paramInt, String paramString2)
    {
        // The hash input is article id, "|", broker id and "article"; article "123" with broker 5
        // gives "123|5article", and the lower-cased hash must equal paramString2 exactly.
        String str = EncryptUtils.hashString(paramString1 + "|" + paramInt + "article").toLowerCase();
        return paramString2.equals(str);
    }
}
