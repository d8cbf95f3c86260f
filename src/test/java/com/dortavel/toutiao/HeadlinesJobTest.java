package com.dortavel.toutiao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavel.circle.CirclePostJobTest;
import com.dortavel.common.permission.PermissionActivity;
import com.dortavel.dongdongbroker.ArticleReplyActivity;
import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.ShareActivity;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.ArticleDetailNewActivity;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.ShareEntity;
import com.dortavel.im.ChatJobTest;
import com.dortavel.im.MessagesJobTest;
import com.dortavel.im.ShadowSaxXml;
import com.dortavel.im.ShareToChatJobTest;
import com.dortavel.im.service.SyncMessageService;
import com.dortavel.fragment.toutiao.ToutiaoPagerFragment;
import com.dortavel.service.GetTokenService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headlines tab of HomeActivity: its first category's page lists that category's articles from the server,
 * and tapping one opens the article screen, which shows the article with its replies and its buildings (a tap on one
 * opens its page), and shares it; comments written there (an empty one is refused; one with a picture from the album and
 * one with a photo from the camera, which its page shows from where the server serves them) are kept and shown on it.
 * Shared into a chat, the article's card shows its title in both brokers' chats and opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLoadsWebView.class, ShadowSaxXml.class})   // the chats' texts go through the emoji table
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the reply's picture is read and compressed as Android does
public class HeadlinesJobTest {
    private static int article;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // the back office's article of category 1 (backoffice.json)
        for (Map<String, Object> a : StartRunner.server.stored("Article", "AddArticle")) {
            article = "本月二手房成交回暖".equals(a.get("Subject")) ? ((Number) a.get("Id")).intValue() : article;
        }
        // a reply another broker wrote
        StartRunner.server.store("Article", "ReplyV3", fields("ArticleId", article, "UserId", 7001, "UserName", "何经纪",
                "Content", "刚需入场的好时机"));
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    @Test
    public void articlesOfTheCategoryAreListedAndOneOpens() throws Exception {
        StartRunner.fetchToken();
        User peer = StartRunner.signIn("13800001752", "同事");
        User reader = MessagesJobTest.signIn("13800001751", "读者");
        MessagesJobTest.say(peer, reader, "今天的头条看了吗");
        StartRunner.await(() -> {   // the services the sign-in started (the chat sync last) are not part of this job
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return service != null && SyncMessageService.class.getName().equals(service.getComponent().getClassName()) ? true : null;
        });
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_toutiao).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_TOUTIAO);
        RecyclerView list = StartRunner.await(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ToutiaoPagerFragment && page.getUserVisibleHint() && page.getView() != null) {
                    return (RecyclerView) page.getView().findViewById(R.id.rclv_wenz_result);
                }
            }
            return null;
        });
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("本月二手房成交回暖") ? StartRunner.rows(list) : null);
        assertFalse(shown, shown.contains("公积金新规解读"));

        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            StartRunner.describe(list.getChildAt(i), "", text);
            row = text.indexOf("本月二手房成交回暖") >= 0 ? list.getChildAt(i) : row;
        }
        row.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(article, opened.getIntExtra("articleId", 0));

        // the page templates LoadActivity has HtmlTemplateService unpack at the start
        HtmlTemplateService.start(home);
        Intent unpack = shadowOf(home).getNextStartedService();
        Robolectric.buildIntentService(HtmlTemplateService.class, unpack).create().handleIntent();
        // the article screen shows the article with its reply (GetArticleDetailV3) and offers to comment
        ArticleDetailNewActivity screen = Robolectric.buildActivity(ArticleDetailNewActivity.class, opened).setup().get();
        WebView page = ((PullToRefreshWebView) screen.findViewById(R.id.wv_detail)).getRefreshableView();
        String html = StartRunner.await(() -> shadowOf(page).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(html, html.contains("本月二手房成交回暖") && html.contains("成交量环比上涨"));
        assertTrue(html, html.contains("刚需入场的好时机"));
        assertEquals("写评论", ((TextView) screen.findViewById(R.id.tv_comment)).getText().toString());

        // once the page has loaded, the article's buildings (the back office's) are put into it; 转发 shares its page
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        List<String> loads = ((ShadowLoadsWebView) Shadow.extract(page)).loaded;
        String houses = StartRunner.await(() -> loads.stream().filter(url -> url.contains("insertHousersHtml")).findFirst().orElse(null));
        assertTrue(houses, houses.contains("阳光花园") && houses.contains("42000"));
        // a tap on the building opens its page
        java.util.regex.Matcher building = java.util.regex.Pattern.compile("android://checkHouses[^\"\\\\]*").matcher(houses);
        assertTrue(houses, building.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, building.group());
        String opensPage = read(shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        assertTrue(opensPage, opensPage.contains("阳光花园") && opensPage.contains("三室两厅 89㎡"));
        StartRunner.tapShown(screen.findViewById(R.id.rlyt_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareEntity shared = share.getParcelableExtra("share_entity_par");
        assertEquals("本月二手房成交回暖", shared.title);
        assertTrue(read(shared.url), read(shared.url).contains("成交量环比上涨一成"));

        // 写评论: an empty comment is refused, two are kept (the article's replies only) and shown on its page
        comment(screen, "");
        comment(screen, "成交回暖是真的");
        comment(screen, "下月还会涨吗");
        comment(screen, "附上本月成交图", 320, 240);
        commentWithPhoto(screen, "现场实拍", 240, 320);
        ArticleDetailNewActivity again = Robolectric.buildActivity(ArticleDetailNewActivity.class, opened).setup().get();
        WebView reloaded = ((PullToRefreshWebView) again.findViewById(R.id.wv_detail)).getRefreshableView();
        html = StartRunner.await(() -> shadowOf(reloaded).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(reloaded).getLastLoadDataWithBaseURL().data);
        assertTrue(html, html.indexOf("成交回暖是真的") < html.indexOf("下月还会涨吗") && html.contains("成交回暖是真的"));
        assertFalse(ShadowToast.showedToast("帖子不存在"));
        assertTrue(html, html.contains("附上本月成交图") && html.contains("现场实拍"));
        assertEquals(html, java.util.Arrays.asList("320x240", "240x320"), CirclePostJobTest.servedPictures(html));

        // 咚咚聊天 on the share screen: the article's card shows its title in the reader's chat and in the peer's,
        // and a tap there opens the article
        ShareActivity panel = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        ShareToChatJobTest.send(ShareToChatJobTest.chats(panel, peer), peer);
        Intent mine = ChatJobTest.openCard(peer, R.id.rlyt_yewen_container, "本月二手房成交回暖");
        assertEquals(article, mine.getIntExtra("articleId", 0));
        MessagesJobTest.signInAgain(peer);
        Intent theirs = ChatJobTest.openCard(reader, R.id.rlyt_yewen_container, "本月二手房成交回暖");
        assertEquals(ArticleDetailNewActivity.class.getName(), theirs.getComponent().getClassName());
        assertEquals(article, theirs.getIntExtra("articleId", 0));
    }

    @Test
    public void aPullWhileTheNextPageLoadsKeepsTheList() {
        // 政策 holds 21 articles: a page of 20, then the back office's 公积金新规解读
        for (int i = 1; i <= 20; i++) {
            StartRunner.server.store("Article", "AddArticle", fields("CategoryId", 2, "Subject", "政策快讯第" + i + "期",
                    "UserName", "政策速递", "Detail", "限购松绑"));
        }
        StartRunner.fetchToken();
        StartRunner.signIn("13800001753", "翻页读者");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_toutiao).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_TOUTIAO);
        android.view.ViewGroup tabs = tab.getView().findViewById(R.id.psts_indicator);
        StartRunner.awaitShown(tabs, "政策");
        StartRunner.tapShown(StartRunner.shownRow((android.view.ViewGroup) tabs.getChildAt(0), "政策", 0));
        RecyclerView list = StartRunner.await(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ToutiaoPagerFragment && page.getUserVisibleHint() && page.getView() != null
                        && page.getArguments().getInt("categoryId") == 2) {
                    return (RecyclerView) page.getView().findViewById(R.id.rclv_wenz_result);
                }
            }
            return null;
        });
        StartRunner.await(() -> StartRunner.rows(list).contains("政策快讯第20期") ? true : null);
        assertFalse(StartRunner.rows(list).contains("公积金新规解读"));
        // scrolled to the end, the next page loads; the broker pulls the list down before it comes
        StartRunner.shownRow(list, "政策快讯第1期", 200);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        ((com.dortavel.common.widget.xRecyclerView.XRecyclerView) list).refresh();
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("公积金新规解读") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("政策快讯第20期") && shown.contains("政策快讯第1期"));
    }

    @Test
    public void aNextPageTheServerWasTooBusyForComesOnTheNextTry() {
        // 拍地 holds 25 articles: a page of 20 (第25期 to 第6期), then 第5期 to 第1期
        StartRunner.server.store("Article", "TouTiaoCategory", fields("CategoryId", 4, "CategoryName", "拍地"));
        for (int i = 1; i <= 25; i++) {
            StartRunner.server.store("Article", "AddArticle", fields("CategoryId", 4, "Subject", "拍地快讯第" + i + "期",
                    "UserName", "土地速递", "Detail", "溢价成交"));
        }
        StartRunner.fetchToken();
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_toutiao).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_TOUTIAO);
        android.view.ViewGroup tabs = tab.getView().findViewById(R.id.psts_indicator);
        StartRunner.awaitShown(tabs, "拍地");
        StartRunner.tapShown(StartRunner.shownRow((android.view.ViewGroup) tabs.getChildAt(0), "拍地", 0));
        RecyclerView list = StartRunner.await(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ToutiaoPagerFragment && page.getUserVisibleHint() && page.getView() != null
                        && page.getArguments().getInt("categoryId") == 4) {
                    return (RecyclerView) page.getView().findViewById(R.id.rclv_wenz_result);
                }
            }
            return null;
        });
        StartRunner.await(() -> StartRunner.rows(list).contains("拍地快讯第6期") ? true : null);
        // scrolled to the end, the next page is asked for while the server is too busy to answer it
        StartRunner.server.busyOnce("Article/GetArticleListV2");
        StartRunner.await(() -> {
            list.scrollBy(0, 200);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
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
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return StartRunner.rows(list).contains("拍地快讯第1期") ? StartRunner.rows(list) : null;
        });
        assertTrue(shown, shown.contains("拍地快讯第5期") && shown.contains("拍地快讯第25期"));
    }

    @Test
    public void aCategoryAddedLaterGetsItsTab() {
        StartRunner.fetchToken();
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_toutiao).performClick();
        View tabs = home.findViewById(R.id.psts_indicator);
        StartRunner.awaitShown(tabs, "政策");
        // the back office adds a category; the categories come again with the app's next token
        StartRunner.server.store("Article", "TouTiaoCategory", fields("CategoryId", 3, "CategoryName", "土拍"));
        Robolectric.buildService(GetTokenService.class).create().startCommand(0, 1);
        StartRunner.awaitShown(tabs, "土拍");
    }

    @Test
    public void aMarkedArticleIsListed() {
        // the back office's article of 楼市 with a picture on the left and mark 1
        StartRunner.server.store("Article", "AddArticle", fields("CategoryId", 1, "Subject", "学区房挂牌量走高",
                "UserName", "楼市观察", "Detail", "挂牌量环比上升", "IconsType", 1, "MarkType", 1));
        StartRunner.fetchToken();
        StartRunner.signIn("13800001754", "标记读者");
        HomeActivity home = StartRunner.openHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        home.findViewById(R.id.tv_tab_toutiao).performClick();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab" + HomeActivity.TAB_TOUTIAO);
        RecyclerView list = StartRunner.await(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof ToutiaoPagerFragment && page.getUserVisibleHint() && page.getView() != null) {
                    return (RecyclerView) page.getView().findViewById(R.id.rclv_wenz_result);
                }
            }
            return null;
        });
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("学区房挂牌量走高") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("本月二手房成交回暖"));
    }

    /**
     * Writes a comment through the article screen's 写评论, with pictures of the sizes given from the album; an empty one
     * is refused and nothing is sent.
     */
    private static void comment(ArticleDetailNewActivity screen, String content, int... pictures) throws Exception {
        StartRunner.tapShown(screen.findViewById(R.id.rlyt_comment));
        ActivityController<ArticleReplyActivity> editor = Robolectric.buildActivity(ArticleReplyActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        if (pictures.length > 0) {
            CirclePostJobTest.pickPictures(editor, pictures);
        }
        send(editor, content);
    }

    /**
     * Writes a comment with a photo of the size given taken with the camera (拍照), which writes it where the editor
     * asked; the editor is made anew (as when the phone is turned) before the camera answers.
     */
    private static void commentWithPhoto(ArticleDetailNewActivity screen, String content, int width, int height)
            throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StartRunner.tapShown(screen.findViewById(R.id.rlyt_comment));
        ActivityController<ArticleReplyActivity> editor = Robolectric.buildActivity(ArticleReplyActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        StartRunner.tapShown(editor.get().findViewById(R.id.iv_take_photos));
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_more);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);   // 拍照
        Intent ask = shadowOf(editor.get()).getNextStartedActivity();   // the app's permission screen, camera granted
        Activity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        StartRunner.await(() -> permission.isFinishing() ? true : null);
        shadowOf(editor.get()).receiveResult(ask, shadowOf(permission).getResultCode(), shadowOf(permission).getResultIntent());
        Intent camera = shadowOf(editor.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (OutputStream photo = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        }
        editor.recreate();
        shadowOf(editor.get()).receiveResult(camera, Activity.RESULT_OK, null);
        send(editor, content);
    }

    /** Types the comment into the editor and sends it; an empty one is refused and nothing is sent. */
    private static void send(ActivityController<ArticleReplyActivity> editor, String content) throws Exception {
        ((EditText) editor.get().findViewById(R.id.et_content)).setText(content);
        editor.get().findViewById(R.id.tv_action).performClick();
        Application app = RuntimeEnvironment.getApplication();
        if (content.isEmpty()) {
            assertFalse(editor.get().isFinishing());
            assertNull(shadowOf(app).getNextStartedService());
            editor.pause().stop().destroy();
            return;
        }
        assertTrue(editor.get().isFinishing());
        editor.pause().stop().destroy();
        int before = StartRunner.server.stored("Article", "ReplyV3").size();
        Robolectric.buildIntentService(PostService.class, StartRunner.await(() -> shadowOf(app).getNextStartedService()))
                .create().handleIntent();
        StartRunner.await(() -> StartRunner.server.stored("Article", "ReplyV3").size() > before ? true : null);
    }

    /** What the page at the link shows, as a browser gets it. */
    private static String read(String link) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(link).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
