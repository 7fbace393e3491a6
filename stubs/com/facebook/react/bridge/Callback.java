/*
 * Stand-in for React Native's com.facebook.react.bridge.Callback: a JavaScript function handed to
 * a native method, called back with its arguments.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
