package com.dortavel.group;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.BigGroupActivity;
import com.dortavel.dongdongbroker.group.GroupAddPromotionActivity;
import com.dortavel.dongdongbroker.group.GroupPromotionDetailsActivity;
import com.dortavel.dongdongbroker.group.GroupPromotionMembersListActivity;
import com.dortavel.fragment.group.BigGroupPromotionFragment;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.service.post.PostService;
import com.dortavel.widget.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's promotions: in the group (its chat's 活动 tab) the broker publishes a promotion with a poster from the
 * camera, a title, a start and an end time, a place and its details; the tab lists it, its details open from there,
 * a member of the group enrolls and the enrolled list shows it; the page of a team the group lists under (发现群) marks its
 * promotions new.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the pictures are read and compressed as Android does
public class GroupPromotionsJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    private static View promotionsTab(GroupChatActivity chat) {
        StartRunner.tapShown(chat.findViewById(R.id.llyt_tab3));
        return StartRunner.await(() -> {
            for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
                if (f instanceof BigGroupPromotionFragment && f.getView() != null) {
                    return f.getView();
                }
            }
            return null;
        });
    }

    private static void pickTime(GroupAddPromotionActivity form, int row, int laterDays) {
        StartRunner.tapShown(form.findViewById(row));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView days = picker.findViewById(R.id.wv_date);
        days.setCurrentItem(days.getCurrentItem() + laterDays);
        // the day picked, as "MM月dd日 周X": 确定, touched where it shows under the wheels, sets it on the form
        String day = ((TextView) days.getViewAdapter().getItem(days.getCurrentItem(), null, null).findViewById(R.id.tempValue)).getText().toString();
        StartRunner.tapShown(picker.findViewById(R.id.tv_sure));
        StartRunner.awaitShown(form.findViewById(row), "-" + day.substring(0, 2) + "-" + day.substring(3, 5) + " ");
    }

    @Test
    public void promotionIsPublishedListedAndEnrolled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StartRunner.fetchToken();
        com.dortavel.dao.entity.User member = StartRunner.signIn("13900009502", "报名人");
        StartRunner.server.store("Pay", "Paid", java.util.Collections.singletonMap("UserId", member.getUserId()));
        com.dortavel.dao.entity.User user = StartRunner.signIn("13900009501", "看房人");
        GroupSteps.createGroup("湖里看房群", "湖里区经纪人组织看房活动");
        // a member (a VIP broker too, whom the group's tabs are for) applies and the broker lets it in
        StartRunner.logIn(member.getPhoneNumber());
        GroupSteps.apply("湖里看房群", "湖里看房群", "我也参加湖里看房");
        MessagesJobTest.signInAgain(user);
        GroupSteps.accept("我也参加湖里看房");
        GroupSteps.becomeVip(user);
        GroupChatActivity chat = GroupSteps.openChat("湖里看房群");
        StartRunner.tapShown(promotionsTab(chat).findViewById(R.id.iv_post));
        GroupAddPromotionActivity form = Robolectric.buildActivity(GroupAddPromotionActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();

        // the poster: taken with the camera, which writes the photo where the form asked
        StartRunner.tapShown(form.findViewById(R.id.imgv_poster));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Intent ask = shadowOf(form).getNextStartedActivity();   // the app's permission screen, camera granted
        Activity permission = Robolectric.buildActivity(com.dortavel.common.permission.PermissionActivity.class, ask).setup().get();
        StartRunner.await(() -> permission.isFinishing() ? true : null);
        shadowOf(form).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream photo = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        ((EditText) form.findViewById(R.id.edt_active_title)).setText("周六湖里看房团");
        pickTime(form, R.id.llyt_start_time, 0);
        pickTime(form, R.id.llyt_end_time, 1);
        ((EditText) form.findViewById(R.id.edt_address)).setText("湖里万达广场北门");
        ((EditText) form.findViewById(R.id.edt_details)).setText("周六上午九点集合，一起看湖里万达周边的二手房");
        while (shadowOf(app).getNextStartedService() != null) {
            // what was started before is not part of the post
        }
        form.findViewById(R.id.tv_action).performClick();
        Robolectric.buildService(PostService.class, StartRunner.await(() -> shadowOf(app).getNextStartedService()))
                .create().startCommand(0, 1);
        StartRunner.await(() -> StartRunner.server.stored("GroupActivity", "PublishGroupActivity").isEmpty() ? null : true);

        // the member enrolls (the page gives the group's maker 编辑 and 取消活动 instead of 我要报名)
        MessagesJobTest.signInAgain(member);
        StartRunner.await(() -> com.dortavel.service.AppContext.IsVip ? true : null);
        GroupChatActivity again = GroupSteps.openChat("湖里看房群");
        ListView list = promotionsTab(again).findViewById(R.id.plv_promotions);
        GroupSteps.awaitRows(list, "周六湖里看房团");
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        GroupPromotionDetailsActivity details = Robolectric.buildActivity(GroupPromotionDetailsActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        StartRunner.awaitShown(details.getWindow().getDecorView(), "湖里万达广场北门");
        StartRunner.tapShown(details.findViewById(R.id.btn_sign));
        StartRunner.awaitShown(details.getWindow().getDecorView(), "取消报名");
        assertEquals(1, StartRunner.server.stored("GroupActivity", "EnrollGroupActivityV2").stream()
                .filter(e -> Integer.valueOf(member.getUserId()).equals(e.get("UserId"))).count());
        // the screen's own 参与者 row (the enrolled faces' grid rows carry the same id)
        android.view.ViewGroup page = (android.view.ViewGroup) details.findViewById(R.id.bgv_members).getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.llyt_memberlist) {
                StartRunner.tapShown(page.getChildAt(i));
            }
        }
        Intent members = StartRunner.await(() -> {
            Intent next = shadowOf(details).getNextStartedActivity();
            return next != null && GroupPromotionMembersListActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        GroupPromotionMembersListActivity enrolled = Robolectric.buildActivity(GroupPromotionMembersListActivity.class, members).setup().get();
        GroupSteps.awaitRows(enrolled.findViewById(R.id.lv_members), "报名人");

        // the team the group lists under marks its 活动 tab new (a promotion no visit has seen), its 讨论 tab not
        BigGroupActivity team = GroupSteps.openTeam("厦门经纪人联盟");
        StartRunner.await(() -> team.findViewById(R.id.iv_newtips2).getVisibility() == View.GONE ? true : null);
        assertEquals(View.VISIBLE, team.findViewById(R.id.iv_newtips3).getVisibility());
    }
}
