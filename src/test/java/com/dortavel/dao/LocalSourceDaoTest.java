/*
 * Checks LocalSourceDao's drafts. insert stores a draft, and update with false writes its status
 * and message but not its detail JSON. query filters by user id, insert type and post type, and
 * getDraft finds one draft by user and id.
 */
package com.dortavel.dao;

import static org.junit.Assert.assertEquals;

import com.dortavel.bean.DraftEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalSourceDaoTest {

    private static DraftEntity draft(String userId, int insertType, int postType, String detail) {
        DraftEntity draft = new DraftEntity();
        draft.setUserId(userId);
        draft.setInsertType(insertType);
        draft.setPostType(postType);
        draft.setDetailJson(detail);
        draft.setStatusMessage("发布中……");
        return draft;
    }

    @Test
    public void failedPublishKeepsTheDraftAndShowsOnlyInItsOwnList() {
        LocalSourceDao dao = new LocalSourceDao(RuntimeEnvironment.getApplication());
        // This draft is user 7, insert type 3 and post type 2. The other two drafts differ from it
        // in post type and in user.
        DraftEntity rentDraft = draft("7", 3, 2, "{\"Price\":1}");
        dao.insert(rentDraft);
        dao.insert(draft("7", 3, 1, "{\"Price\":2}"));
        dao.insert(draft("8", 3, 2, "{\"Price\":3}"));

        rentDraft.setStatus(-1);
        rentDraft.setMessage("发布失败,请重试!");
        rentDraft.setDetailJson("changed only in memory");
        // With false, the detail JSON in the database is left as stored. The setDetailJson call
        // above changes only the object in memory.
        dao.update(rentDraft, false);

        ArrayList<DraftEntity> list = dao.query("7", 3, 2);
        assertEquals(1, list.size());
        assertEquals(-1, list.get(0).getStatus());
        // The text given to setMessage comes back through getStatusText and replaces the initial
        // 发布中…….
        assertEquals("发布失败,请重试!", list.get(0).getStatusText());
        assertEquals("{\"Price\":1}", list.get(0).getDetailJson());
        // insert is expected to set the id on the passed object, since getId is read afterwards.
        assertEquals(rentDraft.getId(), dao.getDraft("7", rentDraft.getId()).getId());
        dao.close();
    }
}
