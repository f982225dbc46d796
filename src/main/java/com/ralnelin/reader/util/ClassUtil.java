package com.ralnelin.reader.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helper for generic tasks whose subclasses fix the element type.
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    /**
     * @return the first type argument given to the nearest generic superclass of clazz, or
     * Object when none is fixed
     */
    public static Class getGenericClass(Class<?> clazz) {
        Class<?> current = clazz;
        while (current != null && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class) ((ParameterizedType) argument).getRawType();
                }
            }
            current = current.getSuperclass();
        }
        return Object.class;
    }
}
