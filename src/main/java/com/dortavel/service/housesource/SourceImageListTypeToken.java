/*
 * Gson type token for ArrayList<SourceImageListEntity>, used by loadSource to parse the pending
 * images stored in the record's body column.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.housesource.SourceImageListEntity;

import java.util.ArrayList;

class SourceImageListTypeToken
        extends TypeToken<ArrayList<SourceImageListEntity>> {
    final PostHouseSourceService service;

    SourceImageListTypeToken(PostHouseSourceService service) {
        this.service = service;
    }
}
