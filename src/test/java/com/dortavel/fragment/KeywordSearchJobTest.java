/*
 * Seeds two circle posts on the test server, then types a keyword into TopicSearchActivity and
 * taps its action. The test finds the KeywordSearchFragment that the tap attached and waits until
 * its data list fills. It then checks both the list size and the ListView's data rows.
 */
package com.dortavel.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.TopicSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * Keyword search of circle posts: TopicSearchActivity's keyword page sends the keyword and lists
 * the posts the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        // Both texts contain the keyword typed below, so two results are expected.
        StartRunner.server.store("Task", "860", post("学区房急售"));
        StartRunner.server.store("Task", "860", post("学区两房出租"));
    }

    /** Another broker's post (Task/860, as PostDongCircleService sends it). */
    private static Map<String, Object> post(String text) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("Nickname", "王经理");
        fields.put("ContentText", text);
        return fields;
    }

    @Test
    public void keywordSearchListsThePosts() {
        StartRunner.fetchToken();
        TopicSearchActivity screen = Robolectric.setupActivity(TopicSearchActivity.class);
        ((EditText) screen.findViewById(R.id.et_search)).setText("学区");
        screen.findViewById(R.id.tv_action).performClick();
        // The loop keeps the last KeywordSearchFragment that is attached; if none is, page stays
        // null and the wait below fails on it.
        KeywordSearchFragment page = null;
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof KeywordSearchFragment) {
                page = (KeywordSearchFragment) f;
            }
        }
        // A lambda can capture only an effectively final local, and page is reassigned in the
        // loop.
        final KeywordSearchFragment keywordPage = page;
        int shown = StartRunner.await(() -> keywordPage.dataList.size() > 0 ? keywordPage.dataList.size() : null);
        assertEquals(2, shown);
        ListView list = (ListView) keywordPage.getView().findViewById(R.id.lv_keyword_search_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A ListView counts its headers and footers in its adapter, so they are subtracted: with
        // one footer, a count of 3 leaves 2 posts.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
