package com.dortavel.search;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dortavel.circle.CirclePostJobTest;
import com.dortavel.circle.QuestionJobTest;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.search.SearchActivityV4;
import com.dortavel.service.circle.HtmlTemplateService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main search (ActivityNavigator.startSearch): the broker types a keyword in SearchActivityV4 and presses
 * search; its first page lists the posts and articles the server finds for the keyword, and no others; a post found
 * opens. Scrolled to its end, the list loads the next page, also for a keyword searched after one with a short page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("Article", "AddArticle", subject("海景房交易税费怎么算"));
        StartRunner.server.store("Community", "CommentPostV2", post("海景房看房心得", "朝南的两套采光最好"));
        StartRunner.server.store("Community", "CommentPostV2", post("学区房限购新政", "下月起执行"));
    }

    /** Another broker's post in a circle, as the app sends it (Comment/CommentPostV2). */
    private static Map<String, Object> post(String subject, String detail) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", 5001);
        fields.put("ProjectId", 101);
        fields.put("Subject", subject);
        fields.put("Detail", detail);
        return fields;
    }

    private static Map<String, Object> subject(String text) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("Subject", text);
        fields.put("UserName", "周经理");
        return fields;
    }

    @Test
    public void keywordListsWhatTheServerFinds() {
        StartRunner.fetchToken();
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        EditText search = screen.findViewById(R.id.tv_search);
        search.setText("海景房");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = screen.findViewById(R.id.rclv_wenz_result);
        String shown = StartRunner.await(() -> list.getAdapter() != null
                && StartRunner.rows(list).contains("海景房看房心得") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("海景房交易税费怎么算"));
        assertFalse(shown, shown.contains("学区房限购新政"));
        // the post found opens
        HtmlTemplateService.start(screen);
        Robolectric.buildIntentService(HtmlTemplateService.class, shadowOf(screen).getNextStartedService()).create().handleIntent();
        StartRunner.row(list, "海景房看房心得").performClick();
        Activity post = CirclePostJobTest.next(screen);
        String html = StartRunner.await(() -> QuestionJobTest.loaded(post.getWindow().getDecorView()));
        assertTrue(html, html.contains("朝南的两套采光最好"));
    }

    @Test
    public void typedKeywordIsClearedWithTheClearButton() {
        StartRunner.fetchToken();
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        EditText search = screen.findViewById(R.id.tv_search);
        search.setText("海景房");
        StartRunner.tapShown(screen.findViewById(R.id.iv_clear));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void newKeywordAfterAShortPageLoadsMore() {
        for (int i = 1; i <= 21; i++) {
            StartRunner.server.store("Community", "CommentPostV2", post("满五唯一答疑第" + i + "条", "税费"));
        }
        StartRunner.fetchToken();
        SearchActivityV4 screen = Robolectric.setupActivity(SearchActivityV4.class);
        EditText search = screen.findViewById(R.id.tv_search);
        RecyclerView list = screen.findViewById(R.id.rclv_wenz_result);
        // a short first page: nothing more to load for this keyword
        search.setText("海景房");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartRunner.await(() -> list.getAdapter() != null && StartRunner.rows(list).contains("海景房看房心得") ? true : null);
        // a keyword with 21 posts: the first page shows 20 of them, newest first
        search.setText("满五唯一");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartRunner.await(() -> StartRunner.rows(list).contains("满五唯一答疑第21条") ? true : null);
        assertFalse(StartRunner.rows(list).contains("满五唯一答疑第1条"));
        // scrolled to the end of the list, the next page comes
        StartRunner.shownRow(list, "满五唯一答疑第2条", 200);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("满五唯一答疑第1条") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("满五唯一答疑第2条"));
    }
}
