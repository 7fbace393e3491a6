/*
 * Robolectric tests that drive the meeting SDK module through meetings held by the InMeeting rule.
 * They cover joining and leaving, listener delivery, which activity opens, the screen-share
 * foreground service, the meeting notification, log flushing and status broadcasts. Tests reach
 * the module through module() and read engine flags through memory(). Ending a meeting goes
 * through leave(), which idles the rule so queued status changes and teardown have run before
 * anything is asserted. The SDK, its listeners and several managers are process-wide singletons,
 * so several tests put back or remove what they install before returning.
 */
package com.belrozo.videobox.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.media.projection.MediaProjection;
import android.os.Looper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.share.ScreenShareServiceForSDK;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.view.video.VideoRenderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.jni.helper.ZoomMeetingSDKMemoryStorageHelper;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingSettingsHelper;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.VideoScene;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomUIDelegate;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingSdkModuleTest {
    /**
     * JUnit builds a new test instance, and so a new rule, for each test; its app field is the
     * application under test, and join, idle and openMeetingScreen are how these tests enter a
     * meeting and drain queued work.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Reads the provider on every call instead of caching it, so a test that swaps the provider's
     * instance sees the replacement at once.
     */
    private static SdkModule module() {
        return MeetingSdkProvider.getInstance();
    }

    /**
     * readBoolean fills the one-element array as an out-parameter and returns a success flag;
     * asserting that flag makes a failed read fail the test instead of being taken as false.
     */
    private static boolean memory(int key) {
        boolean[] value = {false};
        assertTrue(ZoomMeetingSDKMemoryStorageHelper.getInstance().readBoolean(key, value));
        return value[0];
    }

    private void leave() {
        // The idle that follows lets the status changes and teardown queued by the leave run
        // before the caller asserts.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(false);
        meeting.idle();
    }

    /** The app's context, with the conference activity resource naming {@code name}. */
    private Context namingConfActivity(String name) {
        // The new Resources share the base's assets, metrics and configuration, so every lookup
        // behaves as in the app except the conference-activity string, which returns the given
        // name.
        Resources base = meeting.app.getResources();
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.zm_config_conf_activity ? name : super.getString(id);
            }
        };
        // getApplicationContext returns the wrapper itself; ContextWrapper would otherwise hand
        // back the plain app, and code that looks the string up through the application context
        // would miss the override.
        return new ContextWrapper(meeting.app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void initializeInstallsTheModuleAndWithoutOneTheDefaultAnswers() {
        // The installed module is kept so the finally block can restore it even when the assertion
        // fails, leaving later tests with the real module.
        SdkModule installed = module();
        assertTrue(installed instanceof MeetingSdkModuleService);
        // With no instance set, the provider must answer with a DefaultMeetingSdk, not null.
        MeetingSdkProvider.setInstance(null);
        try {
            assertTrue(module() instanceof DefaultMeetingSdk);
        } finally {
            MeetingSdkProvider.setInstance(installed);
        }
    }

    @Test
    public void aStartingConferenceHandsTheStoredChoicesToTheEngine() {
        MeetingSettingsHelper settings = ZoomSDK.getInstance().getMeetingSettingsHelper();
        settings.enable720p(true);
        // Policy 50 is forced to false before joining, so reading true afterwards shows that the
        // join wrote it.
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(50, false);
        settings.setCustomizedMeetingUIEnabled(true);
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = "512345678";
        params.displayName = "Ann";
        // Null options are passed, so only the stored settings feed the values checked below.
        ZoomSDK.getInstance().getMeetingService().joinMeetingWithParams(meeting.app, params, null);
        assertTrue(ZMPolicyDataHelper.getInstance().queryBooleanPolicy(50).getResult());
        assertTrue(memory(6023));
        assertTrue(memory(6022));
        leave();

        // A second join with the customized UI turned off must flip key 6023 to false, which shows
        // the key follows that setting on every join rather than keeping the first value.
        settings.setCustomizedMeetingUIEnabled(false);
        meeting.join("522345678", "Ann");
        assertFalse(memory(6023));
    }

    @Test
    public void theEndOfAConferenceClearsItsModulesAndTheNextMeetingStillReachesEveryListener() {
        List<String> heard = new ArrayList<>();
        MeetingServiceListener statusListener = new MeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
                heard.add(status.name());
            }

            @Override
            public void onMeetingParameterNotification(MeetingParameter parameter) {
                heard.add("PARAM " + parameter.meeting_number);
            }
        };
        SDKConfUIEventHandler.ISDKConfUIListener userListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
            @Override
            public boolean onUserJoinEvent(List<Long> userIds) {
                heard.add("USER JOINED");
                return true;
            }
        };
        ZoomSDK.getInstance().getMeetingService().addListener(statusListener);
        SDKConfUIEventHandler.getInstance().addListener(userListener);
        meeting.join("532345678", "Ann");
        // The helper is captured while the first meeting runs; after leaving, getInstance must
        // return a different object, so the meeting's end discarded it.
        ConfDataHelper data = ConfDataHelper.getInstance();
        leave();
        assertNotSame(data, ConfDataHelper.getInstance());

        // Only the second meeting's events count. Expected order: connecting, the parameter notice
        // carrying 542345678, in meeting, then the join caused by addUser once the loop is idled.
        heard.clear();
        meeting.join("542345678", "Ann");
        ConfMgr.getInstance().addUser("Bob");
        meeting.idle();
        assertEquals(Arrays.asList("MEETING_STATUS_CONNECTING", "PARAM 542345678", "MEETING_STATUS_INMEETING",
                "USER JOINED"), heard);
        // Both listeners are removed because the services holding them outlive this test.
        ZoomSDK.getInstance().getMeetingService().removeListener(statusListener);
        SDKConfUIEventHandler.getInstance().removeListener(userListener);
    }

    @Test
    public void theMeetingScreenIsTheActivityThatTheResourceNames() {
        // Initializing with the wrapper makes the resource name ConfActivity, and joining must
        // start exactly that class.
        ZoomSDK.getInstance().initialize(namingConfActivity(ConfActivity.class.getName()), "meet.example.com");
        meeting.join("552345678", "Ann");
        assertEquals(ConfActivity.class.getName(),
                shadowOf(meeting.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMeetingScreenFallsBackToTheNormalOneWhenTheResourceNamesNone() {
        // An empty name in the resource falls back to ConfActivityNormal.
        ZoomSDK.getInstance().initialize(namingConfActivity(""), "meet.example.com");
        assertEquals(ConfActivityNormal.class, module().getConfActivityClass());
    }

    @Test
    public void theScreenShareServiceRunsUnderTheMeetingNotificationAndItsStopEndsTheCapture() {
        meeting.join("562345678", "Ann");
        List<String> projectionCalls = new ArrayList<>();
        // IMediaProjection is loaded by name and implemented by a dynamic proxy that records each
        // method called on it; boolean methods answer false and all others null.
        Class<?> projectionType = ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.media.projection.IMediaProjection");
        Object projectionImpl = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {projectionType},
                (proxy, method, args) -> {
                    projectionCalls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        // The MediaProjection constructor is called reflectively with the app, the proxy and the
        // display manager, so the service gets a projection whose stop call can be observed.
        MediaProjection projection = ReflectionHelpers.callConstructor(MediaProjection.class,
                ClassParameter.from(Context.class, meeting.app),
                ClassParameter.from(projectionType, projectionImpl),
                ClassParameter.from(DisplayManager.class, meeting.app.getSystemService(DisplayManager.class)));
        MediaProjectionHolder.getInstance().setMediaProjection(projection);

        // Robolectric only records the start request, so the service is then built from that
        // recorded intent and given a start command.
        module().startScreenShareService();
        Intent started = shadowOf(meeting.app).getNextStartedService();
        assertEquals(ScreenShareServiceForSDK.class.getName(), started.getComponent().getClassName());
        ServiceController<ScreenShareServiceForSDK> service =
                Robolectric.buildService(ScreenShareServiceForSDK.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Meeting in progress", shadowOf(notification).getContentText());
        // While sharing, the module must hand back the same projection that was put in the holder.
        assertSame(projection, module().getMediaProjection());

        module().stopScreenShareService();
        assertEquals(ScreenShareServiceForSDK.class.getName(),
                shadowOf(meeting.app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service must call stop on the projection through the proxy and leave the
        // module holding no projection.
        service.destroy();
        assertTrue(projectionCalls.contains("stop"));
        assertNull(module().getMediaProjection());
    }

    @Test
    public void pausingAnActivityFlushesTheEngineLogOnceThoughTheSdkIsInitialisedTwice() {
        // initialize is called here on top of whatever setup the rule performs; the pause must
        // still add exactly one flush.
        ZoomSDK.getInstance().initialize(meeting.app, "meet.example.com");
        meeting.join("572345678", "Ann");
        ActivityController<ConfActivityNormal> screen = meeting.openMeetingScreen();
        // The baseline is taken after the screen opens, so only the flush caused by the pause is
        // counted.
        int flushes = PTApp.getInstance().getLogFlushCount();
        screen.pause();
        // The flush runs on a looper whose thread is named flush_log; the main-loop idle does not
        // reach other loopers, so each matching one is idled here.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("flush_log".equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        assertEquals(flushes + 1, PTApp.getInstance().getLogFlushCount());
    }

    @Test
    public void videoSceneChangesReachTheAppsDelegateUntilItIsCleared() {
        List<String> scenes = new ArrayList<>();
        // Each call is recorded as "old>new" using the scene names.
        ZoomUIDelegate delegate = (oldScene, newScene) -> scenes.add(oldScene + ">" + newScene);
        ZoomSDK.getInstance().getZoomUIService().setZoomUIDelegate(delegate);
        VideoRenderView speaker = new VideoRenderView(meeting.app, VideoScene.ActiveSpeaker);
        VideoRenderView wall = new VideoRenderView(meeting.app, VideoScene.VideoWall);

        module().notifyVideoSceneChanged(speaker, wall);
        // The move from a VideoWall view to another VideoWall view keeps the same scene and must
        // not reach the delegate.
        module().notifyVideoSceneChanged(wall, new VideoRenderView(meeting.app, VideoScene.VideoWall));
        // After the delegate is cleared, the wall-to-speaker change must not be recorded, leaving
        // only ActiveSpeaker>VideoWall.
        SdkUIDelegateManager.getInstance().setDelegate(null);
        module().notifyVideoSceneChanged(wall, speaker);
        assertEquals(Arrays.asList("ActiveSpeaker>VideoWall"), scenes);
    }

    @Test
    public void theMeetingNotificationShowsTheMinimisedMeetingLabelWhileTheMeetingRunsUnlessTheAppTurnedItOff() {
        NotificationManager notifications = meeting.app.getSystemService(NotificationManager.class);
        meeting.join("582345678", "Ann");
        // The meeting notification is found under id 5; its text must be the module's
        // minimised-meeting text, and its content intent must open ConfActivityNormal.
        Notification notification = shadowOf(notifications).getNotification(5);
        assertEquals(module().getMinMeetingText(meeting.app), shadowOf(notification).getContentText());
        assertEquals(ConfActivityNormal.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Leaving removes the notification, and so does removeMeetingNotification during a later
        // meeting.
        leave();
        assertNull(shadowOf(notifications).getNotification(5));
        meeting.join("582345679", "Ann");
        ZoomSDK.getInstance().getMeetingService().removeMeetingNotification(meeting.app);
        assertNull(shadowOf(notifications).getNotification(5));

        // With showing the notification disabled, an explicit showConfNotification call must post
        // nothing.
        ZoomSDK.getInstance().getMeetingSettingsHelper().disableShowMeetingNotification(true);
        module().showConfNotification(meeting.app, false);
        assertNull(shadowOf(notifications).getNotification(5));
    }

    @Test
    public void theServiceIsReadyInTheMeetingWhileJoinedAndTakesTheAppsCommands() {
        assertTrue(module().isMeetingServiceReady());
        // Without customized notification data the module returns false; once a handler returning
        // true is set, the module returns true.
        assertFalse(module().handleReturnToConfNotify(meeting.app, new Intent()));
        ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedNotificationData(null, (context, intent) -> true);
        assertTrue(module().handleReturnToConfNotify(meeting.app, new Intent()));

        assertFalse(module().isInMeeting());
        // The command is a join URL; the number in its path, 592345678, becomes the current
        // meeting number.
        assertTrue(module().handleCommand(meeting.app, "https://meet.example.com/j/592345678"));
        assertTrue(module().isInMeeting());
        assertEquals(592345678L, ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingNumber());
        // The stop takes effect once the loop is idled, ending with the IDLE status.
        module().stopMeetingService();
        meeting.idle();
        assertFalse(module().isInMeeting());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void thePassThroughsReachTheEngineAndTheSdksHandlers() throws Exception {
        List<Integer> audioSources = new ArrayList<>();
        SDKConfUIEventHandler.ISDKConfUIListener audioListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
            @Override
            public void onAudioSourceTypeChanged(int audioSourceType) {
                audioSources.add(audioSourceType);
            }
        };
        SDKConfUIEventHandler.getInstance().addListener(audioListener);
        meeting.join("602345678", "Ann");
        // The mapping is inverted: mirror effect 1 stores false under key 6031, and 0 stores true.
        module().setMirrorEffect(1);
        assertFalse(memory(6031));
        module().setMirrorEffect(0);
        assertTrue(memory(6031));
        // The module forwards the audio source type unchanged to the SDK's UI listeners, so the
        // listener sees exactly [3].
        module().onAudioSourceTypeChanged(3);
        assertEquals(Arrays.asList(3), audioSources);
        SDKConfUIEventHandler.getInstance().removeListener(audioListener);
        assertTrue(module().isAudioHelperActive());
        boolean[] ran = {false};
        module().postRunnable(() -> ran[0] = true);
        // The idle runs work posted to the main loop before ran is checked.
        meeting.idle();
        assertTrue(ran[0]);
        // The video module id must name a raw resource whose first byte is above zero; read
        // returns -1 for an empty stream.
        try (InputStream in = meeting.app.getResources().openRawResource(module().getVideoModuleResId())) {
            assertTrue(in.read() > 0);
        }
        assertNotNull(module().getMeetingHelper());
        assertNotNull(module().getRtcConference());
        assertNotNull(module().getBoUiHelper());
    }

    @Test
    public void theMeetingScreenRegistersItselfAndTheOptionsSetTheMeetingsUiFlags() {
        JoinMeetingOptions options = new JoinMeetingOptions();
        options.custom_meeting_id = "Ann's room";
        // 0x10 is decimal 16; after the meeting screen opens, the state manager must report
        // hasStateBit16 as true.
        options.meeting_views_options = 0x10;
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = "612345678";
        params.displayName = "Ann";
        ZoomSDK.getInstance().getMeetingService().joinMeetingWithParams(meeting.app, params, options);
        // The join starts JoinByURLActivity; creating it carries the join on before the meeting
        // screen is opened.
        Robolectric.buildActivity(JoinByURLActivity.class, shadowOf(meeting.app).getNextStartedActivity()).create();
        ActivityController<ConfActivityNormal> screen = meeting.openMeetingScreen();
        // The opened screen registers itself as the state manager's activity, and the custom
        // meeting id from the options must come through unchanged.
        assertSame(screen.get(), SdkConfStateManager.getInstance().getActivity());
        assertEquals("Ann's room", SdkConfStateManager.getInstance().getCustomMeetingId());
        assertTrue(SdkConfStateManager.getInstance().hasStateBit16());
    }

    @Test
    public void theMeetingStatusIsBroadcastAsItMoves() {
        List<Integer> statuses = new ArrayList<>();
        IntentFilter filter = new IntentFilter("us.zoom.videomeetings.intent.action.MEETING_STATUS");
        // The filter adds the default category so it also matches status broadcasts that carry
        // that category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        meeting.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getIntExtra("status", -1));
            }
        }, filter);
        meeting.join("622345678", "Ann");
        leave();
        // The status extra holds the MeetingStatus ordinal, and a full join and leave must
        // broadcast four statuses in this order.
        assertEquals(Arrays.asList(MeetingStatus.MEETING_STATUS_CONNECTING.ordinal(),
                MeetingStatus.MEETING_STATUS_INMEETING.ordinal(), MeetingStatus.MEETING_STATUS_DISCONNECTING.ordinal(),
                MeetingStatus.MEETING_STATUS_IDLE.ordinal()), statuses);
    }
}
