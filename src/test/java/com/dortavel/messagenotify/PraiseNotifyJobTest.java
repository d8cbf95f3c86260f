package com.dortavel.messagenotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dortavel.circle.CirclePostJobTest;
import com.dortavel.circle.QuestionJobTest;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.messagenotify.MessageNotifyActivity;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.service.circle.HtmlTemplateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Message notifications, "praises I received": the broker's article was praised by another broker (and another
 * one's article too); MessageNotifyActivity (message type 2, as the message tab opens it) lists the praise of the broker's
 * own article only. A broker posts and asks in a circle; two others praise the post and the question: 互动 -> 赞 lists
 * both, and each row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class PraiseNotifyJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // the broker (not signed in: user 0) wrote one article, someone else another; both got praised
        int mine = ((Number) StartRunner.server.store("Article", "AddArticle", fields("UserId", 0, "Subject", "湖景房带看心得")).get("Id")).intValue();
        int theirs = ((Number) StartRunner.server.store("Article", "AddArticle", fields("UserId", 3001, "Subject", "别人的文章")).get("Id")).intValue();
        StartRunner.server.store("Article", "PraiseV2", fields("UserId", 3002, "UserName", "陈经纪", "ArticleId", mine,
                "PraiseType", 1, "OperateType", 1));
        StartRunner.server.store("Article", "PraiseV2", fields("UserId", 3003, "UserName", "林经纪", "ArticleId", theirs,
                "PraiseType", 1, "OperateType", 1));
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    @Test
    public void praisesOfTheBrokersArticlesAreListed() {
        Context app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        Activity screen = Robolectric.buildActivity(MessageNotifyActivity.class,
                new Intent(app, MessageNotifyActivity.class).putExtra("messageType", 2)).setup().get();
        String shown = StartRunner.awaitShown(screen.getWindow().getDecorView(), "陈经纪");
        assertTrue(shown, shown.contains("湖景房带看心得"));
        assertFalse(shown, shown.contains("林经纪"));
    }

    /** The last record kept of a kind, as the app sent it. */
    private static Object last(String controller, String kind) {
        List<Map<String, Object>> kept = StartRunner.server.stored(controller, kind);
        return kept.get(kept.size() - 1).get("Id");
    }

    /** Taps the row of the praise list that shows the text; the page it opens, once its web view is given one. */
    private static String open(Activity praises, RecyclerView list, String text) {
        QuestionJobTest.clickRow(list, text);
        Activity page = CirclePostJobTest.next(praises);
        return StartRunner.await(() -> QuestionJobTest.loaded(page.getWindow().getDecorView()));
    }

    @Test
    public void praisesOfTheBrokersPostAndQuestionOpenThem() {
        StartRunner.fetchToken();
        User chen = StartRunner.signIn("13800002601", "陈经纪");
        User lin = StartRunner.signIn("13800002602", "林经纪");
        StartRunner.signIn("13800002603", "被赞经纪");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(home);
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        Activity circle = CirclePostJobTest.openCircle(home, "滨江花园");
        CirclePostJobTest.post(circle, "样板间开放", "周末十点开始");
        QuestionJobTest.ask(circle, "首付比例是多少", "首套房两成", null);
        // the others praise them, as the app sends those praises
        StartRunner.server.store("Comment", "PraiseComment", fields("UserId", chen.getUserId(),
                "CommentId", last("Community", "CommentPostV2"), "PraiseType", 1));
        StartRunner.server.store("Question", "PraiseQuestion", fields("UserId", lin.getUserId(),
                "QuestionId", last("Question", "PostQuestionV2"), "IsCancel", false));

        // 消息 -> 互动 -> 赞
        RecyclerView interactions = MessagesJobTest.tab(home, 2).findViewById(R.id.rv_message_interaction);
        StartRunner.await(() -> StartRunner.rows(interactions).contains("赞") ? true : null);
        QuestionJobTest.clickRow(interactions, "赞");
        Intent opened = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MessageNotifyActivity.class, opened).setup().get();
        ViewPager pages = screen.findViewById(R.id.vp_content);
        RecyclerView praises = (RecyclerView) StartRunner.await(() -> MessagesJobTest.page(pages, pages.getCurrentItem())
                .findViewById(R.id.plv_content));
        String shown = StartRunner.await(() -> StartRunner.rows(praises).contains("陈经纪") ? StartRunner.rows(praises) : null);
        assertTrue(shown, shown.contains("样板间开放") && shown.contains("首付比例是多少"));
        assertTrue(shown, shown.indexOf("林经纪") < shown.indexOf("陈经纪"));
        assertTrue(open(screen, praises, "样板间开放").contains("周末十点开始"));
        assertTrue(open(screen, praises, "首付比例是多少").contains("首套房两成"));
    }
}
