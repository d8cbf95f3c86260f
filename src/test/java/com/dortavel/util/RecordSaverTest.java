/*
 * Saves two answers for page 70 through RecordSaver and reads them back through CacheService. It
 * checks that the second save replaced the first, and that another broker or another page finds
 * nothing.
 */
package com.dortavel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's last answer kept for the broker (my circles, verification) is found again under the same page and broker, and replaced. */
@RunWith(RobolectricTestRunner.class)
public class RecordSaverTest {

    @Test
    public void savedRecordIsFoundAgainPerBrokerAndReplacedNotDuplicated() {
        Application app = RuntimeEnvironment.getApplication();
        BaseService.init(app);
        User broker = new User();
        broker.setUserId(5);
        // saveRecord is given no broker, so the broker id 5 it files the record under can only
        // come from this saved user.
        new UserSettingsStore(app).saveUser(broker);

        RecordSaver.saveRecord(app, "[1]", 70, "我的圈子");
        RecordSaver.saveRecord(app, "[1,2]", 70, "我的圈子");

        CacheService cache = new CacheService();
        ForumRecord mine = cache.findByPageAndType(70, 5);
        // Page 70 and broker 5 hold a single record, and it carries the later description [1,2].
        assertEquals("[1,2]", mine.getDescription());
        assertEquals("我的圈子", mine.getName());
        // The same page under broker 6, and page 75 under the same broker, both give null.
        assertNull(cache.findByPageAndType(70, 6));
        assertNull(cache.findByPageAndType(75, 5));
    }
}
