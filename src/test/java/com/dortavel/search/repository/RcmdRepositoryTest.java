/*
 * Tests how RcmdRepository reads a page answer: whether more pages remain, whether a load-more
 * call appends or replaces, and how a failed answer is reported. Each answer is built as a JSON
 * string and handed directly to requestPage, and a recorder captures what reaches the callbacks.
 */
package com.dortavel.search.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortavel.entity.search.SearchRcmdEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RcmdRepositoryTest {

    /**
     * Its fields stay null until the matching callback fires, so a null later proves that callback
     * was never called.
     */
    static class Recorder implements RcmdView.RcmdCallback<SearchRcmdEntity> {
        ArrayList<SearchRcmdEntity> data;
        Boolean hasMore;
        String failure;

        @Override
        public void onData(ArrayList<SearchRcmdEntity> data) {
            this.data = data;
        }

        @Override
        public void onDataStatus(boolean hasMore, boolean isLoadMore, boolean isCache) {
            this.hasMore = hasMore;
        }

        @Override
        public void onDataFail(String msg) {
            failure = msg;
        }
    }

    /**
     * Builds a successful answer whose list holds one entry per name. For example, page(2, "a",
     * "b") gives
     * {"StatsCode":200,"Data":{"PageSize":2,"List":[{"UserName":"a"},{"UserName":"b"}]}}.
     */
    private static String page(int pageSize, String... names) {
        StringBuilder list = new StringBuilder();
        for (String name : names) {
            // Adds a comma only between entries, never before the first one.
            if (list.length() > 0) list.append(',');
            list.append("{\"UserName\":\"").append(name).append("\"}");
        }
        return "{\"StatsCode\":200,\"Data\":{\"PageSize\":" + pageSize + ",\"List\":[" + list + "]}}";
    }

    @Test
    public void fullPagesAskForMoreAndLoadMoreAppends() {
        Recorder recorder = new Recorder();
        RcmdRepository repository = new RcmdRepository(recorder);

        // Two entries against a PageSize of 2 make a full page, so hasMore is expected to be true.
        repository.requestPage(page(2, "a", "b"), false, false);
        assertTrue(recorder.hasMore);
        assertEquals(2, recorder.data.size());

        // One entry against a PageSize of 2 is a short page, so hasMore turns false. Because this
        // is a load-more call, the list grows from 2 to 3.
        repository.requestPage(page(2, "c"), true, false);
        assertFalse(recorder.hasMore);
        assertEquals(3, recorder.data.size());
        assertEquals(3, repository.getPage());

        // Without load-more, the list is replaced by this page's single entry.
        repository.requestPage(page(2, "d"), false, false);
        assertEquals(1, recorder.data.size());
    }

    @Test
    public void aFailedAnswerReportsItsMessageAndNoData() {
        Recorder recorder = new Recorder();
        // A StatsCode of 500 must pass the answer's Message to onDataFail and call neither onData
        // nor onDataStatus.
        new RcmdRepository(recorder).requestPage("{\"StatsCode\":500,\"Message\":\"busy\"}", false, false);

        assertEquals("busy", recorder.failure);
        assertNull(recorder.data);
        assertNull(recorder.hasMore);
    }
}
