/*
 * Signs a broker in, opens the settings screen, taps exit and confirms in the dialog it shows,
 * then checks that the screen finishes and the stored user has an empty phone number.
 */
package com.dortavel.personalcenter;

import android.app.Dialog;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SettingActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.util.UserSettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Logout from the settings: the exit button asks first; once confirmed the broker is no longer signed in on this
 * device and the settings close.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    private static final String PHONE = "13900005678";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void confirmedExitSignsTheBrokerOut() {
        StartRunner.fetchToken();
        // Gives the settings screen a signed-in broker whose phone number the sign-out must clear.
        StartRunner.signIn(PHONE, "小林");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.btn_exit).performClick();
        // The dialog the exit tap just opened; the confirm button is found inside it, not on the
        // activity.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_sure).performClick();

        assertTrue(settings.isFinishing());
        // Signed out, the stored user has an empty phone number rather than no user or null.
        assertEquals("", new UserSettingsStore(RuntimeEnvironment.getApplication()).getUser().getPhoneNumber());
    }
}
