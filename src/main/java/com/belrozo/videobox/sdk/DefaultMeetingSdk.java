/*
 * Supplies a do-nothing SdkModule. Feature and status checks report false, lifecycle and service
 * calls return at once, helper getters hand back null-object implementations, and optional values
 * come back as null, empty text or zero. Callers can therefore use the module without checking
 * whether a real meeting SDK is present.
 */
package com.belrozo.videobox.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.AbsCameraCapture;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.view.video.VideoRenderView;

public class DefaultMeetingSdk implements SdkModule {

    @Override
    public boolean isFeatureEnabled() {
        return false;
    }

    @NonNull
    @Override
    public MeetingHelper getMeetingHelper() {
        // A new NullMeetingHelper is built on every call, so two calls never return the same
        // object.
        return new NullMeetingHelper();
    }

    @NonNull
    @Override
    public AudioController getRtcConference() {
        return new NullAudioController();
    }


    @NonNull
    @Override
    public ConfInfoHelper getBoUiHelper() {
        return new NullConfInfoHelper();
    }

    @NonNull
    @Override
    public Class<?> getConfActivityClass() {
        // Unlike the other getters, this returns a real screen class, so code that launches the
        // conference screen still has a target when the feature reports disabled.
        return ConfActivityNormal.class;
    }

    @NonNull
    @Override
    public String getMinMeetingText(@NonNull Context context) {
        // An empty string keeps the NonNull contract while giving the caller no text to show.
        return "";
    }

    @Override
    public void initConfModules() {

    }

    @Override
    public void clearConfResources() {

    }

    @Override
    public boolean isInMeeting() {
        return false;
    }

    @Override
    public void setMirrorEffect(int effect) {}

    @Override
    public void registerLifecycleCallbacks() {}

    @Override
    public boolean handleCommand(Context context, String command){
        // Returning false tells the caller the command was not handled, leaving any fallback to
        // the caller.
        return false;
    }

    @Override
    public boolean handleReturnToConfNotify(Context context, Intent data){
        return false;
    }

    @Override
    public void postRunnable(Runnable run) {

    }

    @Override
    public void stopMeetingService() {

    }

    @Override
    public boolean isMeetingServiceReady() {
        // The service never reports ready, so callers waiting on it should treat the meeting
        // features as unavailable.
        return false;
    }

    @Override
    public void showConfNotification(Context context, boolean shouldSuppressAlert) {
        // do nothing

    }

    @Nullable
    @Override
    public MediaProjection getMediaProjection() {
        // The method is marked Nullable, so callers must already cope with having no projection.
        return null;
    }

    @Override
    public boolean isAudioHelperActive() {
        return false;
    }

    @Override
    public void onAudioSourceTypeChanged(int sourceType) {

    }

    @Override
    public void startScreenShareService() {

    }

    @Override
    public void stopScreenShareService() {

    }

    @Nullable
    @Override
    public Bitmap getMeetingBackground() {
        return null;
    }

    @Override
    public void setCameraCapture(AbsCameraCapture cameraCapture) {

    }

    @Override
    public void notifyVideoSceneChanged(VideoRenderView oldView, VideoRenderView newView) {

    }

    /**
     * Zero is never a valid Android resource ID, so callers can read it as "no module layout".
     */
    @Override
    public int getVideoModuleResId(){
        return 0;
    }

    @Override
    public int getChatModuleResId(){
        return 0;
    }

    @Override
    public int getNeonModuleResId() {
        return 0;
    }
}
