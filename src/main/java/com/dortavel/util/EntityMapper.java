package com.dortavel.util;

import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dao.image.CacheRecord;

import java.util.LinkedList;
import java.util.List;

public final class EntityMapper
{
    /**
     * Both directions pair the same fields (createdTime with key, deadline with note, extra with
     * hint, key with enabled), so those survive a round trip.
     */
    public static SettingRecord toEntity(CacheRecord cacheRecord)
    {
        SettingRecord settingRecord = new SettingRecord();
        // A userId of 0 leaves the id unset.
        if (cacheRecord.getUserId() != 0)
        {
            Long localLong = Long.valueOf(cacheRecord.getUserId());
            settingRecord.setId(localLong);
        }
        int str1 = cacheRecord.getExpiryTime();
        settingRecord.setRank(str1);
        String str2 = cacheRecord.getDescription();
        settingRecord.setName(str2);
        // getType() must be non-null, since unboxing a null throws.
        int i = cacheRecord.getType().intValue();
        settingRecord.setUpdatedAt(i);
        String str3 = cacheRecord.getContent();
        settingRecord.setValue(str3);
        String str4 = cacheRecord.getCreatedTime();
        settingRecord.setKey(str4);
        String str5 = cacheRecord.getDeadline();
        settingRecord.setNote(str5);
        String str6 = cacheRecord.getExtra();
        settingRecord.setHint(str6);
        String str7 = cacheRecord.getKey();
        settingRecord.setEnabled(str7);
        return settingRecord;
    }

    public static CacheRecord toModel(SettingRecord settingRecord)
    {
        CacheRecord cacheRecord = new CacheRecord();
        // A null id leaves userId at its default. intValue keeps the low 32 bits, so ids above
        // Integer.MAX_VALUE wrap.
        if (settingRecord.getId() != null)
        {
            int i = settingRecord.getId().intValue();
            cacheRecord.setUserId(i);
        }
        int str1 = settingRecord.getRank();
        cacheRecord.setExpiryTime(str1);
        String str2 = settingRecord.getName();
        cacheRecord.setDescription(str2);
        int j = (int) settingRecord.getUpdatedAt();
        Integer localInteger = Integer.valueOf(j);
        cacheRecord.setType(localInteger);
        String str3 = settingRecord.getValue();
        cacheRecord.setContent(str3);
        String str4 = settingRecord.getKey();
        cacheRecord.setCreatedTime(str4);
        String str5 = settingRecord.getNote();
        cacheRecord.setDeadline(str5);
        String str6 = settingRecord.getHint();
        cacheRecord.setExtra(str6);
        String str7 = settingRecord.getEnabled();
        cacheRecord.setKey(str7);
        return cacheRecord;
    }

    /**
     * Keeps input order. An empty list gives an empty list, and a null list throws.
     */
    public static LinkedList<CacheRecord> toModelList(List<SettingRecord> settingRecords)
    {
        LinkedList<CacheRecord> cacheRecords = new LinkedList<>();
        for (SettingRecord settingRecord : settingRecords)
            cacheRecords.add(toModel(settingRecord));
        return cacheRecords;
    }
}
