/*
 * Drives the feedback screen in Robolectric against the local server that StartRunner starts once
 * for the class. A short text is tried first and must leave the screen open and start no service;
 * then a long text must finish the screen and start FeedbackImgService. Robolectric only records
 * that start, so the test runs the service itself. It then waits until the server holds the record
 * and the thank-you toast has appeared. StartRunner.await repeats its lambda until it returns
 * non-null and hands back that value.
 */
package com.dortavel.personalcenter;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.FeedbackActivity;
import com.dortavel.service.FeedbackImgService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: a too short text stays on the screen with a hint; a real one is handed to FeedbackImgService, which
 * sends it to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    /**
     * Mixes Chinese with '&' and '+', which form or URL encoding would change; the stored content
     * is later compared to it exactly.
     */
    private static final String TEXT = "房源列表刷新后偶尔重复显示同一条房源 A&B 两栋的三室+车位";

    @BeforeClass
    public static void server() throws Exception {
        // Starts once before any test, so every test shares this server's stored data.
        StartRunner.startServer();
    }

    @Test
    public void feedbackTextReachesTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        FeedbackActivity screen = Robolectric.setupActivity(FeedbackActivity.class);
        EditText content = screen.findViewById(R.id.et_content);

        // Far shorter than the screen accepts, so the tap must stop on the screen with only a
        // hint.
        content.setText("太短了");
        screen.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请详细描述您的反馈建议！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Null proves the rejected text started nothing, and leaves the queue empty for the next
        // check.
        assertNull(shadowOf(app).getNextStartedService());

        content.setText(TEXT);
        screen.findViewById(R.id.btn_feedback).performClick();
        assertTrue(screen.isFinishing());
        // Pops the one service start the accepted text caused.
        Intent send = shadowOf(app).getNextStartedService();
        assertEquals(FeedbackImgService.class.getName(), send.getComponent().getClassName());
        // Runs the started service with the same intent, since Robolectric does not execute
        // started services on its own; this sends the text to the server.
        Robolectric.buildIntentService(FeedbackImgService.class, send).create().handleIntent();

        // An empty list is mapped to null so that await keeps polling until the upload has been
        // stored.
        List<Map<String, Object>> kept = StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("User", "FeedBack");
            return list.isEmpty() ? null : list;
        });
        assertEquals(TEXT, kept.get(0).get("Content"));
        // The toast comes only after the server answers, so it is awaited too; the lambda returns
        // the text only once it matches.
        assertEquals("感谢您的反馈", StartRunner.await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())
                ? ShadowToast.getTextOfLatestToast() : null));
    }
}
