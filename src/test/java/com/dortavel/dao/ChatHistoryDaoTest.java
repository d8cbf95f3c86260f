/*
 * Exercises ChatHistoryDao on the test database. ChatMessage.create builds a message from a JSON
 * body and a sender address. insertAll and insertMessage store messages per owner, and
 * findLastTime returns one owner's newest SendTime. countMessages and loadMessages page through
 * the messages of a single chat.
 */
package com.dortavel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dortavel.model.ChatMessage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatHistoryDaoTest {

    private static ChatMessage message(int ownerId, String time) {
        // The body is JSON whose Message field is itself escaped JSON. The last argument is the
        // sender address, and the part before @ comes back as getUserYou (checked below).
        ChatMessage message = ChatMessage.create(0,
                "{\"MessageType\":0,\"Message\":\"{\\\"text\\\":\\\"hi\\\"}\",\"SendTime\":\"" + time + "\"}", 0, "13800000000@server/app");
        message.setOwnerId(ownerId);
        return message;
    }

    @Test
    public void lastTimeIsTheOwnersNewestMessage() {
        ChatHistoryDao dao = new ChatHistoryDao(RuntimeEnvironment.getApplication());
        // An owner with no messages gives null.
        assertNull(dao.findLastTime(7));
        ArrayList<ChatMessage> messages = new ArrayList<>();
        messages.add(message(7, "2026-01-02 10:00:00"));
        messages.add(message(7, "2026-01-03 09:00:00"));
        // Owner 8's message is later than both of owner 7's, so it must not be returned for owner
        // 7.
        messages.add(message(8, "2026-02-01 00:00:00"));
        dao.insertAll(messages);
        // The offline fetch starts from this owner's newest message, not another user's.
        assertEquals("2026-01-03 09:00:00", dao.findLastTime(7));
        // getId is read after insertAll, so insertAll is expected to set the ids on the passed
        // messages.
        assertEquals("13800000000", dao.findById(messages.get(0).getId()).getUserYou());
        dao.close();
    }

    @Test
    public void chatPageHoldsTheNewestMessagesOfThatChatOldestFirst() {
        ChatHistoryDao dao = new ChatHistoryDao(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) {
            ChatMessage sent = new ChatMessage();
            sent.setOwnerId(7);
            // Message m2 goes to another partner, so the chat with 13800000000 holds m0, m1 and
            // m3.
            sent.setUserYou(i == 2 ? "13900000000" : "13800000000");
            sent.setContent("m" + i);
            dao.insertMessage(sent);
        }
        int size = dao.countMessages(7, "13800000000");
        assertEquals(3, size);
        // Page 1 of size 2 is the two newest of this chat (m1, m3), listed oldest first.
        java.util.LinkedList<ChatMessage> page = dao.loadMessages(7, "13800000000", 1, 2, size, 0);
        assertEquals(2, page.size());
        assertEquals("m1", page.get(0).getContent());
        assertEquals("m3", page.get(1).getContent());
        dao.close();
    }

    @Test
    public void bodyThatIsNoJsonGivesNoMessage() {
        // A body that is not JSON gives null from create.
        assertNull(ChatMessage.create(0, "plain text", 0, "a@b"));
    }
}
