/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule: the base of the
 * native modules. getConstants comes from BaseJavaModule.
 */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    public Map<String, Object> getConstants() {
        return null;
    }
}
