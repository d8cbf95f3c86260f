package com.dortavel.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.ShareActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.MyGroupActivity;
import com.dortavel.entity.group.GroupEntity;
import com.dortavel.group.GroupSteps;
import com.dortavel.dongdongbroker.personalcenter.DongStoreActivity;
import com.dortavel.entity.HouseShareEntity;
import com.dortavel.entity.ShareChannelEntity;
import com.dortavel.im.fragment.P2PChatFragment;
import com.dortavel.im.ui.ChooseRecentChatActivity;
import com.dortavel.im.ui.CircleShareChooseFriendsActivity;
import com.dortavel.util.ActivityNavigator;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing into a chat: a house page's share panel, 咚咚聊天, the recent chats to choose from (none chosen is
 * refused), and the chosen chat gets the house card; the broker's store shares its business card the same way, which
 * shows in both chats and opens the store. A link shared into a group (我的群 as the group picker) goes into the chosen
 * group's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ShareToChatJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** 咚咚聊天 on the share screen: the recent chats to choose from, once the peer's is listed. */
    public static ChooseRecentChatActivity chats(ShareActivity share, User peer) {
        GridView channels = share.findViewById(R.id.gv_share);
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            if ("咚咚聊天".equals(((ShareChannelEntity) channels.getAdapter().getItem(i)).ChannelName)) {
                channels.performItemClick(null, i, i);
            }
        }
        Intent choose = shadowOf(share).getNextStartedActivity();
        ChooseRecentChatActivity chats = Robolectric.buildActivity(ChooseRecentChatActivity.class, choose).setup().get();
        ListView list = chats.findViewById(R.id.lv_share_contacts);
        StartRunner.await(() -> MessagesJobTest.rows(list).contains(peer.getNickName()) ? true : null);
        return chats;
    }

    /** Chooses the peer's chat where it shows and confirms; returns the peer's session once the shared card is in it. */
    public static RecentContact send(ChooseRecentChatActivity chats, User peer) {
        StartRunner.tapShown(StartRunner.shownRow(chats.findViewById(R.id.lv_share_contacts), peer.getNickName(), 0));
        StartRunner.await(() -> chats.findViewById(R.id.rlyt_sel_chat).isShown() ? true : null);   // the chosen chat shows
        StartRunner.tapShown(chats.findViewById(R.id.btn_share));
        StartRunner.tapShown(ShadowDialog.getLatestDialog().findViewById(R.id.rlyt_share));
        RecentContact sent = StartRunner.await(() -> {
            for (RecentContact c : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                if (c.getContactId().equals("broker" + peer.getUserId()) && c.getAttachment() != null) {
                    return c;
                }
            }
            return null;
        });
        // the share ends on the chosen chat, opened 2 s after the confirmation (ChooseRecentChatHandler): taken here,
        // so that it is not mistaken for the screen a test opens next
        StartRunner.await(() -> chats.isFinishing() ? true : null);
        shadowOf(chats).getNextStartedActivity();
        return sent;
    }

    @Test
    public void houseSharedIntoARecentChat() {
        StartRunner.fetchToken();
        User wang = StartRunner.signIn("13800001941", "王经理");
        User me = MessagesJobTest.signIn("13800001942", "张三");
        MessagesJobTest.say(wang, me, "有湖里的两房吗");

        // the house page's share, as HouseDetailsActivity makes it
        Activity house = Robolectric.setupActivity(Activity.class);
        HouseShareEntity entity = new HouseShareEntity("湖里万达/湖里/89㎡/2室/260万", "湖里万达两房", "http://m.example/house/7", "", 3);
        entity.setSourceId(7);
        entity.setProjectName("湖里万达");
        entity.setProjectInfo("湖里/2室/89㎡/");
        entity.setSourceType(1);
        entity.setPrice("260");
        ActivityNavigator.startShareForResult(house, entity, 20);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(house).getNextStartedActivityForResult().intent).setup().get();
        ChooseRecentChatActivity chats = chats(share, wang);

        // nobody chosen: refused (a toast), no confirmation
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        StartRunner.tapShown(chats.findViewById(R.id.btn_share));
        assertSame(before, ShadowDialog.getLatestDialog());
        // the search box shows once 搜索 is touched, and finds the chat by its name
        View search = chats.findViewById(R.id.edt_keyword);
        assertFalse(search.isShown());
        StartRunner.tapShown(chats.findViewById(R.id.llyt_search_click));
        assertTrue(search.isShown());
        ((EditText) search).setText("王经");
        // 创建新聊天: the friend picker lists the broker's friends (made in the customers' app) with no word of none
        // under them, and a touch picks one
        java.util.Map<String, Object> friendship = new java.util.HashMap<>();
        friendship.put("UserId", me.getUserId());
        friendship.put("FriendId", wang.getUserId());
        StartRunner.server.store("Friend", "Friend", friendship);
        StartRunner.tapShown(chats.findViewById(R.id.rlly_creating_new_chat));
        Activity friends = Robolectric.buildActivity(CircleShareChooseFriendsActivity.class,
                shadowOf(chats).getNextStartedActivity()).setup().get();
        StartRunner.tapShown(StartRunner.shownRow(friends.findViewById(R.id.lv_share_contacts), "王经理", 0));
        StartRunner.await(() -> friends.findViewById(R.id.rlyt_sel_chat).isShown() ? true : null);
        assertFalse(friends.findViewById(R.id.edt_keyword).isShown() || friends.findViewById(R.id.view_no_msg_data).isShown());

        RecentContact sent = send(chats, wang);
        assertTrue(sent.getAttachment().toJson(false), sent.getAttachment().toJson(false).contains("湖里万达"));

        // 名片: in the chat the broker's own face opens its store, whose 分享 sends its card into the chat; the card
        // shows the broker's name in both brokers' chats, and a tap there opens the store
        P2PChatFragment chat = ChatJobTest.openChat(wang);
        while (shadowOf(chat.getActivity()).getNextStartedActivity() != null) {
            // the screens opened before are not the face's
        }
        // the face opens the store once the chat has the broker's own profile; until then a tap does nothing
        View face = ChatJobTest.card(chat.getView(), R.id.message_item_content, "湖里万达").findViewById(R.id.message_item_portrait_right);
        Intent opened = StartRunner.await(() -> {
            face.performClick();
            return shadowOf(chat.getActivity()).getNextStartedActivity();
        });
        DongStoreActivity store = Robolectric.buildActivity(DongStoreActivity.class, opened).setup().get();
        StartRunner.awaitShown(store.getWindow().getDecorView(), "张三");
        StartRunner.tapShown(store.findViewById(R.id.iv_share));
        send(chats(Robolectric.buildActivity(ShareActivity.class, shadowOf(store).getNextStartedActivityForResult().intent)
                .setup().get(), wang), wang);
        Intent mine = ChatJobTest.openCard(wang, R.id.rlyt_user_card_container, "张三");
        assertEquals(DongStoreActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(me.getUserId(), mine.getIntExtra("UserId", 0));
        MessagesJobTest.signInAgain(wang);
        // on the receiver's phone (1080x1920) the chat fills its screen: the house card's row as wide as the chat, the
        // input bar at its bottom
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        P2PChatFragment their = ChatJobTest.openChat(me);
        View chatBox = their.getActivity().findViewById(R.id.llyt_chat), input = their.getView().findViewById(R.id.llyt_bottom_bar);
        assertEquals(chatBox.getWidth(), StartRunner.shownRow(their.getView().findViewById(R.id.lv_chat), "湖里万达", 0).getWidth());
        int[] bar = new int[2], box = new int[2];
        input.getLocationInWindow(bar);
        chatBox.getLocationInWindow(box);
        assertEquals(box[1] + chatBox.getHeight(), bar[1] + input.getHeight());
        Intent theirs = ChatJobTest.open(their.getActivity(), ChatJobTest.card(their.getView(), R.id.rlyt_user_card_container, "张三"));
        DongStoreActivity shown = Robolectric.buildActivity(DongStoreActivity.class, theirs).setup().get();
        StartRunner.awaitShown(shown.getWindow().getDecorView(), "张三");
    }

    @Test
    public void linkSharedIntoAGroup() {
        StartRunner.fetchToken();
        User me = MessagesJobTest.signIn("13800001943", "李四");
        java.util.Map<String, Object> group = new java.util.LinkedHashMap<>();
        group.put("UserId", me.getUserId());
        group.put("GroupName", "湖里二手房群");
        group.put("GroupType", 3);
        Object groupId = StartRunner.server.store("Group", "CreateGroup", group).get("Id");

        // 我的群 as the picker of the group a link is shared into
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), MyGroupActivity.class).putExtra("Type", 3)
                .putExtra("url", "http://m.example/article/9").putExtra("title", "湖里学区房新政")
                .putExtra("content", "湖里学区划分调整").putExtra("imgUrl", "");
        MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class, pick).setup().get();
        ListView list = groups.findViewById(R.id.lv_group_list);
        GroupSteps.awaitRows(list, "湖里二手房群");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupEntity && "湖里二手房群".equals(((GroupEntity) item).GroupName)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        RecentContact sent = StartRunner.await(() -> {
            for (RecentContact c : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                if (c.getContactId().equals(String.valueOf(groupId)) && c.getAttachment() != null) {
                    return c;
                }
            }
            return null;
        });
        assertTrue(sent.getAttachment().toJson(false), sent.getAttachment().toJson(false).contains("湖里学区房新政"));
        StartRunner.await(() -> groups.isFinishing() ? true : null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
