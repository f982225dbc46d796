package com.ralnelin.reader.logic.http;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for the declared types of the service interfaces.
 */
final class TypeUtils {

    private TypeUtils() {
    }

    /**
     * The class of a type: List for List&lt;BookInfo&gt;, the bound for a wildcard or variable.
     */
    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type: " + type);
    }

    /**
     * The (first) type argument of a parameterized type: BookInfo for List&lt;BookInfo&gt; or
     * TaskCall&lt;BookInfo&gt;.
     */
    static Type getElementType(Type type) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalArgumentException(type + " has no type argument");
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (arg instanceof WildcardType) {
            return ((WildcardType) arg).getUpperBounds()[0];
        }
        return arg;
    }
}
