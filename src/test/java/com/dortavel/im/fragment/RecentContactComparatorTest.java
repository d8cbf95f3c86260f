/*
 * Checks that RecentContactComparator puts pinned chats ahead of all others and orders each group
 * as expected. It fills the IM SDK's local store with four one-message sessions at set times, pins
 * two of them the way the app does, then sorts a copy of the recent list and compares the contact
 * ids in order.
 */
package com.dortavel.im.fragment;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentContactComparatorTest {

    @Test
    public void pinnedSessionsComeFirstThenTheNewest() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        NIMClient.getService(AuthService.class).openLocalCache("me");
        MsgService service = NIMClient.getService(MsgService.class);
        // The third argument sets each message's time, so session pinnedLater holds the oldest
        // message (500) and new holds the newest (3000).
        service.saveMessageToLocalEx(MessageBuilder.createTextMessage("old", SessionTypeEnum.P2P, "1"), false, 1000L);
        service.saveMessageToLocalEx(MessageBuilder.createTextMessage("pinned", SessionTypeEnum.P2P, "2"), false, 2000L);
        service.saveMessageToLocalEx(MessageBuilder.createTextMessage("new", SessionTypeEnum.P2P, "3"), false, 3000L);
        service.saveMessageToLocalEx(MessageBuilder.createTextMessage("pinnedLater", SessionTypeEnum.P2P, "4"), false, 500L);

        // The sort runs on a copy, so the test does not depend on the returned list being
        // modifiable.
        List<RecentContact> contacts = new ArrayList<>(service.queryRecentContactsBlock());
        for (RecentContact contact : contacts) {
            // as RecentContactMenuListener pins: tag 1 and the time it was pinned
            if (contact.getContactId().startsWith("pinned")) {
                contact.setTag(1);
                Map<String, Object> ext = new HashMap<>();
                ext.put("top_time", contact.getContactId().equals("pinned") ? 10L : 20L);
                contact.setExtension(ext);
            }
        }
        Collections.sort(contacts, new RecentContactComparator());

        List<String> order = new ArrayList<>();
        for (RecentContact contact : contacts) {
            order.add(contact.getContactId());
        }
        // The expected order puts pinnedLater (top_time 20) before pinned (10) even though its
        // message is older, so pinned rows follow top_time with the latest pin first; the unpinned
        // rest follow message time, new (3000) then old (1000).
        assertEquals(Arrays.asList("pinnedLater", "pinned", "new", "old"), order);
    }
}
