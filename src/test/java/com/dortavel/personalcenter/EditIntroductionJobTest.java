/*
 * Edits the self-introduction through the personal info screen, kept as an ActivityController so
 * its lifecycle can be driven later. The tap on the introduction row yields an intent that is
 * built into IntroductionActivity. The new text is typed and saved, and the test waits for the
 * screen to finish with RESULT_OK and for the server's account to hold the text. Pausing and
 * resuming the info screen must then show it.
 */
package com.dortavel.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.dongdongbroker.IntroductionActivity;
import com.dortavel.dongdongbroker.PersonalInfoActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the self-introduction from the personal info screen: IntroductionActivity saves it on the server
 * (User/UpdateUserDesc) and the personal info screen shows it on return.
 */
@RunWith(RobolectricTestRunner.class)
public class EditIntroductionJobTest {
    private static final String PHONE = "13800000041";
    private static final String DESC = "专注思明区二手房十年";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void savedIntroductionIsKeptByTheServerAndShown() {
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "broker41");
        // The controller is kept rather than the activity so pause and resume can be driven after
        // the edit.
        ActivityController<PersonalInfoActivityV2> info = Robolectric.buildActivity(PersonalInfoActivityV2.class).setup();

        StartRunner.tapShown(info.get().findViewById(R.id.rlyt_introduction));
        Intent edit = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(IntroductionActivity.class.getName(), edit.getComponent().getClassName());
        IntroductionActivity screen = Robolectric.buildActivity(IntroductionActivity.class, edit).setup().get();
        ((EditText) screen.findViewById(R.id.et_introduction)).setText(DESC);
        screen.findViewById(R.id.tv_action).performClick();
        // Saving is asynchronous; the screen finishes only after the server has answered.
        StartRunner.await(() -> screen.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(DESC, StartRunner.server.account(PHONE).get("UserDesc"));

        // No result is handed back to the info screen, so the shown text must come from what it
        // loads on resume.
        info.pause().resume();
        assertEquals(DESC, ((TextView) info.get().findViewById(R.id.tv_introduction)).getText().toString());
    }
}
