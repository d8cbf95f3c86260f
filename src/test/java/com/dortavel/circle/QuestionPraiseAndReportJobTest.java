package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.dortavel.circle.CirclePostJobTest.next;
import static com.dortavel.circle.CirclePostJobTest.openCircle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question of a circle, already praised by one broker: the broker praises it too (点赞成功), and its praisers' list
 * (RewardAndPraiseActivity) shows both. The broker invites another, found by a part of the name, to answer it
 * (邀请成功). Then the broker reports the question: with no reason it is refused, with a floor too long for a number
 * too, with a reason it is sent, once however often submit is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class QuestionPraiseAndReportJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void praisersAreListedAndAReportIsSent() {
        StartRunner.fetchToken();
        User lin = StartRunner.signIn("13800001731", "林经纪");
        User zhou = StartRunner.signIn("13800001732", "周经纪");
        User wu = StartRunner.signIn("13800001734", "答主老吴");
        StartRunner.signIn("13800001733", "点赞经纪");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        // 林经纪 asked, 周经纪 praised the question
        Map<String, Object> question = new LinkedHashMap<>();
        question.put("UserId", lin.getUserId());
        question.put("ProjectId", 101);
        question.put("Subject", "滨江花园物业费多少");
        question.put("Detail", "想了解一下");
        Object id = StartRunner.server.store("Question", "PostQuestionV2", question).get("Id");
        Map<String, Object> praise = new LinkedHashMap<>();
        praise.put("UserId", zhou.getUserId());
        praise.put("QuestionId", id);
        praise.put("IsCancel", false);
        StartRunner.server.store("Question", "PraiseQuestion", praise);

        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(home);
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        Activity circle = openCircle(home, "滨江花园");
        RecyclerView posts = StartRunner.await(() -> (RecyclerView) circle.findViewById(R.id.rlcy_post));
        StartRunner.await(() -> StartRunner.rows(posts).contains("滨江花园物业费多少") ? true : null);
        CirclePostJobTest.tapShown(StartRunner.shownRow(posts, "滨江花园物业费多少", 100));
        Activity page = next(circle);
        String html = StartRunner.await(() -> QuestionJobTest.loaded(page.getWindow().getDecorView()));
        assertTrue(html, html.contains("滨江花园物业费多少"));
        WebView view = ((PullToRefreshWebView) page.findViewById(R.id.wv_detail)).getRefreshableView();
        StartRunner.settle();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "android://praiseQuestion");
        StartRunner.await(() -> ShadowToast.showedToast("点赞成功") ? true : null);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "android://praiseHeadPortraitOnClick");
        Activity praisers = next(page);
        RecyclerView users = praisers.findViewById(R.id.lv_list);
        String shown = StartRunner.await(() -> StartRunner.rows(users).contains("周经纪") ? StartRunner.rows(users) : null);
        assertTrue(shown, shown.contains("点赞经纪"));
        assertFalse(shown, shown.contains("林经纪"));

        // 邀请回答: a broker found by a part of the name is invited
        QuestionJobTest.drawn(page);
        CirclePostJobTest.tapShown(page.findViewById(R.id.ll_bottom_bar_root).findViewById(R.id.llyt_yewen_bottom_bar_invite_reply));
        Activity invite = next(page);
        CommentAndAtNotifyJobTest.found(invite, "答主", "答主老吴").performClick();
        StartRunner.await(() -> ShadowToast.showedToast("邀请成功") ? true : null);
        Map<String, Object> invited = StartRunner.server.stored("Question", "InviteUserAnswerQuestion").get(0);
        assertEquals(String.valueOf(wu.getUserId()), String.valueOf(invited.get("InviteUserId")));

        // 举报: refused with no reason, sent with one
        page.findViewById(R.id.imgbtn_action).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.llyt_report).performClick();
        Activity report = next(page);
        ShadowToast.reset();
        report.findViewById(R.id.tv_action).performClick();
        assertEquals("内容不能为空，请选择或填写理由", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        report.findViewById(R.id.llyt_report_ad).performClick();
        // a floor too long for a number is refused, not a crash
        EditText floor = report.findViewById(R.id.et_report_floor);
        floor.setText("99999999999");
        report.findViewById(R.id.tv_action).performClick();
        assertEquals("楼层格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        floor.setText("");
        // a second tap before the answer sends no second report
        report.findViewById(R.id.tv_action).performClick();
        report.findViewById(R.id.tv_action).performClick();
        StartRunner.await(() -> report.isFinishing() ? true : null);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        StartRunner.settle();
        assertEquals(1, StartRunner.server.stored("Comment", "Proven").size());
        Map<String, Object> sent = StartRunner.server.stored("Comment", "Proven").get(0);
        assertEquals(String.valueOf(id), String.valueOf(sent.get("CommentId")));
        assertEquals("1", String.valueOf(sent.get("ProvenType")));
    }
}
