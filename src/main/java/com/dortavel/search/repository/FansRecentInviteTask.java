/*
 * AsyncTask that loads up to three recently invited users for one user from the invite database in
 * the background. It then passes them to FansRepository.setRecentInvites on the main thread, where
 * the recent block and hasRecent are rebuilt.
 */
package com.dortavel.search.repository;

import android.os.AsyncTask;

import com.dortavel.dao.db.dao.SearchInviteQuery;
import com.dortavel.entity.search.SearchInviteUserEntity;

import java.util.ArrayList;

/**
 * Recent invite task
 *
 */
class FansRecentInviteTask extends AsyncTask<Integer, Void, ArrayList<SearchInviteUserEntity>> {
    final int userId;
    final FansRepository repository;
    FansRecentInviteTask(FansRepository repository, int userId) {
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
        // The user id comes from the constructor; the execute arguments in params are not read.
        return query.getInviteUsers(userId, 3);
    }

    protected void deliverRecentInvites(ArrayList<SearchInviteUserEntity> userEntities) {
        // Runs the base AsyncTask onPostExecute first, then rebuilds the repository's recent
        // block.
        super.onPostExecute(userEntities);
        repository.setRecentInvites(userEntities);
    }
}
