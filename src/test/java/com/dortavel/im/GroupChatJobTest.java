/*
 * Walks a VIP broker through a group chat, with server groups, IM delivery and screens all running
 * in the test. The server first stores a group for Wang, then GroupSteps runs the apply and accept
 * steps, and groupSays drops two team messages into the local IM store. Sign-ins decide which
 * broker the IM store acts as, so the steps must run in this order. The test then marks the broker
 * paid and signs it in again, finds the group on the 消息 tab and opens GroupChatActivity. There it
 * sends two texts, checks the whole message order and checks what typing @ starts.
 */
package com.dortavel.im;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.AllFansActivity;
import com.dortavel.group.GroupSteps;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.service.AppContext;
import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Group chat, for VIP brokers: from the 消息 tab the broker opens the chat of a group another broker made and let it
 * join (on the maker's screen), reads its two messages and sends two; typing @ opens the group's member list (AllFansActivity, 1001).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class GroupChatJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /**
     * Builds a team-session text whose session id is the group id, with the sender's IM account as
     * broker plus user id, and delivers it locally so both the tab and the chat list see it.
     */
    private static void groupSays(User from, String tid, String text) {
        IMMessage message = MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, text);
        message.setFromAccount("broker" + from.getUserId());
        ImStore.get().deliver(message);
    }

    @Test
    public void vipBrokerChatsInAGroup() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001931", "王经理");
        User me = MessagesJobTest.signIn("13800001932", "张三");
        // Wang's group; the broker applies and Wang lets it in (the server makes the group's team in the IM cloud)
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("UserId", wang.getUserId());
        group.put("GroupName", "湖里二手房群");
        // The id the server returns for the group doubles as the team id; String.valueOf lets it
        // compare with RecentContact.getContactId.
        Object groupId = StartRunner.server.store("Group", "CreateGroup", group).get("Id");
        String tid = String.valueOf(groupId);
        GroupSteps.apply("湖里二手房群", "湖里二手房群", "我做湖里二手房");
        // Wang must be the signed-in broker for the accept step; the other broker is signed in
        // again further down.
        MessagesJobTest.signInAgain(wang);
        GroupSteps.accept("我做湖里二手房");
        groupSays(wang, tid, "本周六湖里看房团报名");
        groupSays(wang, tid, "名额二十个");

        // the paid VIP shows at the next sign-in
        StartRunner.server.store("Pay", "Paid", Collections.singletonMap("UserId", me.getUserId()));
        MessagesJobTest.signInAgain(me);
        // The awaited lambda returns null to keep polling, so this waits until the flag turns
        // true.
        StartRunner.await(() -> AppContext.IsVip ? true : null);

        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_msg).performClick();
        ListView chats = MessagesJobTest.page(home.findViewById(R.id.vp_message), 0).findViewById(R.id.lv_message);
        // the group's row, its last message (the row's text names the sender once the IM cloud answers who it is)
        StartRunner.await(() -> {
            for (int i = 0; i < chats.getAdapter().getCount(); i++) {
                Object item = chats.getAdapter().getItem(i);
                if (item instanceof RecentContact && tid.equals(((RecentContact) item).getContactId())) {
                    // Returning null until the content is 名额二十个 also waits for the second group
                    // message, not just the row.
                    return "名额二十个".equals(((RecentContact) item).getContent()) ? true : null;
                }
            }
            return null;
        });
        // The rows' text serves as the assertion message, so a failure shows what the list held.
        String shown = MessagesJobTest.rows(chats);
        assertTrue(shown, shown.contains("湖里二手房群"));
        MessagesJobTest.tap(chats, tid);
        Intent opened = StartRunner.await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(GroupChatActivity.class.getName(), opened.getComponent().getClassName());

        GroupChatActivity screen = Robolectric.buildActivity(GroupChatActivity.class, opened).setup().get();
        // Lookups go from the root view so that lv_chat and bt_send are found anywhere in the
        // window.
        View chat = screen.findViewById(R.id.et_chat_content).getRootView();
        EditText input = chat.findViewById(R.id.et_chat_content);
        for (String text : new String[]{"我报名", "带两位客户"}) {
            input.setText(text);
            StartRunner.tapShown(chat.findViewById(R.id.bt_send));
        }
        ListView list = chat.findViewById(R.id.lv_chat);
        StartRunner.await(() -> {
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                texts.append(item instanceof IMMessage ? ((IMMessage) item).getContent() + "\n" : "");
            }
            // An exact match proves order: the two received messages first, then the two sent
            // ones, with any item that is not a message adding nothing.
            return texts.toString().equals("本周六湖里看房团报名\n名额二十个\n我报名\n带两位客户\n") ? true : null;
        });

        // @ opens the group's member list
        input.setText("请");
        // With the cursor after 请, the @ goes in at index 1 through the Editable, as typing it
        // would.
        input.setSelection(1);
        input.getText().insert(1, "@");
        // There is no await here, so the member list must already have been started when the
        // insert returns.
        Intent members = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllFansActivity.class.getName(), members.getComponent().getClassName());
        // The server's id comes back as an Object, so it is parsed to compare with the int extra.
        assertEquals(Integer.parseInt(String.valueOf(groupId)), members.getIntExtra("OtherUserId", 0));
        assertEquals(1001, members.getIntExtra("OtherUserType", 0));
    }
}
