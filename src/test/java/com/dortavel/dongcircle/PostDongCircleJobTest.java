/*
 * Tests the dong-circle posting jobs: text posts, posts with pictures picked from the album, a
 * post waiting in line behind one with pictures, a blank text, and a double tap on send. Each test
 * signs in its own phone, so the posts CircleDao keeps for each test stay apart. Posts are checked
 * in three places: the started service intent, CircleDao's rows for the user (empty once the
 * service has worked through them), and what the server stored under "Task", "860". The nested
 * Album provider, registered under MediaStore's authority, supplies the album's pictures from a
 * static list, and that list is shared by every test that adds to it.
 */
package com.dortavel.dongcircle;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dortavel.dao.CircleDao;
import com.dortavel.dongdongbroker.DongCirclePersonalActivity;
import com.dortavel.dongdongbroker.PostDongCircleActivity;
import com.dortavel.dongdongbroker.PostDongCircleForTextActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.RecentlyPhotoActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.entity.DongDongCircleEntity;
import com.dortavel.service.PostDongCircleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting to the dong circle: the broker writes a text in PostDongCircleForTextActivity and sends; the post is kept on
 * the device and PostDongCircleService sends it, so the server keeps it with its text. In PostDongCircleActivity the
 * broker picks two pictures from the album (从相册选择), sees them in the editor and posts; the broker's own circle
 * (DongCirclePersonalActivity, which the editor opens) reads the post back with its two pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDongCircleJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    @Test
    public void textPostReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn("13800000431", "圈中人");
        // Each getNextStartedService call removes one recorded intent, so this loop empties the
        // queue and the next call sees only services this job starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }

        PostDongCircleForTextActivity screen = Robolectric.setupActivity(PostDongCircleForTextActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("今天带看三套，成交一套");
        screen.findViewById(R.id.tv_action).performClick();

        // The condition returns the next started intent as soon as one exists, and that intent is
        // then checked to target PostDongCircleService.
        Intent post = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        assertEquals(PostDongCircleService.class.getName(), post.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent and given one start command by hand.
        Robolectric.buildService(PostDongCircleService.class, post).create().startCommand(0, 1);

        List<Map<String, Object>> posted = StartRunner.await(() -> {
            List<Map<String, Object>> list = StartRunner.server.stored("Task", "860");
            return list.isEmpty() ? null : list;
        });
        Map<String, Object> circle = posted.get(0);
        // The server keeps ContentText URL-encoded, so it is decoded as UTF-8 before it is
        // compared with the typed text.
        assertEquals("今天带看三套，成交一套", URLDecoder.decode(String.valueOf(circle.get("ContentText")), "UTF-8"));
        assertEquals("1", String.valueOf(circle.get("ContentType")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pictures in the phone's album, as the MediaStore lists them to RecentlyPhotoActivity (_ID, DATA). */
    public static class Album extends ContentProvider {
        /**
         * Static and public, so tests fill it before the provider is created; entries stay for
         * later tests in the same JVM unless a test removes them.
         */
        public static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            // Rows go from the last added picture to the first, so the newest is row 0: with
            // sea.jpg then hall.jpg added, the cursor holds (2, hall.jpg) then (1, sea.jpg).
            for (int i = pictures.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{i + 1, pictures.get(i).getPath()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void albumPicturesArePostedAndReadInTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions and a mounted state are set so that the album screen and the files
        // under the external storage DCIM folder are usable.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String name : new String[]{"sea.jpg", "hall.jpg"}) {
            File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
            picture.getParentFile().mkdirs();
            // Writes a real 320 by 240 JPEG, so each listed path points at a file that can be
            // read.
            ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            Album.pictures.add(picture);
        }
        // Creating the provider under MediaStore.AUTHORITY routes MediaStore image queries in this
        // test to Album.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        StartRunner.fetchToken();
        StartRunner.signIn("13800000435", "圈中人五");
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }

        ActivityController<PostDongCircleActivity> editing = Robolectric.buildActivity(PostDongCircleActivity.class).setup();
        PostDongCircleActivity editor = editing.get();
        StartRunner.tapShown(editor.findViewById(R.id.imgbtn_image));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);   // 从相册选择
        RecentlyPhotoActivity album = Robolectric.buildActivity(RecentlyPhotoActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        GridView gallery = album.findViewById(R.id.gv_gallery);
        // Waits until the gallery lists exactly the two pictures added above before they are
        // tapped, so the taps land on loaded cells.
        StartRunner.await(() -> gallery.getAdapter().getCount() == 2 ? true : null);
        gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        album.findViewById(R.id.tv_action).performClick();
        StartRunner.await(() -> album.isFinishing() ? true : null);
        // Pausing and resuming the editor stands for coming back to it from the album; the grid is
        // read only after this step.
        editing.pause().resume();

        GridView grid = editor.findViewById(R.id.gv_images);
        assertEquals(3, grid.getAdapter().getCount());  // the two pictures and the cell to add more
        ((EditText) editor.findViewById(R.id.et_content)).setText("海景房实拍两张");
        editor.findViewById(R.id.tv_action).performClick();
        Intent post = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        Robolectric.buildService(PostDongCircleService.class, post).create().startCommand(0, 1);
        // The condition returns true only once CircleDao holds no post for the editor's user, that
        // is, once the service has worked through what was kept on the device.
        StartRunner.await(() -> new CircleDao(app).queryByUserId(String.valueOf(editor.user.getUserId())).isEmpty() ? true : null);

        DongCirclePersonalActivity circle = Robolectric.buildActivity(DongCirclePersonalActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView feed = circle.findViewById(R.id.lv_dong_circle_list);
        // The adapter count includes the list's headers and footers, so it must equal those plus
        // one before the single post is taken from the first position after the headers; with one
        // header and one footer that is a count of 3 and item 1.
        DongDongCircleEntity shown = StartRunner.await(() -> feed.getAdapter().getCount() == feed.getHeaderViewsCount()
                + feed.getFooterViewsCount() + 1 ? (DongDongCircleEntity) feed.getAdapter().getItem(feed.getHeaderViewsCount()) : null);
        assertEquals("海景房实拍两张", shown.ContentText);
        assertEquals(2, shown.ImageList.size());
        StartRunner.awaitShown(circle.getWindow().getDecorView(), "圈中人五");    // the circle's head
        StringBuilder row = new StringBuilder();
        // describe collects the text of the post's row view into row, which also serves as the
        // assertion message so a failure shows the whole row.
        StartRunner.describe(feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed), "", row);
        assertTrue(row.toString(), row.toString().contains("海景房实拍两张"));
    }

    @Test
    public void textWaitingBehindPicturesIsSentWithoutThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/garden.jpg");
        picture.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Added to the shared static list, so the gallery count below is compared with the list's
        // size, not a fixed number.
        Album.pictures.add(picture);
        try {
            Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
            StartRunner.fetchToken();
            StartRunner.signIn("13800000439", "圈中人九");
            PostDongCircleForTextActivity text = Robolectric.setupActivity(PostDongCircleForTextActivity.class);
            ((EditText) text.findViewById(R.id.et_content)).setText("周末开放日");
            // The text post is sent without emptying the service queue, so it is still waiting on
            // the device when the picture post is added.
            text.findViewById(R.id.tv_action).performClick();

            ActivityController<PostDongCircleActivity> editing = Robolectric.buildActivity(PostDongCircleActivity.class).setup();
            PostDongCircleActivity editor = editing.get();
            StartRunner.tapShown(editor.findViewById(R.id.imgbtn_image));
            ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
            choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);   // 从相册选择
            RecentlyPhotoActivity album = Robolectric.buildActivity(RecentlyPhotoActivity.class,
                    shadowOf(editor).getNextStartedActivity()).setup().get();
            GridView gallery = album.findViewById(R.id.gv_gallery);
            StartRunner.await(() -> gallery.getAdapter().getCount() == Album.pictures.size() ? true : null);
            gallery.performItemClick(gallery.getAdapter().getView(0, null, gallery), 0, 0);   // the newest: garden.jpg
            album.findViewById(R.id.tv_action).performClick();
            StartRunner.await(() -> album.isFinishing() ? true : null);
            editing.pause().resume();
            ((EditText) editor.findViewById(R.id.et_content)).setText("花园实拍");
            editor.findViewById(R.id.tv_action).performClick();
            while (shadowOf(app).getNextStartedService() != null) {
                // one service sends both waiting posts, the pictures first (the newest)
            }
            // Built without an intent, since the loop above threw the captured ones away; a single
            // start command then has to send both waiting posts.
            Robolectric.buildService(PostDongCircleService.class).create().startCommand(0, 1);
            StartRunner.await(() -> new CircleDao(app).queryByUserId(String.valueOf(editor.user.getUserId())).isEmpty() ? true : null);

            String sentImages = null;
            for (Map<String, Object> circle : StartRunner.server.stored("Task", "860")) {
                if ("周末开放日".equals(URLDecoder.decode(String.valueOf(circle.get("ContentText")), "UTF-8"))) {
                    // Keeps the ImageStr of the matching text post; if no stored post matches,
                    // sentImages stays null and the assertion below fails.
                    sentImages = String.valueOf(circle.get("ImageStr"));
                }
            }
            assertEquals("", sentImages);
        } finally {
            // Taking the picture back out of the shared list keeps it from showing up in the album
            // of a later test.
            Album.pictures.remove(picture);
        }
    }

    @Test
    public void blankTextIsNotPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartRunner.fetchToken();
        StartRunner.signIn("13800000433", "圈中人三");
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the sign-in started are not part of this job
        }

        PostDongCircleForTextActivity screen = Robolectric.setupActivity(PostDongCircleForTextActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("   ");
        screen.findViewById(R.id.tv_action).performClick();
        // Idling lets anything the send tap queued run, so an absent service and an unfinished
        // screen are not just work still waiting.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(screen.isFinishing());
        assertTrue(new CircleDao(app).queryByUserId(String.valueOf(screen.user.getUserId())).isEmpty());
    }

    @Test
    public void aDoubleTapOnSendKeepsOnePost() throws Exception {
        StartRunner.fetchToken();
        StartRunner.signIn("13800000437", "圈中人七");
        PostDongCircleForTextActivity screen = Robolectric.setupActivity(PostDongCircleForTextActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("新盘开售");
        // Two taps with nothing run in between, so the check below shows whether the second tap
        // added a second row to CircleDao.
        screen.findViewById(R.id.tv_action).performClick();
        screen.findViewById(R.id.tv_action).performClick();

        assertEquals(1, new CircleDao(RuntimeEnvironment.getApplication()).queryByUserId(String.valueOf(screen.user.getUserId())).size());
    }
}
