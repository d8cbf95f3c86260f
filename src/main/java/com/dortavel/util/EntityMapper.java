/*
 * Copies records between CacheRecord and SettingRecord field by field. Names do not line up, so
 * the pairs are fixed: expiryTime with rank, description with name, type with updatedAt, content
 * with value, createdTime with key, deadline with note, extra with hint, key with enabled. toModel
 * applies the same pairs in reverse.
 */
package com.dortavel.util;

import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dao.image.CacheRecord;

import java.util.LinkedList;
import java.util.List;

public final class EntityMapper
{
    public static SettingRecord toEntity(CacheRecord cacheRecord)
    {
        SettingRecord settingRecord = new SettingRecord();
        // A userId of 0 leaves the entity id unset rather than storing 0.
        if (cacheRecord.getUserId() != 0)
        {
            settingRecord.setId(Long.valueOf(cacheRecord.getUserId()));
        }
        settingRecord.setRank(cacheRecord.getExpiryTime());
        settingRecord.setName(cacheRecord.getDescription());
        // getType is unboxed, so a null type throws NullPointerException.
        settingRecord.setUpdatedAt(cacheRecord.getType().intValue());
        settingRecord.setValue(cacheRecord.getContent());
        settingRecord.setKey(cacheRecord.getCreatedTime());
        settingRecord.setNote(cacheRecord.getDeadline());
        settingRecord.setHint(cacheRecord.getExtra());
        settingRecord.setEnabled(cacheRecord.getKey());
        return settingRecord;
    }

    public static CacheRecord toModel(SettingRecord settingRecord)
    {
        CacheRecord cacheRecord = new CacheRecord();
        // A null id leaves userId at its default.
        if (settingRecord.getId() != null)
        {
            cacheRecord.setUserId(settingRecord.getId().intValue());
        }
        cacheRecord.setExpiryTime(settingRecord.getRank());
        cacheRecord.setDescription(settingRecord.getName());
        cacheRecord.setType(Integer.valueOf((int) settingRecord.getUpdatedAt()));
        cacheRecord.setContent(settingRecord.getValue());
        cacheRecord.setCreatedTime(settingRecord.getKey());
        cacheRecord.setDeadline(settingRecord.getNote());
        cacheRecord.setExtra(settingRecord.getHint());
        cacheRecord.setKey(settingRecord.getEnabled());
        return cacheRecord;
    }

    public static LinkedList<CacheRecord> toModelList(List<SettingRecord> settingRecords)
    {
        LinkedList<CacheRecord> cacheRecords = new LinkedList<>();
        // Keeps input order; an empty list gives an empty list and a null list throws
        // NullPointerException.
        for (SettingRecord settingRecord : settingRecords)
            cacheRecords.add(toModel(settingRecord));
        return cacheRecords;
    }
}
