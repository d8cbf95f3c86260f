package com.dortavel.dongcircle;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortavel.dao.CircleDao;
import com.dortavel.dongdongbroker.PostDongCircleForTextActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.service.PostDongCircleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a text to the dong circle: the broker writes it in PostDongCircleForTextActivity and sends; the post is
 * kept on the device and PostDongCircleService sends it, so the server keeps it with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDongCircleJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void textPostReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn("13800000431", "圈中人");
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }

        PostDongCircleForTextActivity screen = Robolectric.setupActivity(PostDongCircleForTextActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("今天带看三套，成交一套");
        screen.findViewById(R.id.tv_action).performClick();

        Intent post = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        assertEquals(PostDongCircleService.class.getName(), post.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Robolectric.buildService(PostDongCircleService.class, post).create().startCommand(0, 1);

        List<Map<String, Object>> posted = StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("Task", "860");
            return list.isEmpty() ? null : list;
        });
        Map<String, Object> circle = posted.get(0);
        assertEquals("今天带看三套，成交一套", URLDecoder.decode(String.valueOf(circle.get("ContentText")), "UTF-8"));
        assertEquals("1", String.valueOf(circle.get("ContentType")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blankTextIsNotPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn("13800000433", "圈中人三");
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }

        PostDongCircleForTextActivity screen = Robolectric.setupActivity(PostDongCircleForTextActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("   ");
        screen.findViewById(R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(screen.isFinishing());
        assertTrue(new CircleDao(app).queryByUserId(String.valueOf(screen.user.getUserId())).isEmpty());
    }
}
