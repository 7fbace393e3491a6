/*
 * Exposes one React method through which JavaScript sends commands as JSON strings. The "key"
 * field selects the JWPlayerBridgeManager command to run, and the "value" field carries its
 * argument where that command takes one. Keys are compared ignoring case. An unknown key does
 * nothing, and so does a string with no "key".
 */
package com.zenvinor.Percipio;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JWPlayerBridgeModule extends ReactContextBaseJavaModule {

  public static final String REACT_CLASS = "JWPlayerBridgeModule";
  /**
   * Static field, so every new module instance overwrites it. emitDeviceEvent relies on it having
   * been set by a constructor.
   */
  private static ReactApplicationContext reactContext;
  JWPlayerBridgeManager jwPlayerBridgeManager;

  public JWPlayerBridgeModule(ReactApplicationContext context, JWPlayerBridgeManager jwPlayerBridgeManager) {
    super(context);
    reactContext = context;
    this.jwPlayerBridgeManager = jwPlayerBridgeManager;
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("EXAMPLE_CONSTANT", "example");
    return constants;
  }

  /**
   * Failures are swallowed: malformed JSON, a missing "key" or "value", a value of the wrong type,
   * or an exception from the command itself. For "setup", the whole event string, key included,
   * becomes the config. For example, {"key":"nextVideoSelected","value":3} calls
   * nextVideoSelected(3).
   */
  @ReactMethod
  public void sendNativeEvents(String event) {
    try {
      JSONObject value = new JSONObject(event);
      if(value.getString("key").equalsIgnoreCase("playerData")){
        jwPlayerBridgeManager.doPreparePayload("playerData");
      } else if(value.getString("key").equalsIgnoreCase("onPause")){
        jwPlayerBridgeManager.pausePlayer();
      } else if(value.getString("key").equalsIgnoreCase("onBack")){
        jwPlayerBridgeManager.onBackClick();
      } else if(value.getString("key").equalsIgnoreCase("nextVideoSelected")){
        jwPlayerBridgeManager.nextVideoSelected(value.getInt("value"));
      } else if(value.getString("key").equalsIgnoreCase("networkStatus")){
        jwPlayerBridgeManager.networkStatus(value.getBoolean("value"));
      }else if(value.getString("key").equalsIgnoreCase("setup")){
        jwPlayerBridgeManager.setupConfig(event);
      }else if(value.getString("key").equalsIgnoreCase("stop")){
        jwPlayerBridgeManager.stopPlayer();
      }else if(value.getString("key").equalsIgnoreCase("videoDeleted")){
        jwPlayerBridgeManager.onPlayingVideoDeleted(value.getString("value"));
      }else if(value.getString("key").equalsIgnoreCase("stopNotification")){
        jwPlayerBridgeManager.stopNotificationPlayerService();
      }else if(value.getString("key").equalsIgnoreCase("onVideoDownloaded")){
        jwPlayerBridgeManager.onVideoDownloaded(value.getJSONObject("value"));
      }else if(value.getString("key").equalsIgnoreCase("onVideoDeleted")){
        jwPlayerBridgeManager.onVideoDeleted(value.getJSONObject("value"));
      }else if(value.getString("key").equalsIgnoreCase("onLiveEventUrlChange")){
        jwPlayerBridgeManager.onLiveEventUrlChange(value.getJSONObject("value"));
      }else if(value.getString("key").equalsIgnoreCase("onLiveEventInit")){
        jwPlayerBridgeManager.onLiveEventInit();
      }
    } catch (Exception ex) {

    }
  }

  /**
   * Emits through the static context, so at least one module must have been constructed before
   * this is called.
   */
  private static void emitDeviceEvent(String eventName, @Nullable WritableMap eventData) {
    reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, eventData);
  }

}
