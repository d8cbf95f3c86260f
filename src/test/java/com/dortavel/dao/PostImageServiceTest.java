/*
 * Checks two stores after BaseService.init. PostImageService keeps draft images in CacheRecord
 * rows, and findImages returns those matching both its arguments. PostQuery.insertRow stores
 * PostRecord rows, and search filters them by category id.
 */
package com.dortavel.dao;

import static org.junit.Assert.assertEquals;

import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.db.dao.PostImageService;
import com.dortavel.dao.db.dao.PostQuery;
import com.dortavel.dao.entity.PostRecord;
import com.dortavel.dao.image.CacheRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostImageServiceTest {

    /**
     * The record's fields hold other values than their names suggest: expiry time is the image
     * kind, type is the draft id, content is the file path and key is "true".
     */
    private static CacheRecord image(int kind, int draftId, String path) {
        CacheRecord record = new CacheRecord();
        record.setExpiryTime(kind);
        record.setType(draftId);
        record.setContent(path);
        record.setKey("true");
        return record;
    }

    @Test
    public void savedDraftImagesAreFoundByKindAndDraft() {
        BaseService.init(RuntimeEnvironment.getApplication());
        PostImageService service = new PostImageService();
        service.saveImage(image(4, 77, "/sd/a.jpg"));
        service.saveImage(image(6, 77, "/sd/b.jpg"));
        service.saveImage(image(4, 78, "/sd/c.jpg"));

        // Only the first image matches kind 4 and draft 77. b.jpg differs in kind and c.jpg in
        // draft.
        LinkedList<CacheRecord> images = service.findImages(4, 77);
        assertEquals(1, images.size());
        assertEquals("/sd/a.jpg", images.get(0).getContent());
        // getType returns an Integer, hence intValue.
        assertEquals(77, images.get(0).getType().intValue());
    }

    @Test
    public void draftsAreSearchedByBroker() {
        // Initialised again because each Robolectric test runs with a new application.
        BaseService.init(RuntimeEnvironment.getApplication());
        PostQuery query = new PostQuery();
        PostRecord mine = new PostRecord();
        mine.setCategoryId("501");
        mine.setTitle("mine");
        PostRecord other = new PostRecord();
        other.setCategoryId("502");
        query.insertRow(mine);
        query.insertRow(other);

        // The row with category 502 is left out, leaving only the one titled mine.
        List<PostRecord> drafts = query.search("501");
        assertEquals(1, drafts.size());
        assertEquals("mine", drafts.get(0).getTitle());
    }
}
