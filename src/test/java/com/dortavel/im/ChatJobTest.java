package com.dortavel.im;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.fragment.P2PChatFragment;
import com.dortavel.im.ui.P2PChatActivityV2;
import com.dortavel.nimim.login.ImLoginService;
import com.dortavel.util.ActivityNavigator;
import com.netease.nimlib.local.ImStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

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

/**
 * The chat job: a logged-in broker opens a one-to-one chat the way the app does (ActivityNavigator.startP2PChat),
 * types a text and presses send; the message goes out through the IM service and stands in the chat list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ChatJobTest {
    private static final String PHONE = "13800000077";
    private static final String PEER = "broker9077";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void brokerSendsTextInP2PChat() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "broker");
        // the screen the broker opens the chat from
        Activity caller = Robolectric.setupActivity(Activity.class);
        // LoginUtil started the IM login; it runs as Android runs the service
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (ImLoginService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(ImLoginService.class, service).create().startCommand(0, 1);
            }
        }
        StartRunner.await(() -> NIMClient.getStatus() == StatusCode.LOGINED ? true : null);
        // the peer's profile as the IM cloud holds it
        ImStore.get().putUserInfo(PEER, "Peer", null, "{\"UserId\":9077,\"UserType\":1,\"SourceType\":0}");

        ActivityNavigator.startP2PChat(caller, PEER, "Peer");
        Intent chat = shadowOf(caller).getNextStartedActivity();
        assertEquals(P2PChatActivityV2.class.getName(), chat.getComponent().getClassName());
        P2PChatActivityV2 screen = Robolectric.buildActivity(P2PChatActivityV2.class, chat).setup().get();
        final P2PChatFragment fragment = (P2PChatFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.llyt_chat);
        // the block check against the server lets the chat go ahead
        StartRunner.await(() -> fragment.ready ? true : null);

        View view = fragment.getView();
        ((EditText) view.findViewById(R.id.et_chat_content)).setText("看房约明天上午");
        view.findViewById(R.id.bt_send).performClick();

        RecentContact recent = StartRunner.await(() -> {
            for (RecentContact c : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                if (PEER.equals(c.getContactId()) && c.getMsgStatus() == MsgStatusEnum.success) {
                    return c;
                }
            }
            return null;
        });
        assertEquals("看房约明天上午", recent.getContent());
        assertEquals("", ((EditText) view.findViewById(R.id.et_chat_content)).getText().toString());
        ListAdapter list = ((android.widget.ListView) view.findViewById(R.id.lv_chat)).getAdapter();
        boolean listed = false;
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItem(i);
            listed |= item instanceof IMMessage && "看房约明天上午".equals(((IMMessage) item).getContent());
        }
        assertTrue(listed);
    }
}
