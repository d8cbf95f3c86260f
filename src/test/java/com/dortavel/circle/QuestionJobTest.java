package com.dortavel.circle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.service.post.PostService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static com.dortavel.circle.CirclePostJobTest.activityClass;
import static com.dortavel.circle.CirclePostJobTest.created;
import static com.dortavel.circle.CirclePostJobTest.next;
import static com.dortavel.circle.CirclePostJobTest.openCircle;
import static com.dortavel.circle.CirclePostJobTest.tap;
import static com.dortavel.circle.CirclePostJobTest.tapShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q&A: from a circle the broker asks a question (once with no content, which is refused; once inviting a broker
 * found by name), then a second one; the questions are listed, one opens (saying its circle) and is answered, and
 * the answer opens; 邀请回答 on its page invites a second broker. Each invitee finds the 问问 notice naming the asker
 * and the question under 消息, and its link opens the question's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class QuestionJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    public static void ask(Activity circle, String title, String content, String invitee) {
        ActivityController<? extends Activity> opened = CirclePostJobTest.openEditor(circle, R.id.imgv_post_wenwen);
        Activity editor = opened.get();
        ((EditText) editor.findViewById(R.id.actv_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_content)).setText(content);
        if (invitee != null) {   // 邀请: the broker found by name and picked
            tapShown(editor.findViewById(R.id.llyt_invite));
            CommentAndAtNotifyJobTest.pickBroker(editor, invitee);
            StartRunner.awaitShown(editor.findViewById(R.id.tv_invite_username), invitee);
        }
        // an empty content is refused (内容不能为空)
        CirclePostJobTest.send(opened, content.isEmpty(), "Question", "PostQuestionV2");
    }

    /** The question's page is drawn: its web view tells it so, as a browser does (the bottom bar takes taps from then). */
    public static void drawn(Activity page) {
        WebView view = ((com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView) page.findViewById(R.id.wv_detail)).getRefreshableView();
        shadowOf(view).getWebViewClient().onPageFinished(view, null);
    }

    /** The page a web view under the view was given last, or null. */
    public static String loaded(View view) {
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            return page == null ? null : page.data;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String page = loaded(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** Taps the list's row that shows the text, as its adapter binds the row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void clickRow(RecyclerView list, String text) {
        StartRunner.row(list, text).performClick();
    }

    @Test
    public void twoQuestionsAreListedAndOneAnswered() throws Exception {
        StartRunner.fetchToken();
        User expert = StartRunner.signIn("13800001704", "过户专家");
        User loans = StartRunner.signIn("13800001705", "贷款顾问");
        StartRunner.signIn("13800001703", "提问人");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(home);
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        Activity circle = openCircle(home, "滨江花园");
        ask(circle, "没有内容的问题", "", null);
        ask(circle, "二手房过户要多久", "材料齐全的情况下", "过户专家");
        java.util.List<java.util.Map<String, Object>> asked = StartRunner.server.stored("Question", "PostQuestionV2");
        assertEquals(String.valueOf(expert.getUserId()), String.valueOf(asked.get(asked.size() - 1).get("InviteUserId")));
        ask(circle, "公积金贷款额度怎么算", "双职工家庭", null);
        // the circle lists both questions among its posts, the newest first; the first opens
        Activity again = openCircle(home, "滨江花园");
        RecyclerView posts = StartRunner.await(() -> (RecyclerView) again.findViewById(R.id.rlcy_post));
        String shown = StartRunner.await(() -> StartRunner.rows(posts).contains("二手房过户要多久") ? StartRunner.rows(posts) : null);
        assertTrue(shown, shown.indexOf("公积金贷款额度怎么算") < shown.indexOf("二手房过户要多久"));
        assertFalse(shown, shown.contains("没有内容的问题"));
        tapShown(StartRunner.shownRow(posts, "二手房过户要多久", 100));
        Activity question = next(again);
        String html = StartRunner.await(() -> loaded(question.getWindow().getDecorView()));
        assertTrue(html, html.contains("材料齐全的情况下"));
        // from its circle, under the asker's face (none kept: the placeholder)
        assertTrue(html, html.contains("来自：滨江花园"));
        assertFalse(html, html.contains("data-original=\"null\""));
        // the face is an image and the asker's name shows beside it; no markup shows as text
        assertTrue(html, html.matches(
                "(?s).*<img class=\"userHead\" src=\"[^\"]*/img_holder.gif\" data-original=\"[^\"]*\"/>.*"));
        String text = html.replaceAll("(?s)<script.*?</script>|<[^>]*>", "");
        assertTrue(text, text.contains("提问人") && !text.contains("data-original") && !text.contains("img_holder"));
        // the broker answers it; the answer opens
        drawn(question);
        tapShown(question.findViewById(R.id.ll_bottom_bar_root).findViewById(R.id.llyt_yewen_bottom_bar_answer));
        ActivityController<? extends Activity> reply = CirclePostJobTest.created(question);
        ((EditText) reply.get().findViewById(R.id.et_content)).setText("一般七到十个工作日");
        tap(reply.get().findViewById(R.id.tv_post));
        assertTrue(reply.get().isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        Intent send = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        Robolectric.buildIntentService(PostService.class, send).create().handleIntent();
        Intent opened = StartRunner.await(() -> shadowOf(question).getNextStartedActivity());
        Activity answer = Robolectric.buildActivity(activityClass(opened), opened).setup().get();
        String answerHtml = StartRunner.await(() -> loaded(answer.getWindow().getDecorView()));
        assertTrue(answerHtml, answerHtml.contains("一般七到十个工作日"));
        assertTrue(answerHtml, answerHtml.contains("二手房过户要多久"));

        // 邀请回答 on the question's page: 贷款顾问, found by name and picked, is invited
        tapShown(question.findViewById(R.id.ll_bottom_bar_root).findViewById(R.id.llyt_yewen_bottom_bar_invite_reply));
        CommentAndAtNotifyJobTest.pick(shadowOf(question).getNextStartedActivity(), "贷款顾问");
        for (User invitee : new User[]{expert, loans}) {
            String page = invitation(invitee, "提问人邀请您回答问题：二手房过户要多久");
            assertTrue(page, page.contains("二手房过户要多久") && page.contains("材料齐全的情况下"));
        }
    }

    /**
     * The invitee, signed in again: 消息 -> 通知 -> 问问, the notice that shows the text; what the page its link opens
     * shows, as the browser gets it.
     */
    private static String invitation(User invitee, String text) throws java.io.IOException {
        MessagesJobTest.signInAgain(invitee);
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        ListView notices = MessagesJobTest.tab(home, 1).findViewById(R.id.lv_message);
        StartRunner.await(() -> MessagesJobTest.rows(notices).contains("问问") ? true : null);
        MessagesJobTest.tap(notices, "wenwen_notice");
        Activity wen = next(home);
        RecyclerView list = wen.findViewById(R.id.rclv_message_list);
        StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains(text) ? true : null);
        TextView shown = StartRunner.row(list, text).findViewById(R.id.tv_whisper_text);
        Spanned links = (Spanned) shown.getText();
        for (ClickableSpan link : links.getSpans(0, links.length(), ClickableSpan.class)) {
            link.onClick(shown);
        }
        String url = shadowOf((WebView) next(wen).findViewById(R.id.wv_browser)).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
