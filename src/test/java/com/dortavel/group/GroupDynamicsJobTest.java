package com.dortavel.group;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.dortavel.circle.CirclePostJobTest;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.GroupAddDynamicActivity;
import com.dortavel.dongdongbroker.group.GroupDynamicDetailActivity;
import com.dortavel.im.ChatJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.service.post.PostService;
import com.dortavel.widget.FaceEditView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's dynamics: in the group (its chat's 动态 tab) the broker posts two dynamics (an empty one refused); the
 * tab lists both, and a tapped one opens its details with its text. Each dynamic's card in the group's chat shows its
 * text to the broker and to a member and opens the dynamic. The broker comments on a dynamic, the member answers the
 * comment from its page, which lists both, the answer as a reply. The member posts a dynamic with two photos from the album;
 * both show on its row and on its page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the group's picture is read and compressed as Android does
public class GroupDynamicsJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private static RecyclerView dynamicsTab(GroupChatActivity chat) {
        StartRunner.tapShown(chat.findViewById(R.id.llyt_tab2));
        return StartRunner.await(() -> (RecyclerView) chat.findViewById(R.id.lv_list));
    }

    @Test
    public void twoDynamicsArePostedListedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartRunner.fetchToken();
        User colleague = StartRunner.signIn("13900008402", "小周");
        StartRunner.server.store("Pay", "Paid", java.util.Collections.singletonMap("UserId", colleague.getUserId()));
        User user = StartRunner.signIn("13900008401", "动态人");
        GroupSteps.createGroup("湖里租房群", "湖里区租房经纪人交流房源");
        // a colleague (a VIP broker too, whom the group's chat is for) applies and the broker lets it in
        StartRunner.logIn(colleague.getPhoneNumber());
        GroupSteps.apply("湖里租房群", "湖里租房群", "我也做湖里租房");
        MessagesJobTest.signInAgain(user);
        GroupSteps.accept("我也做湖里租房");
        GroupSteps.becomeVip(user);
        GroupChatActivity chat = GroupSteps.openChat("湖里租房群");
        View tab = (View) dynamicsTab(chat).getParent();
        for (String text : new String[]{"", "万达广场两房出租 3500", "湖里公园一房急租"}) {
            StartRunner.tapShown(tab.findViewById(R.id.iv_post));
            GroupAddDynamicActivity post = Robolectric.buildActivity(GroupAddDynamicActivity.class,
                    shadowOf(chat).getNextStartedActivity()).setup().get();
            ((EditText) post.findViewById(R.id.et_content)).setText(text);
            while (shadowOf(app).getNextStartedService() != null) {
                // what was started before is not part of the post
            }
            post.findViewById(R.id.tv_action).performClick();
            if (text.isEmpty()) {
                assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
                StartRunner.tapShown(post.findViewById(R.id.imgbtn_back));   // nothing written: the draft goes
                continue;
            }
            Intent send = StartRunner.await(() -> shadowOf(app).getNextStartedService());
            Robolectric.buildService(PostService.class, send).create().startCommand(0, 1);
            StartRunner.await(() -> StartRunner.server.stored("GroupDynamic", null).stream()
                    .anyMatch(d -> text.equals(d.get("Content"))) ? true : null);
        }

        GroupChatActivity again = GroupSteps.openChat("湖里租房群");
        RecyclerView list = dynamicsTab(again);
        String shown = StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains("湖里公园一房急租")
                ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("万达广场两房出租 3500"));
        assertFalse("a member's 动态 tab offers no 申请加群", ((View) list.getParent()).findViewById(R.id.btn_join).isShown());

        // the dynamic's click holds its text, so a tap on the text opens its details
        StartRunner.awaitShown(StartRunner.row(list, "万达广场两房出租").findViewById(R.id.llyt_root), "万达广场两房出租");
        StartRunner.row(list, "万达广场两房出租").findViewById(R.id.llyt_root).performClick();
        ActivityController<GroupDynamicDetailActivity> detail = Robolectric.buildActivity(GroupDynamicDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup();
        StartRunner.awaitShown(detail.get().getWindow().getDecorView(), "万达广场两房出租 3500");
        // 评论 opens the reply box under the dynamic, which still shows
        StartRunner.tapShown(detail.get().findViewById(R.id.llyt_comment));
        View text = detail.get().findViewById(R.id.tv_textcontent);
        StartRunner.await(() -> detail.get().findViewById(R.id.llyt_emoji).isShown()
                && text.getGlobalVisibleRect(new android.graphics.Rect()) ? true : null);
        // the broker comments there: the page lists the comment
        FaceEditView box = detail.get().findViewById(R.id.llyt_emoji);
        box.getEditText().setText("还有车位吗");
        StartRunner.tapShown(box.findViewById(R.id.btn_send));
        // a touch on his own comment offers him no reply
        StartRunner.tapShown(StartRunner.shownRow(detail.get().findViewById(R.id.lv_comment_zan), "还有车位吗", 0));
        StartRunner.settle();   // the list takes the tap a moment later
        assertFalse(box.getEditText().getHint().toString(), box.getEditText().getHint().toString().startsWith("回复:"));
        detail.pause().stop().destroy();   // left, the page ends and no longer takes the dynamic a row opens

        // each dynamic reached the group's chat as the broker's card: it shows the dynamic's text in the broker's chat
        // and in the colleague's, and a tap there opens the dynamic
        Intent mine = ChatJobTest.open(again, ChatJobTest.card(again.getWindow().getDecorView(), R.id.rlyt_dynamic_container, "万达广场两房出租 3500"));
        assertEquals(StartRunner.server.stored("GroupDynamic", "PublishGroupDynamic").stream().filter(d ->
                "万达广场两房出租 3500".equals(d.get("Content"))).findFirst().get().get("Id"), mine.getIntExtra("dynamicId", 0));
        MessagesJobTest.signInAgain(colleague);
        GroupChatActivity theirs = GroupSteps.openChat("湖里租房群");
        Intent opened = ChatJobTest.open(theirs, ChatJobTest.card(theirs.getWindow().getDecorView(), R.id.rlyt_dynamic_container, "湖里公园一房急租"));
        ActivityController<GroupDynamicDetailActivity> dynamic = Robolectric.buildActivity(GroupDynamicDetailActivity.class, opened).setup();
        StartRunner.awaitShown(dynamic.get().getWindow().getDecorView(), "湖里公园一房急租");
        dynamic.pause().stop().destroy();

        // the colleague opens 万达广场 from the 动态 tab and taps the broker's comment, which offers to answer its writer;
        // the answer is listed under the comment as the colleague's reply to the broker
        StartRunner.tapShown(StartRunner.shownRow(dynamicsTab(theirs), "万达广场两房出租", 100).findViewById(R.id.tv_content));
        ActivityController<GroupDynamicDetailActivity> replying = Robolectric.buildActivity(GroupDynamicDetailActivity.class,
                started(GroupDynamicDetailActivity.class)).setup();
        ListView comments = replying.get().findViewById(R.id.lv_comment_zan);
        StartRunner.tapShown(StartRunner.shownRow(comments, "还有车位吗", 0));
        FaceEditView answer = replying.get().findViewById(R.id.llyt_emoji);
        StartRunner.await(() -> answer.isShown() ? true : null);
        assertEquals("回复:动态人", answer.getEditText().getHint().toString());
        answer.getEditText().setText("有，地下一层");
        StartRunner.tapShown(answer.findViewById(R.id.btn_send));
        View reply = StartRunner.shownRow(comments, "有，地下一层", 0);
        assertEquals("小周", ((TextView) reply.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("回复:动态人有，地下一层", ((TextView) reply.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(StartRunner.shownRow(comments, "还有车位吗", 0).getBottom() <= reply.getTop());
        replying.pause().stop().destroy();

        // the colleague, a member, posts a dynamic with two photos picked from the album: both show on its row and its page
        StartRunner.tapShown(((View) dynamicsTab(theirs).getParent()).findViewById(R.id.iv_post));
        ActivityController<GroupAddDynamicActivity> editing = Robolectric.buildActivity(GroupAddDynamicActivity.class,
                started(GroupAddDynamicActivity.class)).setup();
        CirclePostJobTest.pickPictures(editing, 320, 240, 320, 240);
        // the two photos leave 图片 on screen: a touch there offers the album again
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StartRunner.tapShown(editing.get().findViewById(R.id.llyt_pic));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) editing.get().findViewById(R.id.et_content)).setText("海湾公寓实拍两张");
        while (shadowOf(app).getNextStartedService() != null) {
            // what was started before is not part of the post
        }
        StartRunner.tapShown(editing.get().findViewById(R.id.tv_action));
        Robolectric.buildService(PostService.class, StartRunner.await(() -> shadowOf(app).getNextStartedService())).create().startCommand(0, 1);
        StartRunner.await(() -> StartRunner.server.stored("GroupDynamic", "PublishGroupDynamic").stream()
                .anyMatch(d -> "海湾公寓实拍两张".equals(d.get("Content"))) ? true : null);

        GroupChatActivity last = GroupSteps.openChat("湖里租房群");
        RecyclerView dynamics = dynamicsTab(last);
        View row = StartRunner.shownRow(dynamics, "海湾公寓实拍两张", 0);
        GridView onRow = row.findViewById(R.id.hbcgv_image);
        StartRunner.await(() -> onRow.isShown() && onRow.getChildCount() == 2 && showsPhoto(onRow.getChildAt(0)) && showsPhoto(onRow.getChildAt(1)) ? true : null);
        StartRunner.tapShown(row.findViewById(R.id.tv_content));
        GroupDynamicDetailActivity page = Robolectric.buildActivity(GroupDynamicDetailActivity.class,
                started(GroupDynamicDetailActivity.class)).setup().get();
        StartRunner.awaitShown(page.getWindow().getDecorView(), "海湾公寓实拍两张");
        ViewGroup onPage = page.findViewById(R.id.flyt_content);
        StartRunner.await(() -> onPage.isShown() && onPage.getChildCount() == 2 && showsPhoto(onPage.getChildAt(0)) && showsPhoto(onPage.getChildAt(1)) ? true : null);
    }

    /** A group with more dynamics than one page: the 动态 tab lists the first page, and scrolled to its end, the rest. */
    @Test
    public void olderDynamicsLoadPastTheFirstPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartRunner.fetchToken();
        User user = StartRunner.signIn("13900008411", "翻页人");
        GroupSteps.createGroup("集美买房群", "集美区买房经纪人交流房源");
        GroupSteps.becomeVip(user);
        Object groupId = StartRunner.server.stored("Group", "CreateGroup").stream()
                .filter(g -> "集美买房群".equals(g.get("GroupName"))).findFirst().get().get("Id");
        for (int i = 1; i <= 25; i++) {
            java.util.Map<String, Object> dynamic = new java.util.HashMap<>();
            dynamic.put("UserId", user.getUserId());
            dynamic.put("GroupId", groupId);
            dynamic.put("Content", "集美第" + i + "套房源");
            StartRunner.server.store("GroupDynamic", "PublishGroupDynamic", dynamic);
        }
        RecyclerView list = dynamicsTab(GroupSteps.openChat("集美买房群"));
        StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains("集美第25套房源") ? true : null);
        assertFalse(StartRunner.rows(list).contains("集美第1套房源"));
        // the broker scrolls to the end of the first page: the older dynamics follow
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartRunner.settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        StartRunner.await(() -> StartRunner.rows(list).contains("集美第1套房源") ? true : null);
    }

    /** The next screen of that class the app starts (those it started before are not part of the step). */
    private static Intent started(Class<?> screen) {
        return StartRunner.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    /** Whether a picture view shows a photo the server served (not the placeholder the app shows before or instead). */
    private static boolean showsPhoto(View view) {
        Drawable shown = ((ImageView) view).getDrawable();
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);   // fading in over the placeholder
        }
        return view.isShown() && view.getWidth() > 0 && shown instanceof GlideDrawable;
    }
}
