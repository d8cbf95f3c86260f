/*
 * Stores two topics under Task 114 and three posts under Task 860 on the test server. It then
 * opens DongCircleTopicActivity for topic 5 and waits for both the loaded entity and the post
 * list. Posts name their topics in a comma-separated TopicIdStr, so the post listing both 5 and 6
 * belongs to topic 5, as does the one listing 5 alone.
 */
package com.dortavel.dongdongbroker;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A topic's page: DongCircleTopicActivity shows the topic's details (task 114, the back office's) and the posts
 * brokers made under the topic (task 110 answers from the posts kept, task 860), newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPageJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Both topics are stored under the same key, so the screen has to pick the one whose
        // TopicId matches the intent's TopicID.
        StartRunner.server.store("Task", "114", topic(5, "学区房"));
        StartRunner.server.store("Task", "114", topic(6, "地铁房"));
        StartRunner.server.store("Task", "860", post("5", "学区房急售"));
        StartRunner.server.store("Task", "860", post("6", "地铁口两房"));
        // Stored last of the three; the test expects it at the head of the list.
        StartRunner.server.store("Task", "860", post("5,6", "学区两房出租"));
    }

    private static Map<String, Object> topic(int topicId, String title) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("TopicId", topicId);
        fields.put("Title", title);
        fields.put("TopicType", 1);
        return fields;
    }

    /** Another broker's post (Task/860, as PostDongCircleService sends it) under its topics. */
    private static Map<String, Object> post(String topicIds, String text) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", 2001);
        fields.put("Nickname", "王经理");
        fields.put("ContentType", 1);
        fields.put("ContentText", text);
        fields.put("TopicIdStr", topicIds);
        return fields;
    }

    @Test
    public void showsTheTopicAndItsPosts() {
        StartRunner.fetchToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DongCircleTopicActivity.class).putExtra("TopicID", 5);
        final DongCircleTopicActivity screen = Robolectric.buildActivity(DongCircleTopicActivity.class, intent).setup().get();
        // Polls the main looper until the network answer fills entity; await gives up with an
        // AssertionError after twenty seconds.
        String title = StartRunner.await(() -> screen.entity != null ? screen.entity.Title : null);
        assertEquals("学区房", title);
        // Only two posts name topic 5 ("5" and "5,6"), so the one stored for "6" alone must be
        // left out.
        int shown = StartRunner.await(() -> screen.listDongDongCircle.size() > 0 ? screen.listDongDongCircle.size() : null);
        assertEquals(2, shown);
        assertEquals("学区两房出租", screen.listDongDongCircle.get(0).ContentText);   // the newest first
    }
}
