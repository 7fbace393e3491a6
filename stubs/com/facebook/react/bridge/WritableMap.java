/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableMap: the map a native module hands
 * to JavaScript. getString is ReadableMap's reader, which the host uses to read what came back.
 */
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    String getString(String name);
}
