/*
 * Posts in a circle, opens the post's page and comments on it through the editor its comment bar
 * opens, first with an empty text and then with a real one. It then reopens the post and answers
 * the comment through that comment's reply link. `comment` serves for both the comment and the
 * reply: it picks up the editor the page started, and for a non-empty text runs the queued
 * PostService by hand and waits for the server's CommentReplyV2 store to grow. Each reopening
 * builds a new page screen from the same circle screen, and the assertions read the HTML the
 * page's web view was given.
 */
package com.dortavel.circle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;
import com.dortavel.service.post.PostService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.dortavel.circle.CirclePostJobTest.created;
import static com.dortavel.circle.CirclePostJobTest.next;
import static com.dortavel.circle.CirclePostJobTest.openCircle;
import static com.dortavel.circle.CirclePostJobTest.tap;
import static com.dortavel.circle.CirclePostJobTest.tapOnPage;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comments on a post: the broker opens a post of a circle and comments on it (once with nothing written, which is
 * refused), then answers that comment through its 回复; the post shows both, in the order written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class PostCommentJobTest {

    /**
     * Runs once before the tests, so every job of the class shares one server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** Writes in the comment editor the screen opened last; an empty text is refused. */
    static void comment(Activity post, String content) {
        // Builds the editor from the intent the post started last, so the call must follow the tap
        // that opened it.
        ActivityController<? extends Activity> editor = created(post);
        ((EditText) editor.get().findViewById(R.id.et_content)).setText(content);
        tap(editor.get().findViewById(R.id.tv_action));
        Application app = RuntimeEnvironment.getApplication();
        if (content.isEmpty()) {
            // refused ("内容不能为空"): the editor stays open and nothing is sent
            assertFalse(editor.get().isFinishing());
            // Only meaningful because the test drains the service queue after sign-in; any
            // leftover intent would fail this check.
            assertNull(shadowOf(app).getNextStartedService());
            // The refused editor is still open, so it is torn down here.
            editor.pause().stop().destroy();
            return;
        }
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        // The queued intent is taken and PostService run on this thread through handleIntent, so
        // the comment reaches the server before the wait below.
        Intent send = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        // Read before the service runs, so the growth awaited next comes from this comment.
        int before = StartRunner.server.stored("Community", "CommentReplyV2").size();
        Robolectric.buildIntentService(PostService.class, send).create().handleIntent();
        StartRunner.await(() -> StartRunner.server.stored("Community", "CommentReplyV2").size() > before ? true : null);
    }

    @Test
    public void aCommentAndItsReplyShowUnderThePost() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800001704", "评论人");
        // Draining here leaves the queue empty for the comment helper's checks.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(home);
        // start only queues the intent. Running it here unpacks the templates before any post page
        // is opened.
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        CirclePostJobTest.post(openCircle(home, "滨江花园"), "楼下新开了地铁口", "出行方便多了");
        // A second circle screen is opened so its list includes the post just made.
        Activity circle = openCircle(home, "滨江花园");
        RecyclerView posts = StartRunner.await(() -> (RecyclerView) circle.findViewById(R.id.rlcy_post));
        StartRunner.await(() -> StartRunner.rows(posts).contains("楼下新开了地铁口") ? true : null);
        CirclePostJobTest.tapShown(StartRunner.shownRow(posts, "楼下新开了地铁口", 100));
        Activity post = next(circle);
        // loaded returns null until the web view has been given data, so await polls it.
        assertTrue(StartRunner.await(() -> QuestionJobTest.loaded(post.getWindow().getDecorView())).contains("出行方便多了"));
        // Each tap on the comment bar opens a new editor, and the helper then picks that editor
        // up.
        tapOnPage(post, R.id.rlyt_comment);
        comment(post, "");
        tapOnPage(post, R.id.rlyt_comment);
        comment(post, "几号线的站？");
        // the post, opened again, shows the comment; its 回复 answers it
        CirclePostJobTest.tapShown(StartRunner.shownRow(posts, "楼下新开了地铁口", 100));
        // The post opens again from the same circle screen, so the page is reloaded with the new
        // comment.
        Activity again = next(circle);
        String page = StartRunner.await(() -> {
            String html = QuestionJobTest.loaded(again.getWindow().getDecorView());
            return html != null && html.contains("几号线的站？") ? html : null;
        });
        // The search starts at the comment's text, so it finds that comment's own reply link. For
        // `<a href="U">回复<`, the cut ends with `href="U`, and the text after the last quote is U.
        String reply = page.substring(0, page.indexOf("\">回复<", page.indexOf("几号线的站？")));
        WebView view = ((PullToRefreshWebView) again.findViewById(R.id.wv_detail)).getRefreshableView();
        // Passes the link to the page's WebViewClient as the WebView would on a tap; the client
        // opens the reply editor that comment picks up next.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, reply.substring(reply.lastIndexOf('"') + 1));
        // Sends the reply through the same helper as the first comment.
        comment(again, "听说是三号线");
        CirclePostJobTest.tapShown(StartRunner.shownRow(posts, "楼下新开了地铁口", 100));
        Activity third = next(circle);
        String shown = StartRunner.await(() -> {
            String html = QuestionJobTest.loaded(third.getWindow().getDecorView());
            return html != null && html.contains("听说是三号线") ? html : null;
        });
        // The reply must follow the comment on the page.
        assertTrue(shown, shown.indexOf("几号线的站？") < shown.indexOf("听说是三号线"));
    }
}
