/*
 * Gson type token for SourceDetailEntity, used by loadSource to parse the record's receiver
 * column.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.housesource.SourceDetailEntity;

class SourceDetailTypeToken
        extends TypeToken<SourceDetailEntity> {
    final PostHouseSourceService service;

    SourceDetailTypeToken(PostHouseSourceService service) {
        this.service = service;
    }
}
