/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments. The real createMap builds a
 * native map that needs React Native's native libraries; this one gives a map held in Java.
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    private static class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
