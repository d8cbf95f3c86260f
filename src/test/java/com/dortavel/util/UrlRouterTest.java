/*
 * Feeds sample links to UrlRouter.routeUrl with a Robolectric BrowserActivity and reads the screen
 * each one starts from the activity's shadow. It checks the target class and the ids parsed out of
 * the link. The tests cover shared groups, headline articles with and without a sharing broker,
 * forum replies, and question, answer and promotion pages. The route helper asserts that a link
 * was handled and hands back the intent it started. The shared group link is the one case passed
 * true, and there the browser is also expected to be finishing.
 */
package com.dortavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;

import com.dortavel.common.util.digest.EncryptUtils;
import com.dortavel.dongdongbroker.BrowserActivity;
import com.dortavel.dongdongbroker.circle.ArticleDetailNewActivity;
import com.dortavel.dongdongbroker.circle.CommentDetailMvpActivity;
import com.dortavel.dongdongbroker.circle.YewenAnswerDetailsActivity;
import com.dortavel.dongdongbroker.circle.YewenQuestionDetailsActivity;
import com.dortavel.dongdongbroker.group.GroupAddPromotionActivity;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which screen a link opens in the in-app browser (BrowserWebViewClient hands every URL to UrlRouter). */
@RunWith(RobolectricTestRunner.class)
public class UrlRouterTest {

    /**
     * The activity is only built, not created. JUnit makes a new test instance for each test, so
     * each test gets its own activity and its own queue of started intents.
     */
    private final BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).get();

    /**
     * Fails with the URL as its message when routeUrl returns false. getNextStartedActivity takes
     * the intent off the queue, so each call sees only what this link started.
     */
    private Intent route(String url) {
        assertTrue(url, UrlRouter.routeUrl(browser, url, false));
        return shadowOf(browser).getNextStartedActivity();
    }

    @Test
    public void sharedGroupLinkOpensTheGroupAndFinishesTheCaller() throws Exception {
        // The payload is the base64 of 57|share|x, then URL-encoded because base64 can hold '+',
        // '/' and '='. The router has to undo both steps to reach 57, the part before the first
        // '|'.
        String payload = URLEncoder.encode(Base64.encodeToString("57|share|x".getBytes(), Base64.NO_WRAP), "utf-8");
        // The ?from=app query does not stop the match.
        assertTrue(UrlRouter.routeUrl(browser, "http://groupsite.example/GroupShare/GroupDetail/" + payload + "?from=app", true));

        Intent intent = shadowOf(browser).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(57, intent.getIntExtra("groupId", 0));
        assertTrue(browser.isFinishing());

        // a group link whose payload is no group id opens nothing, and no other pattern takes it
        String bad = Base64.encodeToString("abc|x".getBytes(), Base64.NO_WRAP);
        // The part before '|' here is abc, not a number, so no group id can be read.
        assertFalse(UrlRouter.routeUrl(browser, "http://m.portal.example/GroupShare/GroupDetail/" + bad, false));
        assertNull(shadowOf(browser).getNextStartedActivity());
        // A page on a host that matches none of the patterns gives false as well.
        assertFalse(UrlRouter.routeUrl(browser, "http://example.org/page.html", false));
    }

    @Test
    public void headlineArticleKeepsTheSharingBrokerOnlyWithAValidShareHash() {
        // A valid share hash is EncryptUtils.hashString over articleId|brokerId followed by
        // article, here 123|45article. It is sent upper-case, so the check must ignore case.
        String share = EncryptUtils.hashString("123|45article").toLowerCase();
        Intent shared = route("http://headline.portal.example/appdetail/123.html?BrokerId=45&BrokerShare=" + share.toUpperCase());
        assertEquals(ArticleDetailNewActivity.class.getName(), shared.getComponent().getClassName());
        assertEquals(123, shared.getIntExtra("articleId", 0));
        // Because the hash matches, BrokerId 45 reaches the screen as AgentUserCardUserId.
        assertEquals(45, shared.getIntExtra("AgentUserCardUserId", -1));

        // Lower-case parameter names, https, a test host and a /detail/ path without .html are all
        // accepted. The hash 00ff does not match, though.
        Intent forged = route("https://headline.test.portal.example/detail/123?brokerid=45&brokershare=00ff");
        assertEquals(123, forged.getIntExtra("articleId", 0));
        // 0 rather than the default -1 shows that the extra is put with 0, not left out.
        assertEquals(0, forged.getIntExtra("AgentUserCardUserId", -1));

        // A bare id page on a news host with a city part also opens the article screen.
        Intent news = route("http://news.sh.portal.example/555.html");
        assertEquals(ArticleDetailNewActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(555, news.getIntExtra("articleId", 0));
    }

    @Test
    public void headlineArticleWithOtherParametersOpensWithoutABroker() {
        // A query without BrokerId and BrokerShare still opens the article, with the broker extra
        // set to 0.
        Intent article = route("http://headline.portal.example/detail/123.html?from=timeline&isappinstalled=0");
        assertEquals(ArticleDetailNewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(123, article.getIntExtra("articleId", 0));
        assertEquals(0, article.getIntExtra("AgentUserCardUserId", -1));
    }

    @Test
    public void forumLinksOpenTheCommentAtTheReplyTheyName() {
        // In bbs-detail-123-4 the first number is the comment. Together with replyid 56, the 4
        // gives floor 60.
        Intent reply = route("http://bbs.portal.example/sh/bbs-detail-123-4.html?replyid=56");
        assertEquals(CommentDetailMvpActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(123, reply.getIntExtra("commentId", 0));
        assertEquals(60, reply.getIntExtra("floor", -1));
        assertEquals(56, reply.getIntExtra("ReplyId", 0));

        Intent plain = route("http://bbs.portal.example/sh/bbs-detail-88-2.html");
        assertEquals(CommentDetailMvpActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals(88, plain.getIntExtra("commentId", 0));
        // With no replyid, ReplyId is put as 0 rather than left out, and link number 2 gives
        // pageIndex 1.
        assertEquals(0, plain.getIntExtra("ReplyId", -1));
        assertEquals(1, plain.getIntExtra("pageIndex", 0));
    }

    @Test
    public void replyLinkWithoutAPageOpensTheCommentAtTheReply() {
        // With no second number, floor is 0 while the reply id still reaches ReplyId.
        Intent reply = route("http://bbs.portal.example/sh/bbs-detail-123.html?replyid=56");
        assertEquals(CommentDetailMvpActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(123, reply.getIntExtra("commentId", 0));
        assertEquals(0, reply.getIntExtra("floor", -1));
        assertEquals(56, reply.getIntExtra("ReplyId", 0));
    }

    @Test
    public void questionAnswerAndPromotionLinks() {
        // detail-31-2 opens question 31, and the trailing 2 is not checked here.
        Intent question = route("http://m.portal.example/wen/detail-31-2.html");
        assertEquals(YewenQuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(31, question.getIntExtra("QuestionId", 0));

        Intent answer = route("http://m.portal.example/wen/da-32.html");
        assertEquals(YewenAnswerDetailsActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(32, answer.getIntExtra("AnswerId", 0));

        // In 3-45-list-6 the second number, 45, becomes the GroupId.
        Intent list = route("http://m.portal.example/3-45-list-6.html");
        assertEquals(GroupAddPromotionActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(45, list.getIntExtra("GroupId", 0));

        // A bare numeric page on this host opens the promotion screen for that group.
        Intent single = route("http://m.portal.example/77.html");
        assertEquals(GroupAddPromotionActivity.class.getName(), single.getComponent().getClassName());
        assertEquals(77, single.getIntExtra("GroupId", 0));
    }
}
