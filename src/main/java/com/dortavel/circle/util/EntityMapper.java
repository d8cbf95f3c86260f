/*
 * Converts cache records into setting records, keyed by creation time and holding the stored path.
 */
package com.dortavel.circle.util;

import com.dortavel.dao.entity.SettingRecord;
import com.dortavel.dao.image.CacheRecord;

import java.util.ArrayList;
import java.util.List;

public final class EntityMapper {
    public static SettingRecord toEntity(CacheRecord record) {
        SettingRecord entity = new SettingRecord();
        String path = record.getContent();
        entity.setValue(path);
        entity.setKey(record.getCreatedTime());
        // Also writes the file name back into the source record's description: "a/b/c.png" gives
        // "c.png", and a path without '/' is kept whole because lastIndexOf returns -1.
        record.setDescription(path.substring(path.lastIndexOf("/")+1, path.length()));
        return entity;
    }

    public static List<SettingRecord> toEntityList(List<CacheRecord> source) {
        List<SettingRecord> result = new ArrayList<>(source.size());
        for (CacheRecord record : source)
            result.add(toEntity(record));
        return result;
    }
}
