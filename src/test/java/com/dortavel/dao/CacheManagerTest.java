/*
 * Checks that CacheManager keeps one cached content string per user id and type. insert adds a
 * row, update replaces the content for the matching user and type, and query reads it back.
 */
package com.dortavel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortavel.bean.CacheEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private static CacheEntry entry(int userId, int type, String content) {
        CacheEntry entry = new CacheEntry();
        entry.setUserId(userId);
        entry.setType(type);
        entry.setContent(content);
        entry.setUpdateTime("2020-01-01 10:00:00");
        return entry;
    }

    @Test
    public void cachedListsAreKeptPerUserAndTypeAndReplacedOnUpdate() {
        CacheManager manager = new CacheManager(RuntimeEnvironment.getApplication());
        assertTrue(manager.insert(entry(7, 16, "[1]")));
        assertTrue(manager.insert(entry(8, 16, "[9]")));
        // Updates user 7, type 16 without touching user 8's row of the same type.
        assertTrue(manager.update(entry(7, 16, "[1,2]")));

        // query takes the type first and the user id second, the reverse of the entry helper's
        // order.
        assertEquals("[1,2]", manager.query(16, 7).getContent());
        assertEquals("[9]", manager.query(16, 8).getContent());
        // A type never stored for that user gives null.
        assertNull(manager.query(35, 7));
        manager.close();
    }
}
