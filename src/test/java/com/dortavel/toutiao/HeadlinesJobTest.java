package com.dortavel.toutiao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dortavel.dongdongbroker.HomeActivity;
import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.circle.ArticleDetailNewActivity;
import com.dortavel.fragment.toutiao.ToutiaoPagerFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The headlines tab of HomeActivity: its first category's page lists that category's articles from the server,
 * and tapping one opens the article screen on that article.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesJobTest {
    private static int article;

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        article = ((Number) StartRunner.server.store("Article", "AddArticle",
                fields("CategoryId", 1, "Subject", "本月二手房成交回暖", "UserName", "楼市观察")).get("Id")).intValue();
        StartRunner.server.store("Article", "AddArticle", fields("CategoryId", 2, "Subject", "公积金新规解读"));
    }

    private static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put((String) pairs[i], pairs[i + 1]);
        }
        return fields;
    }

    @Test
    public void articlesOfTheCategoryAreListedAndOneOpens() {
        StartRunner.fetchToken();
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
    }
}
