/*
 * Gson TypeToken for SourceDetailEntity, with the type taken from this subclass's generic
 * superclass; it also keeps a reference to the fragment.
 */
package com.dortavel.fragment.housesource;

import com.google.gson.reflect.TypeToken;
import com.dortavel.entity.housesource.SourceDetailEntity;

class SourceDetailCallback extends TypeToken<SourceDetailEntity> {
    final HouseSourceManagerSmallFragment fragment;

    SourceDetailCallback(HouseSourceManagerSmallFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
