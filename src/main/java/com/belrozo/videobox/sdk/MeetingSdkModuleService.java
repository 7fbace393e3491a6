/*
 * Implements the SDK module contract mostly by forwarding each call to singleton helpers: resource
 * ids, screen-share service start and stop, meeting and audio state queries, and UI delegate
 * notifications. initConfModules brings up conference helpers and event handlers and copies saved
 * preferences into meeting memory storage and the policy store. clearConfResources clears or
 * releases those and many other conference singletons again. registerLifecycleCallbacks creates
 * one background handler thread on first use, kept in fields, which flushes the log whenever an
 * activity pauses. getConfActivityClass resolves a configured class name by reflection and falls
 * back to a default activity.
 */
package com.belrozo.videobox.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.nydus.VideoCapturer;
import com.belrozo.nydus.camera.AbsCameraCapture;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfAppMgr;
import com.belrozo.videobox.confapp.ConfIPCPort;
import com.belrozo.videobox.confapp.bo.BOUI;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.jni.ZmConfDefaultCallback;
import com.belrozo.videobox.conference.jni.confinst.ZmDefaultConfInst;
import com.belrozo.videobox.core.conf.ConfAppDelegate;
import com.belrozo.videobox.confmodel.mgr.ShareModeMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confmodel.mgr.session.SessionInfoMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.share.ScreenShareServiceForSDK;
import com.belrozo.videobox.util.FeatureFlags;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.VideoSceneUtil;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.view.video.VideoRenderView;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmServiceUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.BOController;
import us.zoom.internal.ConfInfoProvider;
import us.zoom.internal.ConfLifecycleHelper;
import us.zoom.internal.MiniMeetingWindowManager;
import us.zoom.internal.RTCConference;
import us.zoom.internal.event.SDKBOUIEventHandler;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;
import us.zoom.internal.event.SDKInterpretationUIEventHandler;
import us.zoom.internal.event.SDKQAUIEventHandler;
import us.zoom.internal.event.SDKShareUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMemoryStorageHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKSettingHelper;
import us.zoom.sdk.SDKNotificationMgr;
import us.zoom.sdk.VideoScene;
import us.zoom.sdk.ZoomUIDelegate;
import us.zoom.videomeetings.R;

public class MeetingSdkModuleService implements SdkModule {

    private static final String TAG = "MeetingSDKModuleService";

    /**
     * Background thread and its handler for log flushing; both stay null until
     * registerLifecycleCallbacks runs, and after that they are created at most once per instance.
     */
    private HandlerThread flushThread;
    private Handler flushHandler;

    public int getVideoModuleResId() {
        return R.raw.zm_modules_video_sdk;
    }

    public boolean isFeatureEnabled() {
        return FeatureFlags.enabled;
    }

    /**
     * Starts ScreenShareServiceForSDK through ZmServiceUtils; stopScreenShareService targets the
     * same class, so the two calls pair on one explicit intent. With no application instance, both
     * return without doing anything.
     */
    public void startScreenShareService() {
        Context ctx = VideoBoxApplication.getNonNullInstance();
        if(ctx == null) return;
        Intent serviceIntent = new Intent(ctx, ScreenShareServiceForSDK.class);
        ZmServiceUtils.startService(ctx, serviceIntent, true, false);

    }

    public boolean isMeetingServiceReady() {
        return AnnotationStateHelper.isMeetingServiceReady();
    }
    public void stopScreenShareService() {
        Context ctx = VideoBoxApplication.getNonNullInstance();
        if(ctx == null) return;
        Intent serviceIntent = new Intent(ctx, ScreenShareServiceForSDK.class);
        ctx.stopService(serviceIntent);
    }

    public int getNeonModuleResId() {
        return R.raw.zm_modules_video_neon_sdk;
    }


    @NonNull
    public MeetingHelper getMeetingHelper() {
        return MiniMeetingWindowManager.getMeetingHelper();
    }

    /**
     * Hands the intent to the registered notify handler when one exists; with no handler the
     * notification is reported as not handled by returning false.
     */
    @Override
    public boolean handleReturnToConfNotify(Context context, Intent intent) {
        if(AnnotationStateHelper.getConfNotifyHandler() != null) {
            return AnnotationStateHelper.getConfNotifyHandler().handleReturnToConfNotify(context, intent);
        }
        return false;
    }

    @Override
    public void stopMeetingService() {
        AnnotationStateHelper.stopMeetingService();
    }

    @NonNull
    public AudioController getRtcConference() {
        return RTCConference.getAudioController();
    }

    @NonNull
    public ConfInfoHelper getBoUiHelper() {
        return ConfInfoProvider.getHelper();
    }

    @Override
    public int getChatModuleResId() {
        return R.raw.zm_modules_chat_sdk;
    }

    public boolean isAudioHelperActive() {
        return us.zoom.internal.helper.AudioHelper.getInstance().isActive();
    }

    /**
     * Tears down conference state by clearing or releasing a long series of singletons: helpers,
     * breakout objects, capture and IPC instances, each SDK event handler and the conf status,
     * resource, cache and event managers. It ends with the cleanup helper and the conference
     * context holder, and also stops the proximity wake lock.
     */
    public void clearConfResources() {
        ConfLifecycleHelper.getInstance().release();
        SessionInfoMgr.reset();
        us.zoom.internal.helper.MeetingStateHelper.getInstance().unInit();
        BOController.getInstance().unInit();
        ZMConfComponentMgr.getInstance().clearInstance();

        us.zoom.internal.CameraCaptureHelper.getInstance().clear();

        BOUI.clearInstance();
        ZmDefaultConfInst.clearInstance();
        ConfIPCPort.clearInstance();
        // Passing null drops the annotation helper's reference to a context, so no context is held
        // once the conference is cleared.
        AnnoHelper.getInstance().setContext(null);
        VideoCapturer.clearInstance();
        ConfDataHelper.getInstance().clearInstance();
        SDKBOUIEventHandler.getInstance().clear();
        SDKCustomEventHandler.getInstance().clear();
        SDKInterpretationUIEventHandler.getInstance().clear();
        SDKQAUIEventHandler.getInstance().clear();
        SDKShareUIEventHandler.getInstance().clear();
        SDKConfUIEventHandler.getInstance().clear();
        ZmUIUtils.stopProximityScreenOffWakeLock();

        SDKConfUIEventHandler.getInstance().clear();
        SDKQAUIEventHandler.getInstance().clearInstance();
        ConfAppDelegate.getInstance().clear();
        com.belrozo.videobox.confmodel.mgr.ConfStatusMgr.getInstance().clear();
        com.belrozo.videobox.confmodel.mgr.ConfResourceMgr.getInstance().releaseConfResource();
        com.belrozo.videobox.confmodel.mgr.ConfCacheMgr.getInstance().clear();
        com.belrozo.videobox.confmodel.mgr.ConfEventMgr.getInstance().clear();
        ZmConfDefaultCallback.clearInstance();
        CmmConfAppMgr.clearInstance();
        ConfCleanupHelper.getInstance().cleanup();
        ConfContextHolder.getInstance().releaseConfResource();
    }

    public MediaProjection getMediaProjection() {
        return MediaProjectionHolder.getInstance().getMediaProjection();
    }

    @Override
    public void onAudioSourceTypeChanged(int sourceType) {
        SDKConfUIEventHandler.getInstance().onAudioSourceTypeChanged(sourceType);
    }

    /**
     * The conference UI event handler is initialized first. The init helper, meeting state,
     * breakout controller and the other SDK event handlers follow, and preference-driven storage
     * and policy flags are written after that.
     */
    public void initConfModules() {
        SDKConfUIEventHandler.getInstance().initialize();
        us.zoom.internal.ConfInitHelper.getInstance().init();
        MeetingStateHelper.getInstance().init();
        // Calling getInstance alone creates the BOUI singleton here; the returned object is not
        // used.
        BOUI.getInstance();
        BOController.getInstance().initialize();

        SDKBOUIEventHandler.getInstance().initialize();
        SDKCustomEventHandler.getInstance().initialize();
        SDKInterpretationUIEventHandler.getInstance().initialize();
        SDKQAUIEventHandler.getInstance().initialize();
        SDKShareUIEventHandler.getInstance().initialize();

        // Reads the saved customized-UI preference (default false) and writes it to storage key
        // 6023. Key 6022 is set true only when the preference is true, so a false preference
        // leaves 6022 as it was rather than clearing it.
        boolean customizedMeetingUi = PreferenceUtil.readBooleanValue(
                SdkConfigKeys.CUSTOMIZED_MEETING_UI_KEY, false);
        ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6023, customizedMeetingUi, true, true);
        if (customizedMeetingUi) {
            ZoomMeetingSDKMemoryStorageHelper.getInstance().setBoolean(6022, true, false);
        }
        ConfLifecycleHelper.getInstance().init();

        // When true, the 720p preference only adds a debug log of device HD support. Policy 50 is
        // written either way, so a false preference sets it to false.
        boolean enable720p = PreferenceUtil.readBooleanValue(SdkConfigKeys.ENABLE_720P_KEY, false);
        if (enable720p) {
            ZMLog.d(TAG, "isDeviceSupportHDVideo:" + PTApp.getInstance().isDeviceSupportHDVideo());
        }
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(50, enable720p);


        // A one-element array serves as an out parameter for readBoolean. If the read succeeds and
        // key 6014 holds true, 6014 is written true again and 6013 is set false. A failed read or
        // a false value leaves both keys untouched.
        final boolean[] isToolbarAlwaysShow = new boolean[] { false };
        if (ZoomMeetingSDKMemoryStorageHelper.getInstance()
                .readBoolean(6014, isToolbarAlwaysShow)) {
            if (isToolbarAlwaysShow[0]) {
                ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6014, true, true, true);
                ZoomMeetingSDKMemoryStorageHelper.getInstance().setBooleanEx(6013, false, true, true);
            }
        }
        // Share mode starts inactive each time the conference modules are initialized.
        ShareModeMgr.getInstance().setActive(false);
    }

    @Nullable
    public Bitmap getMeetingBackground() {
        return ZoomMeetingSDKSettingHelper.getInstance().getMeetingBackground();
    }

    /**
     * Reads the activity class name from a string resource and loads it with Class.forName. Any
     * exception, for example an unknown class name, is logged, and ConfActivityNormal is returned
     * instead, so the result is never null.
     */
    @NonNull
    public Class<?> getConfActivityClass() {
        Context context = VideoBoxApplication.getNonNullInstance();
        String clsName = context.getString(R.string.zm_config_conf_activity);
        Class<?> cls = null;
        try {
            cls = Class.forName(clsName);
        } catch (Exception e) {
            ZMLog.e(TAG, e, null);
        }
        return cls == null ? ConfActivityNormal.class : cls;
    }

    /**
     * Returns with no effect unless the application context is an Application. The flush thread is
     * created only on the first call, but every call registers a further callbacks object.
     */
    public void registerLifecycleCallbacks() {
        Context context = VideoBoxApplication.getNonNullInstance();
        if(context == null) {
            return;
        }

        if(!(context.getApplicationContext() instanceof Application)) {
            return;
        }

        Application app = (Application) context.getApplicationContext();

        if (flushThread == null) {
            flushThread = new HandlerThread("flush_log");
            flushThread.start();
            // The handler runs on the flush thread's looper, so flushLog runs away from the thread
            // that posts the message. The message's contents are ignored.
            flushHandler = new Handler(flushThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    PTApp.getInstance().flushLog();
                }
            };
        }

        // Flush the log whenever an activity is paused.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            // Posts an empty message instead of flushing directly, so the thread pausing the
            // activity does not wait for the flush.
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (flushHandler != null) {
                    flushHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public void setCameraCapture(AbsCameraCapture captureHelper) {
      us.zoom.internal.CameraCaptureHelper.getInstance().setCameraCapture(captureHelper);
    }

    /**
     * Maps the effect value to a boolean under key 6031: 1 stores false, and any other value, for
     * example 0 or 2, stores true.
     */
    public void setMirrorEffect(int effect) {
        ZoomMeetingSDKMemoryStorageHelper.getInstance().setBoolean(6031, (effect != 1),
                true);
    }

    @Override
    public boolean handleCommand(Context ctx, String command) {
        return AnnotationStateHelper.handleCommand(ctx, command);
    }

    /**
     * True only when the conference state manager reports both connected and joined; connected but
     * not yet joined gives false.
     */
    @Override
    public boolean isInMeeting() {
        return SdkConfStateManager.getInstance().isConnected() && SdkConfStateManager.getInstance().isJoined();
    }

    @Override
    public void showConfNotification(@NonNull Context context, boolean shouldSuppressAlert) {
        SDKNotificationMgr.showConfNotificationForSDK(context, shouldSuppressAlert);
    }

    /**
     * A null runnable is ignored. Otherwise the audio helper's post decides where and when it
     * runs.
     */
    public void postRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        us.zoom.internal.helper.AudioHelper.getInstance().post(runnable);
    }

    /**
     * Converts both render views to scenes and returns early when they match, so the delegate
     * hears only real scene changes. For example, moving between two views of the same scene type
     * gives no callback. Without a delegate there is no callback either.
     */
    @Override
    public void notifyVideoSceneChanged(VideoRenderView oldView, VideoRenderView newView) {
        VideoScene oldScene = VideoSceneUtil.toVideoScene(oldView);
        VideoScene newScene = VideoSceneUtil.toVideoScene(newView);
        if(oldScene == newScene) return;
        UiDelegate uiDelegate = SdkUIDelegateManager.getInstance().getUIDelegate();
        if(uiDelegate != null) {
            ((ZoomUIDelegate)uiDelegate).onVideoSceneChanged(oldScene, newScene);
        }
    }

    @NonNull
    @Override
    public String getMinMeetingText(@NonNull Context context) {
        return context.getString(R.string.zm_sdk_lbl_min_meeting_cs_2094);
    }
}
