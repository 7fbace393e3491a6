package com.zenvinor.Percipio;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

public class JWAudioPackage implements ReactPackage {
  JWAudioManager jwAudioManager;
  /**
   * Both factory methods share one lazily created manager so the module and the view manager refer
   * to the same object; whichever runs first for a context creates it, so a reload's new context
   * gets a new manager.
   */
  @Override
  public List<NativeModule> createNativeModules( ReactApplicationContext reactContext) {
    if (jwAudioManager == null || jwAudioManager.baseReactApplicationContext != reactContext) {
      jwAudioManager = new JWAudioManager(reactContext);
    }
    return Arrays.<NativeModule>asList(new JWAudioModule(reactContext,jwAudioManager));
  }
  @Override
  public List<ViewManager> createViewManagers( ReactApplicationContext reactContext) {
    if (jwAudioManager == null || jwAudioManager.baseReactApplicationContext != reactContext) {
      jwAudioManager = new JWAudioManager(reactContext);
    }
    return Arrays.<ViewManager>asList(jwAudioManager);
  }
}
