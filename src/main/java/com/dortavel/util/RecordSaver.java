package com.dortavel.util;

import android.content.Context;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.db.dao.CacheService;

public final class RecordSaver
{
    /**
     * Synchronized on the class, so lookups and writes from concurrent callers do not interleave.
     * A null context does nothing. The record is looked up by type and the current broker's
     * user id.
     */
    public static synchronized void saveRecord(Context context, String content, int type, String title)
    {
        if (context == null)
            return;
        String now = DateUtils.getCurrentDateTime();
        CacheService cacheService = new CacheService();
        int userId = BrokerHelper.getBrokerInfo(context).getUserId();
        ForumRecord existing = cacheService.findByPageAndType(type, userId);
        int j;
        if (existing == null)
            j = 1;
        else
            j = 0;
        ForumRecord record = existing;
        if (j != 0)
            record = new ForumRecord();
        record.setSortOrder(type);
        record.setType(userId);
        record.setDescription(content);
        record.setName(title);
        record.setIcon(now);
        if (j != 0)
            cacheService.save(record);
        else
            cacheService.remove(record);
    }
}
