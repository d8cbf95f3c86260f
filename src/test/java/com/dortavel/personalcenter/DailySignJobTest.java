/*
 * Covers the daily sign-in for one broker whose certification the server passes before any test
 * runs. The test signs in and waits until the kept broker info reports IsValid 2. It then opens
 * the center, waits for the sign button to become clickable, and taps it. The tap must start
 * SignActivity, store exactly one sign-in on the server and disable the button. The sign screen
 * and the center then both show the streak or the reward.
 */
package com.dortavel.personalcenter;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SignActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.util.BrokerHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily sign-in: a certified broker taps sign-in in the personal center; the server keeps today's sign-in with
 * its reward, the sign screen shows the streak and the coins, and the button stays off for the day.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySignJobTest {
    private static final String PHONE = "13900003579";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Stored before sign-in so the broker's standing is already passed when the center first
        // loads it.
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", PHONE));
    }

    @Test
    public void signInIsKeptAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "小黄");
        StartRunner.await(() -> BrokerHelper.getBrokerInfo(app).getIsValid() == 2 ? true : null);

        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        View sign = center.findViewById(R.id.tv_signup);
        // The button becomes clickable only after the center has loaded the broker's standing;
        // settle then lets the remaining requests finish.
        StartRunner.await(() -> sign.isClickable() ? true : null);
        StartRunner.settle();
        sign.performClick();
        Intent started = StartRunner.await(() -> shadowOf(center).getNextStartedActivity());
        assertEquals(SignActivity.class.getName(), started.getComponent().getClassName());
        List<Map<String, Object>> kept = StartRunner.server.stored("User", "SignIn");
        // A single tap stores exactly one sign-in record.
        assertEquals(1, kept.size());
        // The button is off for the rest of the day once the sign-in is kept.
        assertFalse(sign.isEnabled());

        SignActivity screen = Robolectric.buildActivity(SignActivity.class, started).setup().get();
        StartRunner.awaitShown(screen.getWindow().getDecorView(), "已连续签到1天");
        StartRunner.awaitShown(screen.getWindow().getDecorView(), "5咚币");
        // The center also shows the reward after the sign-in.
        StartRunner.awaitShown(center.getWindow().getDecorView(), "5咚币");
    }
}
