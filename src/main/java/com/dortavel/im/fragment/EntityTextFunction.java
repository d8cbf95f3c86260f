package com.dortavel.im.fragment;

import io.reactivex.functions.Function;

import com.dortavel.dao.image.CacheRecord;

class EntityTextFunction implements Function<CacheRecord, String> {

    final ChatFragment fragment;

    EntityTextFunction(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String apply(CacheRecord cacheRecord) throws Exception {
        return cacheRecord.getDeadline();
    }
}
