/*
 * Runs the broker's account screens against the test server, with native graphics so the head
 * photo is cut and compressed for real. Picker screens are built from the intents taken from their
 * callers, and their results are handed back with receiveResult. List rows are read by rendering
 * each adapter view through StartRunner.describe, in rows and position. toast waits for a given
 * toast, and the server's stored requests and account records confirm each step.
 */
package com.dortavel.personalcenter;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.BindPhoneActivity;
import com.dortavel.dongdongbroker.LoginActivity;
import com.dortavel.dongdongbroker.ModifyNicknameDialogActivity;
import com.dortavel.dongdongbroker.PersonalInfoActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.SelectCompanyActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.VerifyActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.util.ActivityNavigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker's account: certification picks a company and one of its branches (back-office data) and is pending
 * once submitted; a new nickname is what the server then keeps, and so is a name sent with certification once the
 * back office passes it, and a head photo sent is under review until then; an outside account binds a phone and
 * signs in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the head photo is a real picture, cut and compressed
public class CertificationJobTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class.
        StartRunner.startServer();
    }

    /**
     * Waits until the latest toast reads text, so steps that end in an asynchronous toast can be
     * awaited.
     */
    private static String toast(String text) {
        return StartRunner.await(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
    }

    @Test
    public void certificationPicksACompanysBranchAndIsPending() throws Exception {
        StartRunner.fetchToken();
        StartRunner.signIn("13800002001", "吴经纪");
        VerifyActivity verify = Robolectric.setupActivity(VerifyActivity.class);
        // With no company picked, submitting stops at a toast before any request.
        verify.findViewById(R.id.bt_submit).performClick();
        assertEquals("请选择所属公司", ShadowToast.getTextOfLatestToast());

        verify.findViewById(R.id.tv_company).performClick();
        Intent pick = shadowOf(verify).getNextStartedActivity();
        SelectCompanyActivity select = Robolectric.buildActivity(SelectCompanyActivity.class, pick).setup().get();
        ListView companies = select.findViewById(R.id.lv_company);
        // The companies come from the server; the wait holds until the list has loaded.
        StartRunner.await(() -> rows(companies).contains("我爱我家") ? true : null);
        int lianjia = position(companies, "链家地产");
        // A freshly built row view is passed with the row index as both position and id, as a real
        // tap on that row would do.
        companies.performItemClick(companies.getAdapter().getView(lianjia, null, companies), lianjia, lianjia);
        ListView branches = select.findViewById(R.id.lv_branch);
        // Branches load for the picked company; a branch listed elsewhere must not appear.
        String shown = StartRunner.await(() -> rows(branches).contains("中关村店") ? rows(branches) : null);
        assertTrue(shown, shown.contains("黄庄店"));
        assertFalse(shown, shown.contains("望京店"));
        int zgc = position(branches, "中关村店");
        branches.performItemClick(branches.getAdapter().getView(zgc, null, branches), zgc, zgc);
        // Picking a branch finishes the picker, and its result is handed back to the certification
        // screen as the framework would, which then shows company and branch joined by a slash.
        assertTrue(select.isFinishing());
        shadowOf(verify).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("链家地产/中关村店", ((TextView) verify.findViewById(R.id.tv_company)).getText().toString());

        verify.findViewById(R.id.bt_submit).performClick();
        toast("提交成功，请等待审核");
        // The stored certification request carries the picked branch's id; String.valueOf accepts
        // it whether it was stored as a number or as text.
        assertEquals("202", String.valueOf(StartRunner.server.stored("User", "BrokerVerify").get(0).get("BranchId")));
        // A newly opened certification screen reads the pending status from the server.
        VerifyActivity again = Robolectric.setupActivity(VerifyActivity.class);
        StartRunner.awaitShown(again.findViewById(R.id.tv_verify_status), "审核中");

        ModifyNicknameDialogActivity rename = Robolectric.setupActivity(ModifyNicknameDialogActivity.class);
        ((EditText) rename.findViewById(R.id.edt_nickname)).setText("吴大伟");
        rename.findViewById(R.id.btn_sure).performClick();
        toast("修改成功");
        // The nickname is checked in the server's account, not only on screen.
        assertEquals("吴大伟", StartRunner.server.account("13800002001").get("NickName"));

        // a name sent with the certification is the broker's once the back office passes it
        VerifyActivity renamed = Robolectric.setupActivity(VerifyActivity.class);
        ((EditText) renamed.findViewById(R.id.et_name)).setText("吴伟");
        renamed.findViewById(R.id.bt_submit).performClick();
        toast("提交成功，请等待审核");
        // The server passes the certification sent just before; signing in again then loads the
        // name it carries.
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", "13800002001"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800002001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes its activity once sign-in succeeds.
        StartRunner.await(() -> login.isFinishing() ? true : null);
        PersonalInfoActivityV2 profile = profile();
        assertEquals("吴伟", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
        // The profile now shows the certified name as the nickname and the name as certified.
        assertEquals("已认证", ((TextView) profile.findViewById(R.id.tv_name_authentication)).getText().toString());

        // a new head photo sent for certification is under review once the center refreshes, passed once the back
        // office passes it
        ProfileJobTest.newHead(profile);
        // The action button is enabled only once the new photo is ready.
        StartRunner.await(() -> profile.findViewById(R.id.tv_action).isEnabled() ? true : null);
        profile.findViewById(R.id.tv_action).performClick();
        // Three certification requests in all: the branch pick, the one with the name, and this
        // head photo.
        StartRunner.await(() -> StartRunner.server.stored("User", "BrokerVerify").size() == 3 ? true : null);
        // profile is reopened each time so the center refreshes the standing: under review before
        // the back office passes it, passed after.
        assertEquals("认证中", ((TextView) profile().findViewById(R.id.tv_header_authentication)).getText().toString());
        StartRunner.server.store("User", "VerifyPassed", java.util.Collections.singletonMap("Phone", "13800002001"));
        assertEquals("已认证", ((TextView) profile().findViewById(R.id.tv_header_authentication)).getText().toString());
    }

    /** The profile, opened from the personal center once the center has refreshed the broker's standing. */
    private static PersonalInfoActivityV2 profile() {
        // Settles before the tap so the center's refresh has finished when the profile opens.
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.settle();
        center.findViewById(R.id.fiv_head).performClick();
        return Robolectric.buildActivity(PersonalInfoActivityV2.class, shadowOf(center).getNextStartedActivity()).setup().get();
    }

    @Test
    public void outsideAccountBindsAPhoneAndSignsIn() {
        StartRunner.fetchToken();
        android.app.Activity login = Robolectric.setupActivity(com.dortavel.dongdongbroker.LoginActivity.class);
        // Opens the bind-phone screen from login with an outside account's details; the next line
        // builds it from the taken intent.
        ActivityNavigator.startBindPhone(login, "wx-openid-77", 1, "微信用户郑", "", "wx-union-77");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800002002");
        bind.findViewById(R.id.tv_get_validate).performClick();
        // Waits until the server has recorded a code for the phone.
        String code = StartRunner.await(() -> StartRunner.server.lastValidCode("13800002002"));
        ((EditText) bind.findViewById(R.id.et_validate)).setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bt_bind).performClick();
        toast("验证码错误");
        // A wrong code keeps the bind screen open.
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.et_validate)).setText(code);
        bind.findViewById(R.id.bt_bind).performClick();
        StartRunner.await(() -> bind.isFinishing() ? true : null);
        Map<String, Object> account = StartRunner.server.account("13800002002");
        // The bound account takes the outside account's nickname, and the app keeps the bound
        // phone as the user's.
        assertEquals("微信用户郑", account.get("NickName"));
        assertEquals("13800002002", new com.dortavel.util.UserSettingsStore(RuntimeEnvironment.getApplication())
                .getUser().getPhoneNumber());
    }

    /**
     * Joins the described text of every row, so a test can search the whole list at once.
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", out);
        }
        return out.toString();
    }

    /**
     * Returns the index of the first row whose described text contains text, or throws so a
     * missing entry fails naming what was looked for.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            StartRunner.describe(list.getAdapter().getView(i, null, list), "", row);
            if (row.indexOf(text) >= 0) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }
}
