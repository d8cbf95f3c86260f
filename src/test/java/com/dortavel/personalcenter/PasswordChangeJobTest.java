/*
 * Signs a broker in, goes from the personal info screen to the reset form through the intent it
 * starts, and submits a new password. The server's answer comes back later, so the test waits for
 * the form to finish before checking the success toast. It then tries the old password on a fresh
 * login screen and waits for the wrong-credentials toast.
 */
package com.dortavel.personalcenter;

import android.content.Intent;

import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.PersonalInfoActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.ResetPasswordActivity;
import com.dortavel.dongdongbroker.StartRunner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Password change of the signed-in broker: from the personal info screen's "修改密码" the new-password form sets the
 * password of the broker's own phone on the server; the old one no longer signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeJobTest {
    private static final String PHONE = "13900001234";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void newPasswordReplacesTheOld() {
        StartRunner.fetchToken();
        StartRunner.signIn(PHONE, "老张");
        PersonalInfoActivityV2 info = Robolectric.setupActivity(PersonalInfoActivityV2.class);
        StartRunner.tapShown(info.findViewById(R.id.rlyt_repair_password));
        // The intent the password row started; building the form from it gives the form the same
        // extras the app passes.
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), started.getComponent().getClassName());

        ResetPasswordActivity form = Robolectric.buildActivity(ResetPasswordActivity.class, started).setup().get();
        ((android.widget.EditText) form.findViewById(R.id.et_password)).setText("newpass456");
        ((android.widget.EditText) form.findViewById(R.id.et_password_confirm)).setText("newpass456");
        // Both fields hold the same value, so the submit goes to the server instead of stopping at
        // a mismatch.
        form.findViewById(R.id.bt_submit).performClick();
        // Finishing is the sign the server accepted the change; the toast is read only after it.
        StartRunner.await(() -> form.isFinishing() ? true : null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal arrives asynchronously, so the test waits for it instead of reading the
        // toast at once.
        StartRunner.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }
}
