package com.dortavel.messagenotify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.messagenotify.MessageNotifyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Message notifications, "praises I received": the broker's article was praised by another broker (and another
 * one's article too); MessageNotifyActivity (message type 2, as the message tab opens it) lists the praise of the broker's
 * own article only.
 */
@RunWith(RobolectricTestRunner.class)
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
}
