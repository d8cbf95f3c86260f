/*
 * Converts between JSON and the generic type captured by a Gson TypeToken. Callers must create an
 * anonymous subclass, such as new JsonModel<List<String>>() {}, and one lazily created static Gson
 * serves every instance.
 */
package com.dortavel.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonModel<T> extends TypeToken<T> {

    private static Gson gson;

    protected JsonModel() {
        super();
    }

    public final T fromJson(String json) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, this.getType());
    }

    public final String toJson(Object obj) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(obj, getType());
    }

}
