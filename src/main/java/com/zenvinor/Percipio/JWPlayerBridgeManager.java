/*
 * Registers the native view type JWPlayerBridgeView with React Native and keeps the most recent
 * JWView it created. The command methods, which the bridge module calls, all forward to that
 * stored view. So createViewInstance must have run first, and commands reach only the newest
 * instance.
 */
package com.zenvinor.Percipio;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import org.json.JSONObject;

public class JWPlayerBridgeManager extends ViewGroupManager<JWView> {
    ReactContext ctx;
    public static final String REACT_CLASS = "JWPlayerBridgeView";
    ReactApplicationContext baseReactApplicationContext;
    /**
     * Each call to createViewInstance replaces this field, so earlier views stop receiving
     * commands.
     */
    JWView jwView = null;

    JWPlayerBridgeManager(ReactApplicationContext context){
        baseReactApplicationContext = context;
    }

    @Override
    public JWView createViewInstance(ThemedReactContext reactContext) {
        ctx = reactContext;
        jwView = new JWView(reactContext, baseReactApplicationContext);
        return jwView;
    }

    @ReactProp(name = "config")
    public void config(JWView jwView, String videoConfig){
        // The config goes to the view receiving the prop (the parameter, not the field).
        jwView.setupConfig(videoConfig);
    }

    public void setupConfig(String videoConfig){
           jwView.setupConfig(videoConfig);
    }

    /**
     * This reads jwView.mPlayer directly, so it requires the view's player to exist. It stops the
     * player before unbinding.
     */
    public void stopPlayer(){
        jwView.mPlayer.stop();
        jwView.doUnbindService();
    }
    public void stopNotificationPlayerService(){
        jwView.removeNotification();
    }
    public void pausePlayer(){
        jwView.mPlayer.pause();
    }
    /**
     * Stops the player, sends the onBack payload, and then unbinds, in that order.
     */
    public void onBackClick() {
        jwView.mPlayer.stop();
        jwView.preparePayload("onBack");
        jwView.doUnbindService();
    }

    public void doPreparePayload(String key){
        jwView.preparePayload(key);
    }

    public void nextVideoSelected(int cuePointPosition){
        jwView.onNextVideoSelectedListener(cuePointPosition);
    }

    public void networkStatus(boolean status){
        jwView.onNetworkStatusListener(status);
    }
    public void onPlayingVideoDeleted(String url){
        jwView.onVideoDeleted(url);
    }
    public void onVideoDownloaded(JSONObject data){
        jwView.onVideoDownloaded(data);
    }
    public void onVideoDeleted(JSONObject data){
        jwView.onVideoDeleted(data);
    }
    public void onLiveEventUrlChange(JSONObject data){
        jwView.onLiveEventUrlChange(data);
    }
    public void onLiveEventInit(){
        jwView.onLiveEventInit();
    }
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
