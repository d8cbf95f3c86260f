// Stand-in for the com.json.core JSON library's JsonSerializer, over Gson: writes an object as JSON.
package com.json.core;

import com.google.gson.Gson;

public class JsonSerializer {
    private final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
