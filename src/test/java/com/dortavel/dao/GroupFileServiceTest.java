/*
 * Checks GroupFileService over ArticleRecord rows after BaseService.init. findByTypeUserAndGroup
 * returns the saved rows whose priority, status and level equal its three arguments, in the order
 * they were saved.
 */
package com.dortavel.dao;

import static org.junit.Assert.assertEquals;

import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.db.dao.GroupFileService;
import com.dortavel.dao.entity.ArticleRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupFileServiceTest {

    /**
     * summary only labels the row. priority, status and level are the three fields the query
     * matches, in that order.
     */
    private static ArticleRecord task(int priority, int status, int level, String summary) {
        ArticleRecord record = new ArticleRecord();
        record.setPriority(priority);
        record.setStatus(status);
        record.setLevel(level);
        record.setSummary(summary);
        return record;
    }

    @Test
    public void groupFileTasksAreListedByKindUserAndGroup() {
        // BaseService.init must run before the service is created.
        BaseService.init(RuntimeEnvironment.getApplication());
        GroupFileService service = new GroupFileService();
        service.save(task(1, 5, 100, "a.doc"));
        service.save(task(2, 5, 100, "b.doc"));
        service.save(task(1, 6, 100, "c.doc"));
        service.save(task(1, 5, 200, "d.doc"));
        service.save(task(1, 5, 100, "e.doc"));

        // Of the five rows, b.doc differs in priority, c.doc in status and d.doc in level. a.doc
        // and e.doc match and come back in save order.
        List<ArticleRecord> downloads = service.findByTypeUserAndGroup(1, 5, 100);
        assertEquals(2, downloads.size());
        assertEquals("a.doc", downloads.get(0).getSummary());
        assertEquals("e.doc", downloads.get(1).getSummary());
    }
}
