/*
 * Gives the host one native module, a BrowserBridgeModule built on the React context passed in,
 * and an empty list of view managers.
 */
package com.zenvinor.Percipio.PercipioBrowser;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Hands the "PercipioBrowser" module to the host; it has no views. */
public class BrowserBridgePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module on each call, tied to the context passed in.
        return Arrays.<NativeModule>asList(new BrowserBridgeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
