/*
 * Turns JSON text into one bean or a list of beans of the given class through fastjson's
 * parseObject and parseArray.
 */
package com.dortavel.common.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON text to beans, through fastjson.
 */
public class FastJsonUtils {

    public static <T> T getBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static <T> List<T> getBeanList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }
}
