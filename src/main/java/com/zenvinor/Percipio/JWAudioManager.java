/*
 * Exposes an audio player view to React Native under the name JWPlayerAudioView and forwards
 * player commands to the view it created. createViewInstance stores each new view in jwView, and
 * the command methods below all act on that stored view. Commands therefore work only after a view
 * has been created, and if several views exist, only the latest one receives them.
 */
package com.zenvinor.Percipio;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

public class JWAudioManager extends ViewGroupManager<JWAudioView> {


    public static final String REACT_CLASS = "JWPlayerAudioView";
    ReactContext ctx;
    /**
     * Holds the view from the most recent createViewInstance call and stays null until that call
     * happens.
     */
    JWAudioView jwView = null;


    ReactApplicationContext baseReactApplicationContext;
    JWAudioManager( ReactApplicationContext reactContext) {
        baseReactApplicationContext=reactContext;
    }

    @Override
    public JWAudioView createViewInstance( ThemedReactContext ctx) {
        this.ctx = ctx;
        jwView = new JWAudioView(ctx,baseReactApplicationContext);
        return jwView;
    }


    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "config")
    public void config(JWAudioView view, String audioConfig) {
        view.setupConfig(audioConfig);
    }


    public void setupConfig(String audioConfig) {
        jwView.setupConfig(audioConfig);
    }

    public void stopPlayer(){
        jwView.doUnbindService();
        jwView.  jwPlayerView.stop();
    }

    public void pausePlayer(){
        jwView.playPause(false);
    }
    public void playPlayer(){
        jwView.playPause(true);
    }

    /**
     * Unbinds the service and stops playback as stopPlayer does, then hands onBack to the view's
     * preparePayload.
     */
    public void onBackClick() {
        jwView.doUnbindService();
        jwView.  jwPlayerView.stop();
        jwView.preparePayload("onBack");
    }



    public void seekForward30(){
        jwView.seekForward();
    }

    public void seekBackward30(){
        jwView.seekBackward();
    }

    public void chapterChange(int chapter){

        jwView.chapterChange(chapter);
    }
    public void networkStatus(int network){

        jwView.onNetworkStatusListener(network);
    }
    public void sendCurrentPlayerDetails(){

        jwView.sendCurrentPlayerDetails();
    }
    public void closeNotificationPlayer(){
        jwView.doUnbindService();
    }

}
