/*
 * Stand-in for React Native's com.facebook.react.uimanager.ViewManager: makes the native view for a
 * component name. Props reach it through its methods marked with @ReactProp.
 */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
