// Stand-in for the com.json.core JSON library's JsonTypeToken: captures a generic type through an anonymous subclass,
// as Gson's TypeToken does.
package com.json.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonTypeToken<T> {
    private final Type type;

    protected JsonTypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalStateException("JsonTypeToken needs a type argument");
        }
        this.type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
