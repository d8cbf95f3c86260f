package com.dortavel.circle;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.concurrent.TimeUnit;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dao.entity.User;
import com.dortavel.dongcircle.PostDongCircleJobTest;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.RecentlyPhotoActivity;
import com.dortavel.dongdongbroker.ShareActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.CommentDetailMvpActivity;
import com.dortavel.entity.ShareEntity;
import com.dortavel.im.ChatJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.im.ShareToChatJobTest;
import com.dortavel.im.service.SyncMessageService;
import com.dortavel.service.circle.HtmlTemplateService;
import com.dortavel.service.post.PostService;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting in a circle: from the community tab the broker opens a circle, taps post, writes a post (once without a
 * title, which is refused) and sends two; the circle's list shows both. 分享 on a post hands its title and link to the
 * share screen, and 咚咚聊天 sends it into a chat, where its card shows its title on both sides and opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the pictures are read and compressed as Android does
public class CirclePostJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
    }

    /** The activity the screen started last, built and shown. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** The same, created and resumed but not drawn: its views keep asking for frames while shown. */
    static ActivityController<? extends Activity> created(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(intent), intent).create().start().resume();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the circle named on the community tab. */
    public static Activity openCircle(HomeActivity home, String name) {
        home.findViewById(R.id.tv_tab_community).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_COMMUNITY);
        RecyclerView list = tab.getView().findViewById(R.id.xrlv_content);
        StartRunner.await(() -> StartRunner.rows(list).contains(name) ? true : null);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);   // the category rows, below the chosen ones
        StartRunner.settle();
        for (boolean tapped = false; !tapped; ) {
            for (int i = list.getChildCount() - 1; i >= 0 && !tapped; i--) {
                StringBuilder text = new StringBuilder();
                StartRunner.describe(list.getChildAt(i), "", text);
                if (text.indexOf(name) >= 0) {
                    list.getChildAt(i).findViewById(R.id.llyt_circle).performClick();
                    tapped = true;
                }
            }
            if (!tapped) {   // the row is further up: the list scrolls towards it
                assertTrue(name + " not in the list", list.canScrollVertically(-1));
                list.scrollBy(0, -list.getHeight() / 2);
                StartRunner.settle();
            }
        }
        return next(home);
    }

    /**
     * A tap; bound clicks take one tap until the looper ran on, so it runs on first. A bound click another test left
     * on a view never drawn would hold them off for good (the tests share one app): that wait is ended too.
     */
    static void tap(View view) {
        enableBoundClicks();
        view.performClick();
    }

    /** As tap, but the touch lands where the view shows (StartRunner.tapShown), once the view takes touches. */
    static void tapShown(View view) {
        enableBoundClicks();
        StartRunner.await(() -> view.isClickable() ? true : null);
        StartRunner.tapShown(view);
    }

    private static void enableBoundClicks() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a control of a post's bottom bar where it shows. The bar takes taps once the page has finished loading
     * (the host's WebView never says so itself) and the post's extras have come.
     */
    static void tapOnPage(Activity post, int id) {
        if (!post.findViewById(id).isEnabled()) {
            WebView page = ((PullToRefreshWebView) post.findViewById(R.id.wv_detail)).getRefreshableView();
            String base = StartRunner.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() == null ? null
                    : shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
            shadowOf(page).getWebViewClient().onPageFinished(page, base);
        }
        StartRunner.await(() -> post.findViewById(id).isEnabled() ? true : null);
        StartRunner.tapShown(post.findViewById(id));
    }

    /** The post editor (CommentPostActivity), opened from the circle through post and the chooser's 发帖. */
    static ActivityController<? extends Activity> openEditor(Activity circle) {
        return openEditor(circle, R.id.imgv_post_comment);
    }

    /** The editor the circle's post chooser opens from its choice (发帖, 问问). */
    static ActivityController<? extends Activity> openEditor(Activity circle, int choice) {
        // post takes the circle's name from its info, which also shrinks the header that covers post till then
        StartRunner.await(() -> ((android.widget.TextView) circle.findViewById(R.id.tv_title_name)).length() > 0 ? true : null);
        StartRunner.tapShown(circle.findViewById(R.id.imgv_to_post));
        ActivityController<? extends Activity> chooser = created(circle);
        chooser.get().findViewById(choice).performClick();
        Intent edit = shadowOf(chooser.get()).getNextStartedActivity();
        // the chooser's shadows pulse (each pulse starts the next) until it is gone: stopped with it
        for (int shadow : new int[]{R.id.llyt_comment, R.id.imgv_post_comment_shadow, R.id.imgv_post_wenwen_shadow}) {
            View view = chooser.get().findViewById(shadow);
            if (view.getAnimation() != null) {
                view.getAnimation().setAnimationListener(null);
                view.clearAnimation();
            }
        }
        chooser.pause().stop().destroy();
        return Robolectric.buildActivity(activityClass(edit), edit).setup();
    }

    public static void post(Activity circle, String title, String content) {
        ActivityController<? extends Activity> opened = openEditor(circle);
        Activity editor = opened.get();
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_content)).setText(content);
        send(opened, title.isEmpty(), "Community", "CommentPostV2");
    }

    /**
     * Sends what the editor holds: a refused one (the title or content it needs is empty) keeps the editor open and
     * sends nothing; else the editor closes and PostService delivers it to the server's controller/kind records.
     */
    static void send(ActivityController<? extends Activity> opened, boolean refused, String controller, String kind) {
        Activity editor = opened.get();
        tap(editor.findViewById(R.id.tv_action));
        Application app = RuntimeEnvironment.getApplication();
        if (refused) {
            assertFalse(editor.isFinishing());
            assertNull(shadowOf(app).getNextStartedService());
            opened.pause().stop().destroy();
            return;
        }
        assertTrue(editor.isFinishing());
        opened.pause().stop().destroy();
        Intent send = StartRunner.await(() -> shadowOf(app).getNextStartedService());
        assertEquals(PostService.class.getName(), send.getComponent().getClassName());
        int before = StartRunner.server.stored(controller, kind).size();
        Robolectric.buildIntentService(PostService.class, send).create().handleIntent();
        StartRunner.await(() -> StartRunner.server.stored(controller, kind).size() > before ? true : null);
    }

    /**
     * Picks pictures of these sizes (width, height, ...) from the album for the editor, as a broker does: 图片, 相册选择,
     * a touch on each picture and 确定.
     */
    public static void pickPictures(ActivityController<? extends Activity> editing, int... sizes) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PostDongCircleJobTest.Album.pictures.clear();
        for (int i = 0; i < sizes.length; i += 2) {
            File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/picture" + i + ".jpg");
            picture.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(sizes[i], sizes[i + 1], BufferedImage.TYPE_INT_RGB), "jpg", picture);
            PostDongCircleJobTest.Album.pictures.add(picture);
        }
        Robolectric.buildContentProvider(PostDongCircleJobTest.Album.class).create(MediaStore.AUTHORITY);
        tapShown(editing.get().findViewById(R.id.llyt_pic));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        StartRunner.tapShown(choices.getChildAt(1));   // 相册选择
        Intent opened = StartRunner.await(() -> {   // what the editor started before is not part of the pick
            Intent next = shadowOf(editing.get()).getNextStartedActivity();
            return next != null && RecentlyPhotoActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        Activity album = Robolectric.buildActivity(RecentlyPhotoActivity.class, opened).setup().get();
        GridView gallery = album.findViewById(R.id.gv_gallery);
        StartRunner.await(() -> gallery.getChildCount() == sizes.length / 2 ? true : null);
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View picture = gallery.getChildAt(i);
            StartRunner.tapShown(picture);
            StartRunner.await(() -> picture.findViewById(R.id.imgv_item_select).isShown() ? true : null);
        }
        StartRunner.tapShown(album.findViewById(R.id.tv_action));
        StartRunner.await(() -> album.isFinishing() ? true : null);
        editing.pause().resume();
    }

    /**
     * The pictures a page's HTML shows (the images it loads from their data-original), as their addresses on the
     * server serve them: "width x height" each.
     */
    public static List<String> servedPictures(String html) throws Exception {
        List<String> sizes = new ArrayList<>();
        Matcher address = Pattern.compile("data-original=\"(" + Pattern.quote(StartRunner.server.baseUrl()) + "Photo/Image/\\d+)\"").matcher(html);
        while (address.find()) {
            BufferedImage picture = ImageIO.read(new java.net.URL(address.group(1)));
            sizes.add(picture.getWidth() + "x" + picture.getHeight());
        }
        return sizes;
    }

    @Test
    public void twoPostsAreListedInTheCircle() throws Exception {
        StartRunner.fetchToken();
        User peer = StartRunner.signIn("13800001708", "看帖人");
        User me = MessagesJobTest.signIn("13800001702", "发帖人");
        MessagesJobTest.say(peer, me, "帖子发了吗");
        // the chat sync the chat sign-in starts a moment later is not part of this job
        StartRunner.await(() -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service != null && SyncMessageService.class.getName().equals(service.getComponent().getClassName()) ? true : null;
        });
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(home);
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        Activity circle = openCircle(home, "滨江花园");
        post(circle, "", "没有标题的帖子");
        post(circle, "周末带看心得", "三组客户都看中了南向户型");
        post(circle, "求推荐学区房", "预算三百万以内");
        // the circle's list shows both posts, the newest first
        Activity again = openCircle(home, "滨江花园");
        RecyclerView posts = StartRunner.await(() -> (RecyclerView) again.findViewById(R.id.rlcy_post));
        String shown = StartRunner.await(() -> StartRunner.rows(posts).contains("周末带看心得") ? StartRunner.rows(posts) : null);
        assertTrue(shown, shown.indexOf("求推荐学区房") < shown.indexOf("周末带看心得"));
        assertFalse(shown, shown.contains("没有标题的帖子"));

        // 分享 on a post: the share screen gets its title and link, and 咚咚聊天 sends it into a chat
        View second = StartRunner.shownRow(posts, "周末带看心得", 100);   // the second row shows, as wide as the list
        assertEquals(posts.getWidth(), second.getWidth());
        tapShown(second);
        Activity post = next(again);
        StartRunner.await(() -> QuestionJobTest.loaded(post.getWindow().getDecorView()));
        tapOnPage(post, R.id.rlyt_share);
        Intent opened = shadowOf(post).getNextStartedActivityForResult().intent;
        ShareEntity entity = opened.getParcelableExtra("share_entity_par");
        assertEquals("周末带看心得", entity.title);
        assertEquals("https://m.dongdong.example/comment/" + entity.commentId, entity.url);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, opened).setup().get();
        String card = ShareToChatJobTest.send(ShareToChatJobTest.chats(share, peer), peer).getAttachment().toJson(false);
        assertTrue(card, card.contains("周末带看心得"));
        // the card shows the post's title in the sharer's chat and in the peer's, and a tap there opens the post
        Intent mine = ChatJobTest.openCard(peer, R.id.rlyt_yewen_container, "周末带看心得");
        assertEquals(CommentDetailMvpActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(entity.commentId, mine.getIntExtra("commentId", 0));
        MessagesJobTest.signInAgain(peer);
        Intent theirs = ChatJobTest.openCard(me, R.id.rlyt_yewen_container, "周末带看心得");
        Activity page = Robolectric.buildActivity(CommentDetailMvpActivity.class, theirs).setup().get();
        assertTrue(StartRunner.await(() -> QuestionJobTest.loaded(page.getWindow().getDecorView())).contains("三组客户都看中了南向户型"));

        // a post with two pictures from the album: its row shows its text without tags, its page both pictures,
        // each served from the address the page holds
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the peer's sign-in started are not part of the post
        }
        ActivityController<? extends Activity> editing = openEditor(circle);
        pickPictures(editing, 320, 240, 240, 320);
        ((EditText) editing.get().findViewById(R.id.et_title)).setText("海景两房实拍");
        ((EditText) editing.get().findViewById(R.id.et_content)).setText("南北通透");
        send(editing, false, "Community", "CommentPostV2");
        Activity latest = openCircle(home, "滨江花园");
        RecyclerView list = StartRunner.await(() -> (RecyclerView) latest.findViewById(R.id.rlcy_post));
        View pictureRow = StartRunner.shownRow(list, "海景两房实拍", 0);
        // its row is the one-picture row, showing its first picture
        ImageView photo = pictureRow.findViewById(R.id.iv_phonto);
        assertTrue(StartRunner.rows(list), photo != null && StartRunner.await(() -> photo.getDrawable()) != null);
        tapShown(pictureRow);
        assertFalse(StartRunner.rows(list), StartRunner.rows(list).contains("[img"));
        Activity pictured = next(latest);
        String html = StartRunner.await(() -> QuestionJobTest.loaded(pictured.getWindow().getDecorView()));
        List<String> served = servedPictures(html);
        served.sort(null);
        assertEquals(html, java.util.Arrays.asList("240x320", "320x240"), served);
    }
}
