package com.dortavel.circle;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.messagenotify.MessageNotifyActivity;
import com.dortavel.dongdongbroker.search.SearchInviteActivity;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.util.BrokerHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comment and @ notifications: another broker mentions the broker in a post of its own (the editor's @ finds the
 * broker by name); the broker posts in a circle and the other broker comments on it twice. The messages tab's
 * 互动 -> 评论 lists the comments under the broker's post, 互动 -> @ the post that mentions the broker (not another
 * one). The broker's own comment on that post is listed under 我发出的评论 in the personal center.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class CommentAndAtNotifyJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** What another broker wrote in the community (Community/CommentPostV2 or CommentReplyV2), as the app sends it. */
    private static void wrote(String kind, User by, Object... fields) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("UserId", by.getUserId());
        for (int i = 0; i < fields.length; i += 2) {
            record.put((String) fields[i], fields[i + 1]);
        }
        StartRunner.server.store("Community", kind, record);
    }

    /** The rows of each list under a view, as their adapters bind them. */
    private static String lists(android.view.View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getAdapter() == null ? "" : StartRunner.rows((RecyclerView) view);
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(lists(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The notification screen's title and the rows of the page it shows. */
    private static String shown(Activity screen) {
        ViewPager pages = screen.findViewById(R.id.vp_content);
        return ((android.widget.TextView) screen.findViewById(R.id.tv_title)).getText() + "\n"
                + lists(MessagesJobTest.page(pages, pages.getCurrentItem()));
    }

    /** 互动 -> the row named: what the notification screen it opens lists, once it shows the text. */
    private static String interaction(HomeActivity home, String row, String expected) {
        RecyclerView interactions = MessagesJobTest.tab(home, 2).findViewById(R.id.rv_message_interaction);
        StartRunner.await(() -> StartRunner.rows(interactions).contains(row) ? true : null);
        QuestionJobTest.clickRow(interactions, row);
        Intent opened = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(MessageNotifyActivity.class, opened).setup().get();
        StartRunner.awaitShown(screen.getWindow().getDecorView(), expected);
        return shown(screen);
    }

    /** Types into SearchInviteActivity's search: the row of the broker of that name it finds. */
    static View found(Activity invite, String typed, String name) {
        ((EditText) invite.findViewById(R.id.edt_ihsl_search)).setText(typed);
        RecyclerView found = StartRunner.await(() -> (RecyclerView) invite.findViewById(R.id.rv_fsiu_content));
        return StartRunner.await(() -> {
            for (int i = 0; i < found.getChildCount(); i++) {
                StringBuilder text = new StringBuilder();
                StartRunner.describe(found.getChildAt(i), "", text);
                if (text.indexOf(name) >= 0) {
                    return found.getChildAt(i);
                }
            }
            return null;
        });
    }

    /**
     * The broker search an editor opened (SearchInviteActivity): the name typed, the broker it lists picked; the
     * pick goes back to the editor as Android hands back a result.
     */
    static void pickBroker(Activity editor, String name) {
        Intent search = shadowOf(editor).getNextStartedActivity();
        Activity invite = pick(search, name);
        shadowOf(editor).receiveResult(search, shadowOf(invite).getResultCode(), shadowOf(invite).getResultIntent());
    }

    /** The broker search (SearchInviteActivity) opened by the intent: the name typed, the broker it lists picked. */
    static Activity pick(Intent search, String name) {
        ActivityController<SearchInviteActivity> opened = Robolectric.buildActivity(SearchInviteActivity.class, search).setup();
        Activity invite = opened.get();
        found(invite, name, name).performClick();
        StartRunner.await(() -> invite.isFinishing() ? true : null);
        opened.pause().stop().destroy();
        return invite;
    }

    @Test
    public void commentsAndMentionsOfTheBrokerAreListed() {
        StartRunner.fetchToken();
        User me = StartRunner.signIn("13800001722", "发帖经纪");
        User lin = StartRunner.signIn("13800001721", "林经纪");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        ActivityController<HomeActivity> linHome = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(linHome.get());
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(linHome.get()).getNextStartedService()).create().handleIntent();
        // 林经纪 mentions the broker in a post: @, the broker found by name and picked
        ActivityController<? extends Activity> editor = CirclePostJobTest.openEditor(CirclePostJobTest.openCircle(linHome.get(), "滨江花园"));
        ((EditText) editor.get().findViewById(R.id.et_title)).setText("车位出租");
        ((EditText) editor.get().findViewById(R.id.et_content)).setText("请看看");
        CirclePostJobTest.tap(editor.get().findViewById(R.id.llyt_at));
        pickBroker(editor.get(), "发帖经纪");
        String text = ((EditText) editor.get().findViewById(R.id.et_content)).getText().toString();
        assertTrue(text, text.contains("[at:" + me.getUserId() + ",发帖经纪]"));
        CirclePostJobTest.send(editor, false, "Community", "CommentPostV2");
        List<Map<String, Object>> posts = StartRunner.server.stored("Community", "CommentPostV2");
        assertEquals(String.valueOf(me.getUserId()), String.valueOf(posts.get(posts.size() - 1).get("AtUserIds")));
        linHome.pause().stop().destroy();

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);   // the broker signs in again
        ((EditText) login.findViewById(R.id.et_phone)).setText(me.getPhoneNumber());
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        StartRunner.await(() -> me.getPhoneNumber().equals(BrokerHelper.getBrokerInfo(RuntimeEnvironment.getApplication()).getPhoneNumber()) ? true : null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        CirclePostJobTest.post(CirclePostJobTest.openCircle(home, "滨江花园"), "周末开放日", "欢迎来看样板间");
        posts = StartRunner.server.stored("Community", "CommentPostV2");
        Object mine = posts.get(posts.size() - 1).get("Id");
        wrote("CommentReplyV2", lin, "CommentId", mine, "ProjectId", 101, "Content", "几点开始？");
        wrote("CommentReplyV2", lin, "CommentId", mine, "ProjectId", 101, "Content", "可以带客户来吗");
        wrote("CommentPostV2", lin, "ProjectId", 101, "Subject", "没有提到谁的帖子", "Detail", "无", "AtUserIds", "");

        String shown = interaction(home, "评论", "可以带客户来吗");
        assertTrue(shown, shown.contains("我收到的评论") && shown.contains("几点开始？") && shown.contains("周末开放日")
                && shown.contains("林经纪"));
        assertTrue(shown, shown.indexOf("可以带客户来吗") < shown.indexOf("几点开始？"));

        shown = interaction(home, "@", "车位出租");
        assertTrue(shown, shown.contains("林经纪") && shown.contains("@发帖经纪"));
        assertFalse(shown, shown.contains("没有提到谁的帖子"));

        // the broker answers 林经纪's post: the personal center's 我发出的评论 lists it, under that post
        Activity circle = CirclePostJobTest.openCircle(home, "滨江花园");
        RecyclerView list = StartRunner.await(() -> (RecyclerView) circle.findViewById(R.id.rlcy_post));
        StartRunner.await(() -> StartRunner.rows(list).contains("车位出租") ? true : null);
        CirclePostJobTest.tapShown(StartRunner.shownRow(list, "车位出租", 100));
        Activity post = CirclePostJobTest.next(circle);
        StartRunner.await(() -> QuestionJobTest.loaded(post.getWindow().getDecorView()));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the screens before started are not part of this step
        }
        CirclePostJobTest.tapOnPage(post, R.id.rlyt_comment);
        PostCommentJobTest.comment(post, "我想租一个");
        StartRunner.tapShown(home.findViewById(R.id.tv_tab_home));
        StartRunner.tapShown(home.findViewById(R.id.imgbtn_user_info));
        Activity center = CirclePostJobTest.next(home);
        StartRunner.settle();
        CirclePostJobTest.tap(center.findViewById(R.id.llyt_comment));
        Activity sent = CirclePostJobTest.next(center);
        StartRunner.awaitShown(sent.getWindow().getDecorView(), "我想租一个");
        shown = shown(sent);
        assertTrue(shown, shown.contains("我发出的评论") && shown.contains("车位出租"));
    }
}
