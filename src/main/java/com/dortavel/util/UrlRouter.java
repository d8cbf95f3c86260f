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
     * Flag 2 is Pattern.CASE_INSENSITIVE, duplicating the inline (?i).
     */
    public static boolean isZtDetailUrl(BaseActivity paramBaseActivity, String paramString)
    {
        return Pattern.compile("(?i)http:\\/\\/headline.portal.example\\/ztdetail\\/(\\d+).html", 2).matcher(paramString).find();
    }

    /**
     * Tries the patterns in order and opens the first match. Returns true once a screen is started
     * and false when none matches. When paramBoolean is set, the calling activity finishes after
     * navigation.
     */
    public static boolean routeUrl(BaseActivity paramBaseActivity, String paramString, boolean paramBoolean)
    {
        Matcher localMatcher1 = Pattern.compile("(?i)http:\\/\\/(circle.portal|groupsite|www.groupsite|m.portal|im.portal).example\\/GroupShare\\/GroupDetail\\/(.*)", 2).matcher(paramString);
        if (localMatcher1.find())
        {
            String str1 = localMatcher1.group(0).replaceAll("(?i)http:\\/\\/(circle.portal|groupsite|www.groupsite|m.portal|im.portal).example\\/GroupShare\\/GroupDetail\\/(.*)", "$2");
            // A malformed group link is logged, and handling continues with the later patterns.
            try
            {
                // A tail such as "X%3D?from=app" becomes "X%3D", then "X=" after URL decoding,
                // before Base64 decoding.
                if (str1.contains("?"))
                    str1 = str1.split("\\?")[0];
                String str2 = URLDecoder.decode(str1, "utf-8");
                String str3 = new String(Base64.decode(str2, 0));
                // the decoded payload starts with the group id, followed by "|"-separated fields
                int i = Integer.parseInt(str3.split("\\|")[0]);
                ActivityNavigator.startGroupDetail(paramBaseActivity, i);
                if (paramBoolean)
                    paramBaseActivity.finish();
                return true;
            }
            catch (Exception localException5)
            {
                localException5.printStackTrace();
            }
        }
        Matcher localMatcher2 = Pattern.compile("(?i)^https?://headline(\\.test)?\\.portal\\.example/(app)?detail/(\\d+)(\\.html)?", 2).matcher(paramString);
        if (localMatcher2.find())
        {
            try
            {
                String str6 = localMatcher2.group(0).replaceAll("(?i)^https?://headline(\\.test)?\\.portal\\.example/(app)?detail/(\\d+)(\\.html)?", "$3");
                // Lower-casing lets the query names and the share hash match regardless of case.
                Uri localUri = Uri.parse(paramString.toLowerCase());
                int j;
                // Any query without brokerid throws and falls through to the later patterns. A
                // brokerid is kept only with a matching brokershare, otherwise 0.
                if (!TextUtils.isEmpty(localUri.getQuery()))
                {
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
        // Group 2 is the news id. The blocks from here on have no catch, so an id outside int
        // range throws out of this method.
        Matcher localMatcher3 = Pattern.compile("http:\\/\\/news(\\.\\w+)?.portal.example\\/(\\d+).html", 2).matcher(paramString);
        if (localMatcher3.find())
        {
            int k = Integer.parseInt(localMatcher3.group(0).replaceAll("http:\\/\\/news(\\.\\w+)?.portal.example\\/(\\d+).html", "$2"));
            ActivityNavigator.startCommentDetailFromProject(paramBaseActivity, k);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Must stay before the general -detail- pattern below, which also matches these URLs.
        // replyid has to be the first query parameter. ".../bbs-detail-123-4.html?replyid=56"
        // gives id 123, page 4 (offset 60) and reply 56.
        Matcher localMatcher4 = Pattern.compile("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", 2).matcher(paramString);
        if (localMatcher4.find())
        {
            String str7 = localMatcher4.group(0).replaceAll("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", "$1");
            String str8 = localMatcher4.group(0).replaceAll("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", "$3");
            String str9 = localMatcher4.group(0).replaceAll("(?i).portal.example/.+-detail-(\\d+)([\\d-]*-(\\d+))?.html\\?replyid=(\\d+)", "$4");
            if (!TextUtils.isEmpty(str8) && !"null".equals(str8))
            {
                // page number to offset, 20 replies per page
                ActivityNavigator.startCommentDetailMvp(paramBaseActivity, 0, 0, Integer.parseInt(str7), (Integer.parseInt(str8) - 1) * 20, Integer.parseInt(str9), 0);
            }
            else
            {
                ActivityNavigator.startCommentDetailMvp(paramBaseActivity, 0, 0, Integer.parseInt(str7), 0, Integer.parseInt(str9), 0);
            }
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Matches any -detail- page and uses the first number after -detail-.
        Matcher localMatcher5 = Pattern.compile("(?i).portal.example.+-detail-(\\d+)-?.*.html", 2).matcher(paramString);
        if (localMatcher5.find())
        {
            int m = Integer.parseInt(localMatcher5.group(0).replaceAll("(?i).portal.example.+-detail-(\\d+)-?.*.html", "$1"));
            ActivityNavigator.startCommentDetailMvpDefault(paramBaseActivity, 0, 0, m);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        Matcher localMatcher6 = Pattern.compile("(?i)http:\\/\\/m.portal.example\\/wen\\/detail-(\\d+)-?.*.html", 2).matcher(paramString);
        if (localMatcher6.find())
        {
            int n = Integer.parseInt(localMatcher6.group(0).replaceAll("(?i)http:\\/\\/m.portal.example\\/wen\\/detail-(\\d+)-?.*.html", "$1"));
            ActivityNavigator.startYewenQuestionDetailsDefault(paramBaseActivity, n, 0);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Same shape as the pattern above, with da- in place of detail-.
        Matcher localMatcher7 = Pattern.compile("(?i)http:\\/\\/m.portal.example\\/wen\\/da-(\\d+)-?.*.html", 2).matcher(paramString);
        if (localMatcher7.find())
        {
            int i1 = Integer.parseInt(localMatcher7.group(0).replaceAll("(?i)http:\\/\\/m.portal.example\\/wen\\/da-(\\d+)-?.*.html", "$1"));
            ActivityNavigator.startYewenAnswerDetails(paramBaseActivity, i1, 0);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        // Uses the second number, so "/3-45-list-6.html" opens 45. Flag 2 makes this pattern
        // case-insensitive even without (?i).
        Matcher localMatcher8 = Pattern.compile("http:\\/\\/m.portal.example\\/(\\d+)-(\\d+)-list-(\\d+).html", 2).matcher(paramString);
        if (localMatcher8.find())
        {
            int i6 = Integer.parseInt(localMatcher8.group(0).replaceAll("http:\\/\\/m.portal.example\\/(\\d+)-(\\d+)-list-(\\d+).html", "$2"));
            ActivityNavigator.startAddPromotion(paramBaseActivity, i6, null);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        Matcher localMatcher9 = Pattern.compile("http:\\/\\/m.portal.example\\/(\\d+).html", 2).matcher(paramString);
        if (localMatcher9.find())
        {
            int i7 = Integer.parseInt(localMatcher9.group(0).replaceAll("http:\\/\\/m.portal.example\\/(\\d+).html", "$1"));
            ActivityNavigator.startAddPromotion(paramBaseActivity, i7, null);
            if (paramBoolean)
                paramBaseActivity.finish();
            return true;
        }
        return false;
    }

    /**
     * brokershare must equal the lowercased hash of "articleId|brokerId" followed by "article",
     * such as "123|45article". A missing brokershare throws, and the caller catches it.
     */
    private static boolean verifyBrokerShare(String paramString1, int paramInt, String paramString2)
    {
        String str = EncryptUtils.hashString(paramString1 + "|" + paramInt + "article").toLowerCase();
        return paramString2.equals(str);
    }
}
