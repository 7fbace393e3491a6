package com.zenvinor.Percipio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the bridge native module and the view manager, both sharing one JWPlayerBridgeManager
 * so the module and the views see the same player state.
 */
public class JWPlayerBridgePackage implements ReactPackage {

    JWPlayerBridgeManager jwPlayerBridgeManager;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Whichever of the two factory methods runs first for a context creates the shared
        // manager; the other reuses it. A reload brings a new context, and so a new manager.
        if (jwPlayerBridgeManager == null || jwPlayerBridgeManager.baseReactApplicationContext != reactContext) {
            jwPlayerBridgeManager = new JWPlayerBridgeManager(reactContext);
        }
        return Arrays.<NativeModule>asList(new JWPlayerBridgeModule(reactContext, jwPlayerBridgeManager));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        if (jwPlayerBridgeManager == null || jwPlayerBridgeManager.baseReactApplicationContext != reactContext) {
            jwPlayerBridgeManager = new JWPlayerBridgeManager(reactContext);
        }
        return Arrays.<ViewManager>asList(jwPlayerBridgeManager);
    }
}
