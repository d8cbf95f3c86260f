// Stand-in for the com.json.core JSON library's JsonParser, over Gson: reads JSON into the type a JsonTypeToken names.
package com.json.core;

import com.google.gson.Gson;

public class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parse(String json, JsonTypeToken<T> typeToken) {
        return gson.fromJson(json, typeToken.getType());
    }
}
