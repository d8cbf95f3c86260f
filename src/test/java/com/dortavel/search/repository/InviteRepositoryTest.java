/*
 * Tests that InviteRepository turns a JSON answer string, passed straight to requestPage, into the
 * list it hands to its callback. A recorder stands in for the view and keeps the last list
 * delivered.
 */
package com.dortavel.search.repository;

import static org.junit.Assert.assertEquals;

import com.dortavel.entity.search.SearchInviteUser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteRepositoryTest {

    /**
     * Keeps only the latest list from onData and ignores the status and failure callbacks, so each
     * assertion sees the list from the call just before it.
     */
    static class Recorder implements InviteView.InviteCallback<SearchInviteUser> {
        ArrayList<SearchInviteUser> data;

        @Override
        public void onData(ArrayList<SearchInviteUser> data) {
            this.data = data;
        }

        @Override
        public void onDataStatus(boolean hasMore, boolean isLoadMore, boolean isCache) {
        }

        @Override
        public void onDataFail(String msg) {
        }
    }

    @Test
    public void aFoundUserIsListedAndUserIdZeroMeansNobody() {
        Recorder recorder = new Recorder();
        InviteRepository repository = new InviteRepository(recorder);

        repository.requestPage("{\"StatsCode\":200,\"Data\":{\"UserId\":7,\"UserName\":\"li\"}}", false, false);
        assertEquals(1, recorder.data.size());

        // A found user with UserId 0 must give an empty list, not a row.
        repository.requestPage("{\"StatsCode\":200,\"Data\":{\"UserId\":0}}", false, false);
        assertEquals(0, recorder.data.size());
    }
}
