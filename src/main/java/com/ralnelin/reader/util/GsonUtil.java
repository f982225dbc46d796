/*
 * Turns a Gson LinkedTreeMap, the map Gson builds when it reads a JSON object into an untyped
 * field, into an instance of the given class by rebuilding a JSON tree; other inputs give null.
 */
package com.ralnelin.reader.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;

/**
 * Json解析工具类
 */
public class GsonUtil {

    /**
     * 将LinkedTreeMap转换为指定Class的对象，其他类型返回null
     */
    public static <T> T convertTo(Object object, Class<T> cls) {
        T target = null;
        if (object instanceof LinkedTreeMap) {
            Gson gson = new Gson();
            JsonElement tree = gson.toJsonTree(object);
            target = gson.fromJson(tree.getAsJsonObject(), cls);
        }
        return target;
    }
}
