/*
 * Receives commands from JavaScript as JSON strings and turns each one into a call on the shared
 * audio manager. sendNativeEvents parses the string, compares its key field case-insensitively
 * against a fixed set of names, and calls the matching manager method. For networkStatus and
 * chapterChange it also reads an integer value field. The package supplies the manager and gives
 * the same instance to the view side, so these commands reach the view that manager created.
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

public class JWAudioModule  extends ReactContextBaseJavaModule{
  public static final String REACT_CLASS = "JWPlayerAudioModule";
  /**
   * Static, so emitDeviceEvent uses the context of whichever module instance was constructed most
   * recently.
   */
  private static ReactApplicationContext reactContext;
  JWAudioManager jwAudioManager;
  public JWAudioModule(ReactApplicationContext reactContext, JWAudioManager manager) {
    super(reactContext);
    this.reactContext = reactContext;
    jwAudioManager=manager;
  }

  @Override
  public String getName() {
    return "JWPlayerAudioModule";
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("EXAMPLE_CONSTANT", "example");

    return constants;
  }

  // Dispatches a JSON event from JS to the player by its "key" field.
  @ReactMethod
  public void sendNativeEvents(String event) {
    // Any of the following throws and is caught below, so the event is silently dropped: a
    // malformed string, a missing key, a missing or non-integer value for networkStatus or
    // chapterChange, or an exception raised inside a manager call such as a command sent before
    // any view exists. A key that matches no branch does nothing.
    try {
      JSONObject renderRequestData = new JSONObject(event);
      if (renderRequestData.getString("key").equalsIgnoreCase("onPause")) {
        jwAudioManager.pausePlayer();
      }  else if (renderRequestData.getString("key").equalsIgnoreCase("onPlay")) {
        jwAudioManager. playPlayer();
      } else if (renderRequestData.getString("key").equalsIgnoreCase("onBack")) {
        jwAudioManager.onBackClick();
      }  else if (renderRequestData.getString("key").equalsIgnoreCase("networkStatus")) {
        jwAudioManager.networkStatus(renderRequestData.getInt("value"));
      } else if (renderRequestData.getString("key").equalsIgnoreCase("setup")) {
        // Passes the whole event string rather than a sub-field, so the view's setupConfig
        // receives the full object including its key field.
        jwAudioManager.setupConfig(event);
      } else if (renderRequestData.getString("key").equalsIgnoreCase("stop")) {
        jwAudioManager.stopPlayer();

      } else if (renderRequestData.getString("key").equalsIgnoreCase("seek30-")) {
        jwAudioManager.seekBackward30();
      }else if (renderRequestData.getString("key").equalsIgnoreCase("seek30+")) {
        jwAudioManager.seekForward30();
      }else if (renderRequestData.getString("key").equalsIgnoreCase("chapterChange")) {
        jwAudioManager.chapterChange(renderRequestData.getInt("value"));
      } else if (renderRequestData.getString("key").equalsIgnoreCase("playerData")) {
        jwAudioManager.sendCurrentPlayerDetails();
      }else  if (renderRequestData.getString("key").equalsIgnoreCase("closeNotification")) {
        jwAudioManager.closeNotificationPlayer();
      }
    } catch (Exception ex) {
    }
  }
  /**
   * Sends a named event with optional data to JavaScript listeners through the device event
   * emitter, using the static context set by the constructor.
   */
  private static void emitDeviceEvent(String eventName, @Nullable WritableMap eventData) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit(eventName, eventData);
  }



}
