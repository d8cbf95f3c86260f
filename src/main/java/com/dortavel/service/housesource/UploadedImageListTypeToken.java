/*
 * Gson type token for ArrayList<SourceImageListEntity>, used by loadSource to parse the
 * already-uploaded images stored in the record's subject column.
 */
package com.dortavel.service.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.housesource.SourceImageListEntity;

import java.util.ArrayList;

class UploadedImageListTypeToken
        extends TypeToken<ArrayList<SourceImageListEntity>> {
    final PostHouseSourceService service;

    UploadedImageListTypeToken(PostHouseSourceService service) {
        this.service = service;
    }
}
