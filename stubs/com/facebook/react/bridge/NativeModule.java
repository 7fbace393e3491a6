/*
 * Stand-in for React Native's com.facebook.react.bridge.NativeModule: a module that JavaScript
 * reaches by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
