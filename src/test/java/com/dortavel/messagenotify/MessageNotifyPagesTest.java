/*
 * Builds the notification screen from intents that carry messageType and sometimes IsSend. It then
 * reads back the title, the pager's current page, and whether the invitation arrow and title row
 * offer switching. The helpers only build and read, so each check is one open call followed by
 * assertions.
 */
package com.dortavel.messagenotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.messagenotify.MessageNotifyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which page and title the notification screen opens on: comments received or sent, or a one-page type. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifyPagesTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private static Activity open(Intent extras) {
        Context app = RuntimeEnvironment.getApplication();
        // setClass points the caller's intent at the screen, so a test passes only the extras.
        return Robolectric.buildActivity(MessageNotifyActivity.class,
                extras.setClass(app, MessageNotifyActivity.class)).setup().get();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    private static int page(Activity screen) {
        return ((ViewPager) screen.findViewById(R.id.vp_content)).getCurrentItem();
    }

    @Test
    public void commentsOpenOnTheReceivedSideUnlessSentIsAskedFor() {
        StartRunner.fetchToken();
        Activity received = open(new Intent().putExtra("messageType", 1));
        assertEquals("我收到的评论", title(received));
        // With no IsSend extra, comments land on page 1, the received side; IsSend true moves the
        // screen to page 0.
        assertEquals(1, page(received));
        assertEquals(View.VISIBLE, received.findViewById(R.id.iv_invitation).getVisibility());
        assertTrue(received.findViewById(R.id.llyt_title).isClickable());

        Activity sent = open(new Intent().putExtra("messageType", 1).putExtra("IsSend", true));
        assertEquals("我发出的评论", title(sent));
        assertEquals(0, page(sent));

        // Type 10 is a one-page type: it opens on page 0 with the invitation arrow gone and the
        // title row not clickable, so there is no switch between received and sent.
        Activity at = open(new Intent().putExtra("messageType", 10));
        assertEquals("@我的", title(at));
        assertEquals(0, page(at));
        assertEquals(View.GONE, at.findViewById(R.id.iv_invitation).getVisibility());
        assertFalse(at.findViewById(R.id.llyt_title).isClickable());
    }
}
