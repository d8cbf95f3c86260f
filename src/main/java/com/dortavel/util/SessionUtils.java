package com.dortavel.util;

import android.content.Context;

import com.dortavel.bean.CacheEntry;
import com.dortavel.common.util.DateUtil;
import com.dortavel.dao.CacheManager;
import com.dortavel.dao.entity.User;

/**
 * The same signed-in broker checks as UserManager, under the name some callers use.
 */
public final class SessionUtils extends UserManager {

    SessionUtils(User user) {
        super(user);
    }

    public static User getUserInfo(Context context) {
        return getUser(context);
    }

    /**
     * Keeps a response in the cache table under the type, for the signed-in user (0 when none).
     */
    public static void saveCache(Context context, String content, int type, String title) {
        User user = getUser(context);
        CacheEntry entry = new CacheEntry();
        entry.setType(type);
        entry.setUserId(user == null ? 0 : user.getUserId());
        entry.setContent(content);
        entry.setTitle(title);
        entry.setUpdateTime(DateUtil.getCurrentTime());
        CacheManager manager = new CacheManager(context);
        manager.update(entry);
        manager.close();
    }
}
