package com.dortavel.personalcenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dortavel.common.permission.PermissionActivity;
import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.CutImageActivity;
import com.dortavel.dongdongbroker.DongCoinMallActivity;
import com.dortavel.dongdongbroker.PersonalInfoActivityV2;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.dongdongbroker.personalcenter.DongStoreActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.dongdongbroker.personalcenter.StoreAllPublishActivty;
import com.dortavel.dongdongbroker.personalcenter.UserInfoActivity;
import com.dortavel.service.AppContext;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.util.UIHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile from the personal center shows the grade privileges (back-office data), sends the broker without a
 * double-point card to the mall and takes a new avatar by camera, cut and uploaded; another broker's card shows that
 * broker, its two posts and (on the interaction tab) its reply and (on the house tab) the source it published, and its store that source too
 * and (更多) all its posts, the list staying up when the row below the last is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the photo is a real picture, cut and compressed
@Config(shadows = ShadowSaxXml.class)     // the reply's text goes through the emoji table
public class ProfileJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** A small photo as a camera saves it. */
    private static void picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(90, 140, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Takes a new head photo on the profile: the camera's picture, cut and uploaded. */
    static void newHead(PersonalInfoActivityV2 profile) throws Exception {
        // granted as the start (LoadActivity) and the camera ask for them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the pictures' folder on this test's storage, as a new process of the app finds it
        AppContext.IMAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/DongDongBroker/Images/";
        profile.findViewById(R.id.imgv_header).performClick();
        Intent ask = shadowOf(profile).getNextStartedActivity();
        android.app.Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        shadowOf(profile).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where it was asked to
        Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(AppContext.IMAGE_DIR, target.getLastPathSegment()));
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent cut = shadowOf(profile).getNextStartedActivity();
        CutImageActivity crop = Robolectric.buildActivity(CutImageActivity.class, cut).setup().get();
        crop.findViewById(R.id.tv_action).performClick();
        shadowOf(profile).receiveResult(cut, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        StartRunner.await(() -> StartRunner.server.stored("Photo", null).isEmpty() ? null : true);
    }

    @Test
    public void profileShowsPrivilegesAndAnotherBrokersCardAndStore() throws Exception {
        StartRunner.fetchToken();
        User other = StartRunner.signIn("13800005001", "冯店长");
        StartRunner.signIn("13800005002", "陈经纪");
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        center.findViewById(R.id.fiv_head).performClick();
        PersonalInfoActivityV2 profile = Robolectric.buildActivity(PersonalInfoActivityV2.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        String shown = StartRunner.awaitShown(profile.getWindow().getDecorView(), "签到咚币+5");
        assertTrue(shown, shown.contains("LV3领取"));
        assertTrue(shown, shown.contains("速配库存+30"));

        profile.findViewById(R.id.btn_double).performClick();
        Intent mall = StartRunner.await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(DongCoinMallActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals("https://mall.dongdong.example/", mall.getStringExtra("url"));

        newHead(profile);

        // a sale source the other broker published
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("UserId", other.getUserId());
        source.put("AddType", 0);
        source.put("ProjectName", "望京花园");
        source.put("UnitType", "2室1厅");
        source.put("Orientation", "南");
        source.put("BuildingArea", "89");
        source.put("Price", "520");
        StartRunner.server.store("DongSource", "AddSellSourceV2", source);
        // two posts the other broker made in a circle, and its reply to one of them
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("UserId", other.getUserId());
        post.put("ProjectId", 1);
        post.put("Subject", "望京学区房近期成交");
        post.put("Detail", "两室一厅五百万成交");
        Object first = StartRunner.server.store("Community", "CommentPostV2", post).get("Id");
        post.put("Subject", "周末带看安排");
        StartRunner.server.store("Community", "CommentPostV2", post);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("UserId", other.getUserId());
        reply.put("CommentId", String.valueOf(first));
        reply.put("Content", "业主已降价十万");
        StartRunner.server.store("Community", "CommentReplyV2", reply);
        UIHelper.openProfile(center, other.getUserId());
        UserInfoActivity card = Robolectric.buildActivity(UserInfoActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        StartRunner.awaitShown(card.getWindow().getDecorView(), "冯店长");
        String posts = StartRunner.awaitShown(card.getWindow().getDecorView(), "望京学区房近期成交");
        assertTrue(posts, posts.contains("周末带看安排"));
        StartRunner.tapShown(card.findViewById(R.id.llyt_interact));
        StartRunner.awaitShown(card.getWindow().getDecorView(), "业主已降价十万");
        StartRunner.tapShown(card.findViewById(R.id.llyt_house));
        StartRunner.awaitShown(card.getWindow().getDecorView(), "2室1厅/南/89");

        ActivityNavigator.launchWithHelper(center, other.getUserId());
        Intent store = StartRunner.await(() -> shadowOf(center).getNextStartedActivity());
        assertEquals(DongStoreActivity.class.getName(), store.getComponent().getClassName());
        DongStoreActivity shop = Robolectric.buildActivity(DongStoreActivity.class, store).setup().get();
        StartRunner.awaitShown(shop.getWindow().getDecorView(), "冯店长");
        StartRunner.awaitShown(shop.getWindow().getDecorView(), "望京花园/2室1厅/南/89");
        // the store's 更多 lists all its posts; a tap on the row below the last leaves the list up
        StartRunner.tapShown(shop.findViewById(R.id.tv_more_art));
        Activity all = Robolectric.buildActivity(StoreAllPublishActivty.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = all.findViewById(R.id.rclv_content);
        StartRunner.awaitShown(list, "周末带看安排");
        StartRunner.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == 1004) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }).performClick();
        assertFalse(all.isFinishing());
    }

    @Test
    public void aStoreTheServerWasTooBusyForSaysSoWithoutASpinner() {
        StartRunner.fetchToken();
        User other = StartRunner.signIn("13800005005", "王店长");
        StartRunner.signIn("13800005006", "吴经纪");
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        StartRunner.server.busyOnce("User/GetAgentUserCard");
        ActivityNavigator.launchWithHelper(center, other.getUserId());
        DongStoreActivity shop = Robolectric.buildActivity(DongStoreActivity.class,
                StartRunner.await(() -> shadowOf(center).getNextStartedActivity())).setup().get();
        // the store's own empty view, below the pager of its lists
        android.view.ViewGroup page = (android.view.ViewGroup) shop.findViewById(R.id.vp_content).getParent();
        android.view.View empty = page.getChildAt(page.indexOfChild(shop.findViewById(R.id.vp_content)) + 1);
        StartRunner.awaitShown(empty, "服务器繁忙");
        assertFalse(empty.findViewById(R.id.pb_loading).isShown());
    }

    @Test
    public void aPageOfAStoresPostsTheServerWasTooBusyForComesOnTheNextTry() {
        StartRunner.fetchToken();
        User other = StartRunner.signIn("13800005003", "郑店长");
        StartRunner.signIn("13800005004", "周经纪");
        // 21 posts the other broker made in a circle: a page of 20 (帖子21 to 帖子02), then 帖子01
        for (int i = 1; i <= 21; i++) {
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("UserId", other.getUserId());
            post.put("ProjectId", 1);
            post.put("Subject", String.format("帖子%02d", i));
            post.put("Detail", "近期成交");
            StartRunner.server.store("Community", "CommentPostV2", post);
        }
        PersonalCenterActivity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        ActivityNavigator.launchWithHelper(center, other.getUserId());
        DongStoreActivity shop = Robolectric.buildActivity(DongStoreActivity.class,
                StartRunner.await(() -> shadowOf(center).getNextStartedActivity())).setup().get();
        StartRunner.awaitShown(shop.getWindow().getDecorView(), "帖子21");
        StartRunner.tapShown(shop.findViewById(R.id.tv_more_art));
        Activity all = Robolectric.buildActivity(StoreAllPublishActivty.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = all.findViewById(R.id.rclv_content);
        StartRunner.await(() -> StartRunner.rows(list).contains("帖子02") ? true : null);
        assertFalse(StartRunner.rows(list).contains("帖子01"));

        // scrolled to the end, the next page is asked for while the server is too busy to answer it
        StartRunner.server.busyOnce("Comment/GetUserSubjectList");
        StartRunner.await(() -> {
            list.scrollBy(0, 200);
            list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
            return ShadowToast.showedToast("服务器繁忙") ? true : null;
        });
        // back at the top, once the list has settled, and down to the end again: that page comes
        StartRunner.await(() -> {
            list.scrollBy(0, -200);
            StringBuilder settled = new StringBuilder();
            StartRunner.describe(list, "", settled);
            return settled.indexOf("下拉刷新") >= 0 ? true : null;
        });
        String shown = StartRunner.await(() -> {
            list.scrollBy(0, 200);
            list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
            return StartRunner.rows(list).contains("帖子01") ? StartRunner.rows(list) : null;
        });
        assertTrue(shown, shown.contains("帖子21"));
    }
}
