package com.dortavel.util;

import android.content.Context;

import com.dortavel.common.util.DateUtils;
import com.dortavel.dao.entity.ForumRecord;
import com.dortavel.dao.db.dao.CacheService;

public final class RecordSaver
{
    /**
     * Synchronized on the class, so lookups and writes from concurrent callers do not interleave.
     * A null context does nothing. The record is looked up by paramInt and the current broker's
     * user id.
     */
    public static synchronized void saveRecord(Context paramContext, String paramString1, int paramInt, String paramString2)
    {
        if (paramContext == null)
            return;
        String str = DateUtils.getCurrentDateTime();
        CacheService localCacheService = new CacheService();
        int i = BrokerHelper.getBrokerInfo(paramContext).getUserId();
        ForumRecord localForumRecord1 = localCacheService.findByPageAndType(paramInt, i);
        int j;
        if (localForumRecord1 == null)
            j = 1;
        else
            j = 0;
        ForumRecord localForumRecord2 = localForumRecord1;
        if (j != 0)
            localForumRecord2 = new ForumRecord();
        localForumRecord2.setSortOrder(paramInt);
        localForumRecord2.setType(i);
        localForumRecord2.setDescription(paramString1);
        localForumRecord2.setName(paramString2);
        localForumRecord2.setIcon(str);
        if (j != 0)
            localCacheService.save(localForumRecord2);
        else
            localCacheService.remove(localForumRecord2);
    }
}
