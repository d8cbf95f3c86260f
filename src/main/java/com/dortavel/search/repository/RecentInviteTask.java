/*
 * AsyncTask that loads up to three recently invited users for one user from the invite database in
 * the background. On the main thread it passes them to AttentionRepository.setRecentInvites, which
 * rebuilds the recent block and hasRecent.
 */
package com.dortavel.search.repository;

import android.os.AsyncTask;

import com.dortavel.dao.db.dao.SearchInviteQuery;
import com.dortavel.entity.search.SearchInviteUserEntity;

import java.util.ArrayList;

class RecentInviteTask extends AsyncTask<Integer, Void, ArrayList<SearchInviteUserEntity>> {
    final int userId;
    final AttentionRepository repository;

    RecentInviteTask(AttentionRepository repository, int userId) {
        this.repository = repository;
        this.userId = userId;
    }

    @Override
    protected ArrayList<SearchInviteUserEntity> doInBackground(Integer... params) {
        return queryRecentInvites(params);
    }

    @Override
    protected void onPostExecute(ArrayList<SearchInviteUserEntity> result) {
        deliverRecentInvites(result);
    }

    protected ArrayList<SearchInviteUserEntity> queryRecentInvites(Integer... params) {
        SearchInviteQuery query = new SearchInviteQuery();
        // The user id comes from the constructor; params is not read.
        return query.getInviteUsers(userId, 3);
    }

    protected void deliverRecentInvites(ArrayList<SearchInviteUserEntity> userEntities) {
        repository.setRecentInvites(userEntities);
    }
}
