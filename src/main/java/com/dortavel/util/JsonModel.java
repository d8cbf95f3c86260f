package com.dortavel.util;

import com.a.a.c.a_2;
import com.a.a.j;

public class JsonModel<T> extends a_2<T> {

    private static j gson;

    protected JsonModel() {
        super();
    }

    public final T fromJson(String json) {
        // One instance is shared by all JsonModel types and created on first use by either method.
        if (gson == null) {
            gson = new j();
        }
        return gson.a(json, this.getType());
    }

    public final String toJson(Object obj) {
        if (gson == null) {
            gson = new j();
        }
        return gson.a(obj, getType());
    }

}
