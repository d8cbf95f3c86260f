package com.dortavel.favorites;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dortavel.dongdongbroker.R;
import com.dortavel.dongdongbroker.StartRunner;
import com.dortavel.dongdongbroker.personalcenter.FavoritesActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Favourites: the broker collected two articles from their detail screens (Community/CollectContent) and let one
 * go again; FavoritesActivity lists the one still collected.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {

    @BeforeClass
    public static void server() throws Exception {
        StartRunner.startServer();
        Object kept = StartRunner.server.store("Article", "AddArticle", article("学区房交易流程全解")).get("Id");
        Object dropped = StartRunner.server.store("Article", "AddArticle", article("已取消收藏的文章")).get("Id");
        // what the detail screens post for the broker (not signed in: user 0)
        StartRunner.server.store("Community", "CollectContent", collect(kept, 1));
        StartRunner.server.store("Community", "CollectContent", collect(dropped, 1));
        StartRunner.server.store("Community", "CollectContent", collect(dropped, 2));
    }

    private static Map<String, Object> article(String subject) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("UserId", 4001);
        fields.put("UserName", "郑经纪");
        fields.put("Subject", subject);
        fields.put("IconUrlList", Collections.singletonList(""));
        return fields;
    }

    private static Map<String, Object> collect(Object target, int type) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("TargetId", target);
        fields.put("ContentType", 3);
        fields.put("CollectType", type);
        return fields;
    }

    @Test
    public void collectedArticlesAreListed() {
        StartRunner.fetchToken();
        Activity screen = Robolectric.setupActivity(FavoritesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rclv_favorites);
        String shown = StartRunner.await(() -> StartRunner.rows(list).contains("学区房交易流程全解") ? StartRunner.rows(list) : null);
        assertTrue(shown, shown.contains("郑经纪"));
        assertFalse(shown, shown.contains("已取消收藏的文章"));
    }

}
