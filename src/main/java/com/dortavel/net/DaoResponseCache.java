/*
 * Backs ApiRequest's response cache with CacheService records, each looked up by a fixed 9999
 * constant, the current user's id and the hashed request key, with the JSON kept in the record's
 * description.
 */
package com.dortavel.net;

import com.google.gson.Gson;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.entity.User;
import com.dortavel.entity.JsonResponse;
import com.dortavel.nimim.login.ImSession;
import com.dortavel.util.BrokerHelper;

/**
 * Keeps response JSON in the local database, per logged-in user.
 */
class DaoResponseCache implements ApiRequest.ResponseCache {
    private CacheService dao = new CacheService();

    @Override
    public String getCachedJson(String key) {
        User user = BrokerHelper.getBrokerInfo(ImSession.getInstance().getContext());
        ForumRecord record = dao.findByPageTypeAndTag(
                9999,
                Integer.valueOf(user.getUserId()),
                key
        );
        // A missing record gives an empty string rather than null.
        return record == null ? "" : record.getDescription();
    }

    @Override
    public void saveCachedJson(String key, String json) {
        Integer id = BrokerHelper.getBrokerInfo(ImSession.getInstance().getContext()).getUserId();
        ForumRecord record = dao.findByPageTypeAndTag(9999, id, key);
        if (record != null) {
            record.setDescription(json);
            dao.remove(record);
        } else {
            // A new record puts the user id in type, the key in name and the same 9999 constant in
            // sort order.
            record = new ForumRecord();
            record.setType(id);
            record.setDescription(json);
            record.setSortOrder(9999);
            record.setName(key);
            dao.save(record);
        }
    }

    @Override
    public boolean isValidJson(String json) {
        JsonResponse j = new Gson().fromJson(json, JsonResponse.class);
        // Valid means Gson produced an object whose StatsCode is 200; CacheWriter saves nothing
        // else.
        return j != null && j.StatsCode == 200;
    }
}
