/*
 * Starts the server once and stores three circle posts by one broker, whose subjects each contain
 * one keyword used below. The first test waits for the hot words, taps one to search it, then
 * opens a result for two keywords and expects a fresh SearchActivityV4 to list those two. The
 * second opens one result, clears the history through a confirm dialog, waits a fixed second of
 * wall time twice and expects a later screen not to list that keyword. openFirstResult does a
 * typed search and taps the matching row without waiting for the opened screen.
 */
package com.dortavel.search;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.search.SearchActivityV4;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main search shows the back office's hot words, and one touched searches it; two keywords whose results the
 * broker opened are kept as the search history, which the next search screen shows until the broker clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Each subject matches exactly one keyword used below: 江景房, 二手房 and 学区房.
        StartRunner.server.store("Community", "CommentPostV2", post("江景房带看心得"));
        StartRunner.server.store("Community", "CommentPostV2", post("老城区二手房议价"));
        StartRunner.server.store("Community", "CommentPostV2", post("学区房对口名校"));
    }

    /** Another broker's post in a circle, as the app sends it (Comment/CommentPostV2). */
    private static Map<String, Object> post(String subject) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", 6101);
        fields.put("ProjectId", 101);
        fields.put("Subject", subject);
        fields.put("Detail", "欢迎交流");
        return fields;
    }

    @Test
    public void hotWordsShowAndOpenedSearchesAreRemembered() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800006001", "沈经纪");
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        // awaitShown returns the decor view's text once it contains 满五唯一, a hot word not found
        // among the stored posts, so reaching it means the hot words have loaded.
        String shown = StartRunner.awaitShown(screen.getWindow().getDecorView(), "满五唯一");
        assertTrue(shown, shown.contains("学区房"));
        RecyclerView hot = screen.findViewById(R.id.rv_fshkw_hot_key);
        TextView title = screen.findViewById(R.id.tv_fshkw_hot_key_title);
        // no 加载中... under the hot words; their title shows above them
        assertTrue(shown, !shown.contains("加载中") && title.isShown() && title.length() > 0 && title.getBottom() <= hot.getTop());
        // a hot word touched searches it
        StartRunner.tapShown(StartRunner.shownRow(hot, "学区房", 0));
        RecyclerView found = screen.findViewById(R.id.rclv_wenz_result);
        // Waits until the result list is visible and holds the one post whose subject contains the
        // tapped word.
        StartRunner.await(() -> found.isShown() && StartRunner.rows(found).contains("学区房对口名校") ? true : null);
        openFirstResult(screen, "江景房");
        openFirstResult(screen, "二手房");

        // A new screen reads the history afresh; 海景房 was never searched in this test, so it must
        // not appear.
        SearchActivityV4 again = Robolectric.setupActivity(SearchActivityV4.class);
        shown = StartRunner.awaitShown(again.getWindow().getDecorView(), "江景房");
        assertTrue(shown, shown.contains("二手房"));
        assertFalse(shown, shown.contains("海景房"));
    }

    @Test
    public void clearedHistoryStaysCleared() {
        StartRunner.fetchToken();
        StartRunner.signIn("13800006002", "冯经纪");
        openFirstResult(Robolectric.setupActivity(SearchActivityV4.class), "江景房");
        SearchActivityV4 again = Robolectric.setupActivity(SearchActivityV4.class);
        StartRunner.awaitShown(again.getWindow().getDecorView(), "江景房");
        // 清空 the history and confirm
        StartRunner.tapShown(again.findViewById(R.id.iv_fshkw_history));
        StartRunner.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Polls until a full second of wall time has passed, giving the clearing time to finish
        // before a new screen reads the history.
        long settled = System.currentTimeMillis() + 1000;
        StartRunner.await(() -> System.currentTimeMillis() > settled ? true : null);

        SearchActivityV4 later = Robolectric.setupActivity(SearchActivityV4.class);
        // A second wait after the new screen opens gives late-loading history the chance to
        // appear, so its absence afterwards means something; the hot word 满五唯一 then shows the
        // screen has loaded.
        long loaded = System.currentTimeMillis() + 1000;
        StartRunner.await(() -> System.currentTimeMillis() > loaded ? true : null);
        String shown = StartRunner.awaitShown(later.getWindow().getDecorView(), "满五唯一");
        assertFalse(shown, shown.contains("江景房"));
    }

    /** Searches the keyword and opens the first post found, as a broker taps it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void openFirstResult(SearchActivityV4 screen, String keyword) {
        EditText search = screen.findViewById(R.id.tv_search);
        search.setText(keyword);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rclv_wenz_result);
        // Waits for the adapter to be set and a row containing the keyword, since results arrive
        // after the search is sent.
        StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains(keyword) ? true : null);
        // Taps the first row whose text contains the keyword; the method returns without waiting
        // for the screen it opens.
        StartRunner.row(list, keyword).performClick();
    }
}
