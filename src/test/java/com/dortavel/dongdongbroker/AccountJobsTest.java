/*
 * Registers a broker through RegistActivity using the text code the server recorded, then logs in
 * through LoginActivity, first with a wrong password and then with the right one.
 * UserSettingsStore's saved user is the proof of a login: after the refused attempt it must not
 * hold the new phone, and after the accepted one it must hold the registered phone and nickname.
 * Registration has to finish before the login steps begin, because those steps rely on the account
 * it created.
 */
package com.dortavel.dongdongbroker;

import android.app.Application;

import com.dortavel.dao.entity.User;
import com.dortavel.util.UserSettingsStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The account jobs against the server stand-in: a broker registers through RegistActivity (text code, signed
 * key, enciphered password) and logs in through LoginActivity with that password, and not with another.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String PHONE = "13800000001";

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void registeredBrokerLogsInWithItsPasswordOnly() {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();

        final RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        regist.et_phone.setText(PHONE);
        regist.tv_get_validate.performClick();
        // The condition returns the code once the server has recorded one for this phone, so the
        // code typed in is the one that was just sent.
        String code = StartRunner.await(() -> StartRunner.server.lastValidCode(PHONE));
        regist.et_validate.setText(code);
        regist.et_password.setText("secret123");
        regist.et_nickname.setText("broker");
        regist.findViewById(R.id.bt_regist).performClick();
        // The screen finishing is taken as registration being done before LoginActivity is opened.
        StartRunner.await(() -> regist.isFinishing() ? true : null);

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.et_phone.setText(PHONE);
        login.et_password.setText("wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号或密码错误", StartRunner.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())
                ? ShadowToast.getTextOfLatestToast() : null));
        // The failed login must leave a different phone, or none, in UserSettingsStore.
        assertNotEquals(PHONE, new UserSettingsStore(app).getUser().getPhoneNumber());

        login.et_password.setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        // A new UserSettingsStore is read on each try until it holds the registered phone, and
        // that user is returned for the checks below.
        User user = StartRunner.await(() -> PHONE.equals(new UserSettingsStore(app).getUser().getPhoneNumber())
                ? new UserSettingsStore(app).getUser() : null);
        assertEquals(PHONE, user.getPhoneNumber());
        assertEquals("broker", user.getNickName());
    }
}
