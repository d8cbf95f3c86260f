/*
 * Tests BrokerHelper.checkJoinPermission against the IsValid value of the user stored through
 * UserSettingsStore. The check passes when no user is stored and when IsValid is 2. For the other
 * values it refuses and shows a dialog whose text depends on the value.
 */
package com.dortavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.VerifyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Joining a group (checkJoinPermission) is open to verified brokers only; the others are told how to get verified. */
@RunWith(RobolectricTestRunner.class)
public class BrokerCertificationGateTest {

    /**
     * Starts StartRunner's server once, before any test in the class runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /**
     * Each call overwrites the stored user with a fixed phone number and the given IsValid value,
     * so the checks below see only the latest value.
     */
    private static void saveBroker(Activity activity, int isValid) {
        User user = new User();
        user.setPhoneNumber("13900000088");
        user.setIsValid(isValid);
        new UserSettingsStore(activity).saveUser(user);
    }

    @Test
    public void onlyVerifiedBrokersPassAndTheOthersGetTheirDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // This runs before anything has been saved, so it covers the empty store.
        assertTrue(BrokerHelper.checkJoinPermission(activity));      // no broker stored: nothing to check
        saveBroker(activity, 2);
        // An IsValid of 2 passes, and the following line checks that no dialog was shown.
        assertTrue(BrokerHelper.checkJoinPermission(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        saveBroker(activity, 1);
        // An IsValid of 1 is refused, with the show_certification string as the dialog's message.
        assertFalse(BrokerHelper.checkJoinPermission(activity));
        assertEquals(activity.getString(R.string.show_certification),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        saveBroker(activity, 0);
        // An IsValid of 0 is also refused, but with its own message. Its negative button leads to
        // VerifyActivity.
        assertFalse(BrokerHelper.checkJoinPermission(activity));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请认证个人信息，开通全部权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs whatever the click posted to the main looper before the test checks which activity
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
