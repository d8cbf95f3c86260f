package com.dortavel.group.ui;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;

import com.dortavel.dao.entity.User;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.group.GroupDetailActivity;
import com.dortavel.dongdongbroker.groupfile.GroupFileDownloadListActivity;
import com.dortavel.dongdongbroker.groupfile.UploadAndDownloadActivity;
import com.dortavel.group.GroupSteps;
import com.dortavel.im.ChatJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ui.GroupChatActivity;
import com.dortavel.library.file.FileUtils;
import com.dortavel.library.fragment.OtherFragment;
import com.dortavel.library.ui.SelectFileActivity;
import com.dortavel.service.groupfile.GroupFileDownloadService;
import com.dortavel.service.groupfile.GroupFileUploadService;
import com.dortavel.util.download.DownloadPaths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's shared files: the group's maker opens 群文件 in the group's details, picks two files of the phone in the
 * file picker and uploads them; the upload service sends them, the list shows both, and one downloaded back from the
 * list is the same bytes. Each file's card in the group's chat shows its name to the maker and to a member and opens
 * the group's files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the group's picture is read and compressed as Android does
public class GroupFilesJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void twoFilesAreUploadedAndOneDownloadedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone: storage mounted with room, on Wi-Fi
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] plan = "湖里万达3号楼户型图 A1-A4".getBytes(StandardCharsets.UTF_8);
        // in the storage root the picker opens at (found once a run, as on a phone)
        Files.write(new File(FileUtils.rootPath, "plan.pdf").toPath(), plan);
        Files.write(new File(FileUtils.rootPath, "price.xls").toPath(), "单价 32000".getBytes(StandardCharsets.UTF_8));

        StartRunner.fetchToken();
        User colleague = StartRunner.signIn("13900007302", "小林");
        User maker = StartRunner.signIn("13900007301", "资料员");
        for (User vip : new User[]{colleague, maker}) {   // VIP brokers, whom the group's chat is for (paid by the tests' code)
            StartRunner.server.store("Pay", "Paid", java.util.Collections.singletonMap("UserId", vip.getUserId()));
        }
        GroupSteps.createGroup("湖里资料群", "湖里区楼盘资料共享交流");
        // a colleague applies and the maker lets it in
        StartRunner.logIn(colleague.getPhoneNumber());
        GroupSteps.apply("湖里资料群", "湖里资料群", "我也做湖里的楼盘");
        MessagesJobTest.signInAgain(maker);
        GroupSteps.accept("我也做湖里的楼盘");
        GroupDetailActivity detail = GroupSteps.openDetail("湖里资料群");
        StartRunner.awaitShown(detail.getWindow().getDecorView(), "2/200人");
        StartRunner.tapShown(detail.findViewById(R.id.rlyt_group_file));
        Intent open = shadowOf(detail).getNextStartedActivity();
        GroupFileDownloadListActivity files = Robolectric.buildActivity(GroupFileDownloadListActivity.class, open).setup().get();

        files.findViewById(R.id.imgv_upload).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_loacl_file).performClick();
        Intent pick = shadowOf(files).getNextStartedActivity();
        SelectFileActivity picker = Robolectric.buildActivity(SelectFileActivity.class, pick).setup().get();
        Fragment other = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            other = f instanceof OtherFragment ? f : other;
        }
        ListView phone = other.getView().findViewById(R.id.lv_pic);
        for (String name : new String[]{"plan.pdf", "price.xls"}) {
            int row = StartRunner.await(() -> {
                for (int i = 0; i < phone.getAdapter().getCount(); i++) {
                    StringBuilder shown = new StringBuilder();
                    StartRunner.describe(phone.getAdapter().getView(i, null, phone), "", shown);
                    if (shown.indexOf(name) >= 0) {
                        return i;
                    }
                }
                return null;
            });
            phone.performItemClick(phone.getAdapter().getView(row, null, phone), row, row);
        }
        // back at the phone's top folder asks first; 取消 keeps the picker and the two files chosen
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        StartRunner.awaitShown(asked.getWindow().getDecorView(), "确定退出当前页面吗?");
        StartRunner.tapShown(asked.findViewById(R.id.tv_cancel));
        assertFalse(picker.isFinishing());
        while (shadowOf(app).getNextStartedService() != null) {
            // what the sign-in and the screens started before is not part of this job
        }
        StartRunner.tapShown(picker.findViewById(R.id.btn_upload));
        shadowOf(files).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(GroupFileUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(GroupFileUploadService.class, upload).create().startCommand(0, 1);

        StartRunner.await(() -> StartRunner.server.stored("GroupFile", null).stream()
                .filter(f -> Boolean.TRUE.equals(f.get("Complete"))).count() == 2 ? true : null);
        // the service names the file it has just finished, though it was started without one
        String done = StartRunner.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("上传完成")
                ? ShadowToast.getTextOfLatestToast() : null);
        assertTrue(done, done.equals("文件plan.pdf上传完成") || done.equals("文件price.xls上传完成"));
        GroupFileDownloadListActivity again = Robolectric.buildActivity(GroupFileDownloadListActivity.class, open).setup().get();
        RecyclerView list = again.findViewById(R.id.rcly_download);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("price.xls") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("plan.pdf"));

        // 下载 plan.pdf from its row: the transfer screen takes it to the download service
        StartRunner.row(list, "plan.pdf").findViewById(R.id.llyt_rootView).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        Intent transfer = shadowOf(again).getNextStartedActivity();
        assertEquals(UploadAndDownloadActivity.class.getName(), transfer.getComponent().getClassName());
        Robolectric.buildActivity(UploadAndDownloadActivity.class, transfer).setup();
        Robolectric.buildService(GroupFileDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Object fileId = StartRunner.server.stored("GroupFile", null).stream()
                .filter(f -> "plan.pdf".equals(f.get("FileName"))).findFirst().get().get("Id");
        File downloaded = new File(DownloadPaths.getFilePath((Integer) fileId, "plan.pdf"));
        StartRunner.await(() -> downloaded.exists() ? true : null);
        assertArrayEquals(plan, Files.readAllBytes(downloaded.toPath()));
        assertTrue(shown, shown.contains("资料员"));

        // each uploaded file reached the group's chat as the maker's card: it shows the file's name in the maker's
        // chat and in the colleague's, and a tap there opens the group's files at it
        GroupChatActivity chat = GroupSteps.openChat("湖里资料群");
        Intent mine = ChatJobTest.open(chat, ChatJobTest.card(chat.getWindow().getDecorView(), R.id.llyt_file_container, "plan.pdf"));
        assertEquals(GroupFileDownloadListActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(fileId, mine.getIntExtra("FileId", 0));
        MessagesJobTest.signInAgain(colleague);
        GroupChatActivity theirs = GroupSteps.openChat("湖里资料群");
        Intent opened = ChatJobTest.open(theirs, ChatJobTest.card(theirs.getWindow().getDecorView(), R.id.llyt_file_container, "price.xls"));
        GroupFileDownloadListActivity listed = Robolectric.buildActivity(GroupFileDownloadListActivity.class, opened).setup().get();
        RecyclerView rows = listed.findViewById(R.id.rcly_download);
        StartRunner.await(() -> StartRunner.rows(rows).contains("price.xls") ? true : null);
    }

    @Test
    public void aSixthFileIsRefusedAndTakenOnceOneIsLetGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File plans = new File(FileUtils.rootPath, "plans");
        plans.mkdirs();
        for (int i = 1; i <= 6; i++) {
            Files.write(new File(plans, "plan" + i + ".pdf").toPath(), ("户型图 " + i).getBytes(StandardCharsets.UTF_8));
        }

        StartRunner.fetchToken();
        User maker = StartRunner.signIn("13900007303", "整理员");
        StartRunner.server.store("Pay", "Paid", java.util.Collections.singletonMap("UserId", maker.getUserId()));
        GroupSteps.createGroup("海沧资料群", "海沧区楼盘户型图资料共享交流");
        GroupDetailActivity detail = GroupSteps.openDetail("海沧资料群");
        StartRunner.awaitShown(detail.getWindow().getDecorView(), "1/200人");
        StartRunner.tapShown(detail.findViewById(R.id.rlyt_group_file));
        GroupFileDownloadListActivity files = Robolectric.buildActivity(GroupFileDownloadListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        files.findViewById(R.id.imgv_upload).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.llyt_loacl_file).performClick();
        Intent pick = shadowOf(files).getNextStartedActivity();
        ActivityController<SelectFileActivity> picking = Robolectric.buildActivity(SelectFileActivity.class, pick).setup();
        SelectFileActivity picker = picking.get();
        picker.findViewById(R.id.tv_other).performClick();
        Fragment other = null;
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            other = f instanceof OtherFragment ? f : other;
        }
        ListView phone = other.getView().findViewById(R.id.lv_pic);
        tapRow(phone, "plans");
        // five are chosen; a sixth is refused, and taken once one of the five is let go
        for (int i = 1; i <= 6; i++) {
            tapRow(phone, "plan" + i + ".pdf");
        }
        tapRow(phone, "plan1.pdf");
        tapRow(phone, "plan6.pdf");
        StartRunner.awaitShown(picker.findViewById(R.id.llyt_upload), "已选5个文件");
        StartRunner.tapShown(picker.findViewById(R.id.btn_upload));
        StringBuilder chosen = new StringBuilder();
        for (Object file : (java.util.List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("result")) {
            chosen.append(((com.dortavel.library.entity.SelFileFolderEntity) file).FolderName).append(' ');
        }
        picking.pause().stop().destroy();
        assertEquals("plan2.pdf plan3.pdf plan4.pdf plan5.pdf plan6.pdf ", chosen.toString());
    }

    /** Taps the row of the picker's list that shows the name, once the list shows it. */
    private static void tapRow(ListView list, String name) {
        int row = StartRunner.await(() -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                StringBuilder shown = new StringBuilder();
                StartRunner.describe(list.getAdapter().getView(i, null, list), "", shown);
                if (shown.indexOf(name) >= 0) {
                    return i;
                }
            }
            return null;
        });
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }
}
