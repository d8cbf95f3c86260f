/*
 * Checks collecting articles end to end. Three articles are stored on the test server before the
 * test, and a signed-in broker collects each from ArticleDetailNewActivity's popup menu. The third
 * is tapped twice, so it is collected and then let go. FavoritesActivity's list must then bind
 * rows for the two kept, with their author's name, and leave out the dropped one.
 */
package com.dortavel.favorites;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.ArticleDetailNewActivity;
import com.dortavel.dongdongbroker.personalcenter.FavoritesActivity;
import com.dortavel.dongdongbroker.personalcenter.PersonalCenterActivity;
import com.dortavel.util.ActivityNavigator;
import com.dortavel.widget.circle.pulltorefresh.PullToRefreshWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: the broker collects three articles from their detail screens' menu (each answered with a message) and
 * lets one go again; FavoritesActivity shows the rows of the two still collected.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {
    /**
     * Ids the server returned when it stored each article; collect opens each article by one of
     * them.
     */
    private static int kept, dropped, also;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        kept = (Integer) StartRunner.server.store("Article", "AddArticle", article("学区房交易流程全解")).get("Id");
        also = (Integer) StartRunner.server.store("Article", "AddArticle", article("二手房税费怎么算")).get("Id");
        dropped = (Integer) StartRunner.server.store("Article", "AddArticle", article("已取消收藏的文章")).get("Id");
    }

    private static Map<String, Object> article(String subject) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", 4001);
        fields.put("UserName", "郑经纪");
        fields.put("Subject", subject);
        fields.put("IconUrlList", Collections.singletonList(""));
        return fields;
    }

    /** Opens the article's detail screen and taps collect in its menu, as often as given; the last toast. */
    private static String collect(Activity from, int articleId, int taps) {
        // ActivityNavigator only queues the start on the host; the intent is taken back from its
        // shadow and built as the detail screen.
        ActivityNavigator.startArticleDetailNew(from, articleId, 0, 0, 0, 0, 0);
        ArticleDetailNewActivity detail = Robolectric.buildActivity(ArticleDetailNewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        String toast = null;
        for (int i = 0; i < taps; i++) {
            // Cleared each round so that await reads this tap's toast, not the previous one's.
            ShadowToast.reset();
            // the menu button takes taps once the article's page has loaded
            WebView page = ((PullToRefreshWebView) detail.findViewById(R.id.wv_detail)).getRefreshableView();
            StartRunner.await(() -> shadowOf(page).getLastLoadDataWithBaseURL());
            // Robolectric's WebView does not call its client by itself; calling onPageFinished
            // with the loaded base url stands in for the page loading, and the menu button is then
            // awaited until it is enabled.
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
            StartRunner.await(() -> detail.findViewById(R.id.imgbtn_action).isEnabled() ? true : null);
            // tapShown sends a real down and up touch at the button's centre, so it fails if the
            // button is covered, hidden or has no size.
            StartRunner.tapShown(detail.findViewById(R.id.imgbtn_action));
            // The menu is a PopupWindow, and Robolectric keeps the latest one shown on the
            // application.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.llyt_collect).performClick();
            // With two taps only the second toast is returned, so tapping an already collected
            // article must let it go again.
            toast = StartRunner.await(ShadowToast::getTextOfLatestToast);
        }
        return toast;
    }

    @Test
    public void collectedArticlesAreListed() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800009001", "孔经纪");
        // The personal center only serves as the host activity the detail screens are started
        // from.
        Activity center = Robolectric.setupActivity(PersonalCenterActivity.class);
        assertEquals("收藏成功", collect(center, kept, 1));
        assertEquals("收藏成功", collect(center, also, 1));
        assertEquals("已取消收藏", collect(center, dropped, 2));

        Activity screen = Robolectric.setupActivity(FavoritesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rclv_favorites);
        // rows binds every adapter position, including rows off screen; await repeats until the
        // list's data has arrived from the server.
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("学区房交易流程全解") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("郑经纪"));
        assertFalse(shown, shown.contains("已取消收藏的文章"));
        // both favourites' rows show on screen, their subjects whole
        for (String subject : new String[]{"学区房交易流程全解", "二手房税费怎么算"}) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // Step 0 means the list is never scrolled, so both rows must already be laid out
            // inside it.
            StartRunner.shownRow(list, subject, 0).findViewsWithText(found, subject, View.FIND_VIEWS_WITH_TEXT);
            android.graphics.Rect seen = new android.graphics.Rect();
            // The visible rectangle must be as tall as the text view, so the subject is not cut
            // off at the list's edge.
            assertTrue(subject, found.get(0).getGlobalVisibleRect(seen) && seen.height() == found.get(0).getHeight());
        }
    }
}
