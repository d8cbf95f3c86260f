package com.dortavel.dao;

import android.content.Context;

import com.dortavel.bean.CacheEntry;
import com.dortavel.dao.db.dao.BaseService;
import com.dortavel.dao.db.dao.CacheService;
import com.dortavel.dao.entity.ForumRecord;

/**
 * Keeps one CacheEntry per user and type in the "cache" table (through CacheService): the user id
 * goes to the userid column (ForumRecord's type), the list type to the type column (its sortOrder).
 */
public class CacheManager {

    private final CacheService cacheService;

    public CacheManager(Context context) {
        BaseService.init(context.getApplicationContext());
        cacheService = new CacheService();
    }

    /**
     * The entry stored for the type and user, or null.
     */
    public CacheEntry query(int type, int userId) {
        ForumRecord record = cacheService.findByPageAndType(type, userId);
        if (record == null) {
            return null;
        }
        CacheEntry entry = new CacheEntry();
        entry.setUserId(record.getType());
        entry.setType(record.getSortOrder());
        entry.setKey(record.getName());
        entry.setContent(record.getDescription());
        entry.setUpdateTime(record.getIcon());
        entry.setTitle(record.getUrl());
        return entry;
    }

    public boolean insert(CacheEntry entry) {
        ForumRecord record = new ForumRecord();
        copy(entry, record);
        return cacheService.save(record);
    }

    /**
     * Replaces the stored entry of the same user and type; stores it if there is none.
     */
    public boolean update(CacheEntry entry) {
        ForumRecord record = cacheService.findByPageAndType(entry.getType(), entry.getUserId());
        if (record == null) {
            return insert(entry);
        }
        copy(entry, record);
        return cacheService.update(record);
    }

    public boolean save(CacheEntry entry) {
        return update(entry);
    }

    public boolean delete(int type, int userId) {
        ForumRecord record = cacheService.findByPageAndType(type, userId);
        return record != null && cacheService.delete(record);
    }

    /**
     * The database stays open for the whole app, so there is nothing to release.
     */
    public void close() {
    }

    private static void copy(CacheEntry entry, ForumRecord record) {
        record.setType(entry.getUserId());
        record.setSortOrder(entry.getType());
        record.setName(entry.getKey());
        record.setDescription(entry.getContent());
        record.setIcon(entry.getUpdateTime());
        record.setUrl(entry.getTitle());
    }
}
