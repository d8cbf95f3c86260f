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
    public static SettingRecord toEntity(CacheRecord paramCacheRecord)
    {
        SettingRecord localSettingRecord = new SettingRecord();
        // A userId of 0 leaves the id unset.
        if (paramCacheRecord.getUserId() != 0)
        {
            Long localLong = Long.valueOf(paramCacheRecord.getUserId());
            localSettingRecord.setId(localLong);
        }
        int str1 = paramCacheRecord.getExpiryTime();
        localSettingRecord.setRank(str1);
        String str2 = paramCacheRecord.getDescription();
        localSettingRecord.setName(str2);
        // getType() must be non-null, since unboxing a null throws.
        int i = paramCacheRecord.getType().intValue();
        localSettingRecord.setUpdatedAt(i);
        String str3 = paramCacheRecord.getContent();
        localSettingRecord.setValue(str3);
        String str4 = paramCacheRecord.getCreatedTime();
        localSettingRecord.setKey(str4);
        String str5 = paramCacheRecord.getDeadline();
        localSettingRecord.setNote(str5);
        String str6 = paramCacheRecord.getExtra();
        localSettingRecord.setHint(str6);
        String str7 = paramCacheRecord.getKey();
        localSettingRecord.setEnabled(str7);
        return localSettingRecord;
    }

    public static CacheRecord toModel(SettingRecord paramSettingRecord)
    {
        CacheRecord localCacheRecord = new CacheRecord();
        // A null id leaves userId at its default. intValue keeps the low 32 bits, so ids above
        // Integer.MAX_VALUE wrap.
        if (paramSettingRecord.getId() != null)
        {
            int i = paramSettingRecord.getId().intValue();
            localCacheRecord.setUserId(i);
        }
        int str1 = paramSettingRecord.getRank();
        localCacheRecord.setExpiryTime(str1);
        String str2 = paramSettingRecord.getName();
        localCacheRecord.setDescription(str2);
        int j = (int) paramSettingRecord.getUpdatedAt();
        Integer localInteger = Integer.valueOf(j);
        localCacheRecord.setType(localInteger);
        String str3 = paramSettingRecord.getValue();
        localCacheRecord.setContent(str3);
        String str4 = paramSettingRecord.getKey();
        localCacheRecord.setCreatedTime(str4);
        String str5 = paramSettingRecord.getNote();
        localCacheRecord.setDeadline(str5);
        String str6 = paramSettingRecord.getHint();
        localCacheRecord.setExtra(str6);
        String str7 = paramSettingRecord.getEnabled();
        localCacheRecord.setKey(str7);
        return localCacheRecord;
    }

    /**
     * Keeps input order. An empty list gives an empty list, and a null list throws.
     */
    public static LinkedList<CacheRecord> toModelList(List<SettingRecord> paramList)
    {
        LinkedList<CacheRecord> localLinkedList = new LinkedList<>();
        for (SettingRecord localSettingRecord : paramList)
            localLinkedList.add(toModel(localSettingRecord));
        return localLinkedList;
    }
}
