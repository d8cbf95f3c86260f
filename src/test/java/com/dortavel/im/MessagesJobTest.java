package com.dortavel.im;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.ui.MyFriendsActivity;
import com.dortavel.im.ui.P2PChatActivityV2;
import com.dortavel.im.ui.SystemMsgActivity;
import com.dortavel.im.ui.WenPushActivity;
import com.dortavel.nimim.common.base.SessionKeys;
import com.dortavel.nimim.login.ImLoginService;
import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab: chats and notices a signed-in broker finds on HomeActivity's 消息 tab, the 聊天 title counting the unread. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class MessagesJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** Another broker's message to the signed-in one, sent through the IM cloud. */
    public static void say(User from, User to, String text) {
        say("broker" + from.getUserId(), to, text);
    }

    static void say(String from, User to, String text) {
        IMMessage message = MessageBuilder.createTextMessage("broker" + to.getUserId(), SessionTypeEnum.P2P, text);
        message.setFromAccount(from);
        ImStore.get().deliver(message);
    }

    /** Signs the broker in as the app does at start (LoginUtil starts the IM login service). */
    public static User signIn(String phone, String name) {
        return imLogin(StartRunner.signIn(phone, name));
    }

    /** Signs a registered broker in again (LoginActivity), its IM login with it. */
    public static User signInAgain(User user) {
        return imLogin(StartRunner.logIn(user.getPhoneNumber()));
    }

    private static User imLogin(User user) {
        Application app = RuntimeEnvironment.getApplication();
        Intent service, login = null;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // the peers' earlier sign-ins started it too: this broker's is the last
            login = ImLoginService.class.getName().equals(service.getComponent().getClassName()) ? service : login;
        }
        Robolectric.buildService(ImLoginService.class, login).create().startCommand(0, 1);
        StartRunner.await(() -> NIMClient.getStatus() == StatusCode.LOGINED && user.getNeteaseId().equals(ImStore.get().account()) ? true : null);
        return user;
    }

    /** What each row of a list view shows, as its adapter makes the row. */
    public static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", out);
        }
        return out.toString();
    }

    /**
     * Whether the rows show a session's row: its title, its time in any of the words the row's formatter
     * (DateUtils.formatRelativeTimeMillis) gives for an age, its text and its unread count.
     */
    public static boolean showsRow(String rows, String title, String text, int count) {
        return Pattern.compile(Pattern.quote(title) + "\nFontTextView: (刚刚|\\d+分钟前|(昨天)?\\d{2}:\\d{2}|\\d{2}月\\d{2}日|\\d{4}年\\d{2}月\\d{2}日)\n"
                + Pattern.quote("FontTextView: " + text + "\nFontTextView: " + count + "\n")).matcher(rows).find();
    }

    /** Home -> 消息 -> its page of that index (0 聊天, 1 通知, 2 互动): the page's view, once it is made. */
    public static View tab(HomeActivity home, int index) {
        home.findViewById(R.id.tv_tab_msg).performClick();
        ViewPager pages = home.findViewById(R.id.vp_message);
        pages.setCurrentItem(index, false);
        return page(pages, index);
    }

    /** The view of a page of the messages tab, once it is made. */
    public static View page(ViewPager pages, int index) {
        return StartRunner.await(() -> ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(index).getView());
    }

    /** A finger pulling the list down from its top and letting go, as the user refreshes it. */
    public static void pull(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);   // the header's new height is laid out
        list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** Taps the row of a list that stands for the session, as the user taps it. */
    public static void tap(android.widget.ListView list, String contactId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RecentContact && contactId.equals(((RecentContact) item).getContactId())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(contactId + " not listed");
    }

    @Test
    public void messagesTabListsChatsNoticesAndInteractions() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001901", "王经理");
        User li = StartRunner.signIn("13800001902", "李顾问");
        User me = signIn("13800001903", "张三");
        say(wang, me, "您好，房子还在吗");
        say(wang, me, "明天能看房吗");
        say(li, me, "有两房出租吗");
        say(li, me, "租金多少");
        // the maker's 问问 account tells of questions brokers may answer
        say("wenwen_notice", me, "有人提问：学区房怎么选？");
        say("wenwen_notice", me, "有人提问：首付几成？");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_msg).performClick();

        // 聊天: both chats, each with its two unread messages
        ViewPager pages = home.findViewById(R.id.vp_message);
        ListView chats = page(pages, 0).findViewById(R.id.lv_message);
        String shown = StartRunner.await(() -> rows(chats).contains("明天能看房吗") && rows(chats).contains("租金多少") ? rows(chats) : null);
        assertTrue(shown, shown.contains("李顾问\nFontTextView: 刚刚\nFontTextView: 租金多少\nFontTextView: 2"));
        assertTrue(shown, shown.contains("王经理\nFontTextView: 刚刚\nFontTextView: 明天能看房吗\nFontTextView: 2"));
        // the 聊天 title counts their unread messages; reading the first chat lowers it
        View titles = home.findViewById(R.id.tab_as_top);
        StartRunner.awaitShown(titles, "聊天\nTextView: 4\n");
        // the 聊天 title shows whole in its strip, 44dp high as the search page's
        View title = titles.findViewById(R.id.tab);
        int[] at = new int[2], strip = new int[2];
        title.getLocationInWindow(at);
        titles.getLocationInWindow(strip);
        assertTrue(at[1] - strip[1] + "+" + title.getHeight() + " > " + titles.getHeight(), at[1] >= strip[1] && at[1] + title.getHeight() <= strip[1] + titles.getHeight()
                && titles.getHeight() >= 44 * home.getResources().getDisplayMetrics().density);
        // the first chat's row shows whole in the list, its text and count not cut; a touch opens the chat
        View row = StartRunner.shownRow(chats, "刚刚", 0);
        assertTrue(row.getBottom() + " > " + chats.getHeight(), row.getBottom() <= chats.getHeight());
        StartRunner.tapShown(row);
        assertEquals(P2PChatActivityV2.class.getName(), StartRunner.await(() -> shadowOf(home).getNextStartedActivity()).getComponent().getClassName());
        StartRunner.awaitShown(titles, "聊天\nTextView: 2\n");

        // 通知: pulled down, the back office's notices arrive; the system messages open SystemMsgActivity
        pages.setCurrentItem(1, false);
        ListView notices = page(pages, 1).findViewById(R.id.lv_message);
        pull(notices);
        shown = StartRunner.await(() -> rows(notices).contains("本周新房成交榜已出炉") ? rows(notices) : null);
        assertTrue(shown, showsRow(shown, "系统消息", "实名认证审核时间调整为工作日9:00-18:00", 2));
        // the 问问 account's row is titled with its name
        assertTrue(shown, showsRow(shown, "问问", "有人提问：首付几成？", 2));
        tap(notices, "dd_local_temp_14");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), opened.getComponent().getClassName());
        SystemMsgActivity system = Robolectric.buildActivity(SystemMsgActivity.class, opened).setup().get();
        RecyclerView messages = system.findViewById(R.id.rv_asm_content);
        shown = StartRunner.await(() -> messages.getAdapter() != null ? StartRunner.rows(messages) : null);
        assertTrue(shown, shown.contains("实名认证审核时间调整为工作日9:00-18:00") && shown.contains("咚咚经纪人4.9.2版已上线"));
        // read: the server keeps it (ClearUnReadCount), so the next pull counts none
        StartRunner.await(() -> StartRunner.server.stored("Chat", "ClearUnReadCount").size() == 1 ? true : null);
        pull(notices);
        StartRunner.await(() -> !rows(notices).contains("18:00\nFontTextView: 2") && rows(notices).contains("实名认证") ? true : null);

        // the 问问 notices open WenPushActivity
        tap(notices, "wenwen_notice");
        opened = shadowOf(home).getNextStartedActivity();
        WenPushActivity wen = Robolectric.buildActivity(WenPushActivity.class, opened).setup().get();
        RecyclerView questions = wen.findViewById(R.id.rclv_message_list);
        shown = StartRunner.await(() -> StartRunner.rows(questions).contains("首付几成") ? StartRunner.rows(questions) : null);
        assertTrue(shown, shown.contains("有人提问：学区房怎么选？"));

        // 互动: one row for each kind, none unread
        pages.setCurrentItem(2, false);
        RecyclerView interactions = page(pages, 2).findViewById(R.id.rv_message_interaction);
        assertEquals("FontTextView: @\nFontTextView: 评论\nFontTextView: 赞\nFontTextView: 粉丝\n",
                StartRunner.await(() -> StartRunner.rows(interactions)));
    }

    @Test
    public void contactsListFriendsAndOpenTheirChat() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001904", "王经理");
        User li = StartRunner.signIn("13800001905", "李顾问");
        User me = signIn("13800001906", "张三");
        // they became friends in the customers' app
        for (User friend : new User[]{wang, li}) {
            Map<String, Object> fields = new HashMap<>();
            fields.put("UserId", me.getUserId());
            fields.put("FriendId", friend.getUserId());
            StartRunner.server.store("Friend", "Friend", fields);
        }
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_msg).performClick();
        page(home.findViewById(R.id.vp_message), 0).findViewById(R.id.tv_contacts).performClick();
        Intent contacts = shadowOf(home).getNextStartedActivity();
        MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class, contacts).setup().get();
        ListView friends = screen.findViewById(R.id.xrlv_friend);
        String shown = StartRunner.await(() -> rows(friends).contains("李顾问") ? rows(friends) : null);
        assertTrue(shown, shown.contains("王经理") && shown.contains("李顾问"));
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            StartRunner.describe(friends.getAdapter().getView(i, null, friends), "", row);
            if (row.indexOf("李顾问") >= 0) {
                friends.setSelection(i);   // scrolled to, the friend's row shows and a touch on it opens the chat
                StartRunner.tapShown(StartRunner.shownRow(friends, "李顾问", 0));
            }
        }
        Intent chat = StartRunner.await(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(P2PChatActivityV2.class.getName(), chat.getComponent().getClassName());
        assertEquals("broker" + li.getUserId(), chat.getStringExtra(SessionKeys.keyAccount));
    }
}
