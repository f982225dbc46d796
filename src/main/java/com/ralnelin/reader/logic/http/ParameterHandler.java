/*
 * Writes one named query value into a parameter map, optionally URL-encoding it as UTF-8 first.
 */
package com.ralnelin.reader.logic.http;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

abstract class ParameterHandler<T> {
    abstract void apply(Map<String, Object> builder, T value) throws IOException;

    static final class QueryParameter<T> extends ParameterHandler<T> {
        private final String name;
        private final boolean encoded;

        QueryParameter(String name, boolean encoded) {
            this.name = name;
            this.encoded = encoded;
        }

        @Override
        void apply(Map<String, Object> builder, T value) throws IOException {
            if (value == null) return; // Skip null values.

            // With encoded set the value must be a String, or the cast throws; "a b" becomes
            // "a+b".
            Object v = encoded ? URLEncoder.encode((String) value, "UTF-8") : value;

            // A later value under the same name replaces an earlier one.
            builder.put(name, v);
        }
    }
}
