package com.dortavel.search;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.search.SearchActivityV4;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main search (ActivityNavigator.startSearch): the broker types a keyword in SearchActivityV4 and presses
 * search; its first page lists the posts and articles the server finds for the keyword, and no others.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSearchJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        StartRunner.server.store("Article", "AddArticle", subject("海景房交易税费怎么算"));
        StartRunner.server.store("Community", "AddPost", subject("海景房看房心得"));
        StartRunner.server.store("Community", "AddPost", subject("学区房限购新政"));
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
    }
}
