package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sdk.MeetingSdkModuleService;
import com.belrozo.videobox.sdk.MeetingSdkProvider;
import com.belrozo.videobox.sdk.SdkConfStateManager;
import com.belrozo.videobox.util.NotificationMgr;

import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKPromptEventHandler;
import us.zoom.internal.meeting.AccountServiceImpl;
import us.zoom.internal.meeting.InMeetingServiceImpl;
import us.zoom.internal.meeting.MeetingServiceImpl;
import us.zoom.internal.meeting.MeetingSettingsHelperImpl;
import us.zoom.internal.meeting.PreMeetingServiceImpl;
import us.zoom.internal.meeting.ZoomUIServiceImpl;

/**
 * The SDK's entry point. An app initialises it once with its context and the web domain of its
 * meetings, then reaches the services through the getters and adds its prompt listeners.
 * Initialising also installs the SDK module (MeetingSdkProvider) and follows the engine's
 * conference events: as a conference starts connecting, the built-in meeting screen opens (unless
 * the app shows the meeting in its own UI) and the module starts the conference's modules; the
 * local user has joined at conf command 6, and the meeting's notification shows; once the
 * conference is gone (conf command 1) the next meeting may start, the notification goes and the
 * module clears the conference's resources.
 */
public class ZoomSDK {
    private static ZoomSDK instance;

    private String domain;
    private boolean initialized;
    private MeetingServiceImpl meetingService;
    private MeetingSettingsHelper meetingSettingsHelper;
    private ZoomUIService zoomUIService;
    private AccountService accountService;
    private PreMeetingService preMeetingService;
    private SDKPromptEventHandler promptEventHandler;
    private InMeetingServiceImpl inMeetingService;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * Readies the engine for the app and creates the services; the services are created on the
     * first call only, since they subscribe to the engine's events. The domain is the web host
     * of the meetings, without a scheme.
     */
    public synchronized void initialize(Context context, String domain) {
        if (context == null || domain == null || domain.trim().isEmpty()) {
            throw new IllegalArgumentException("initialize needs a context and a domain");
        }
        VideoBoxApplication previousApp = VideoBoxApplication.getInstance();
        VideoBoxApplication app = VideoBoxApplication.initialize(context);
        Mainboard.initialize(app, domain);
        this.domain = domain;
        if (meetingService == null) {
            meetingSettingsHelper = new MeetingSettingsHelperImpl();
            zoomUIService = new ZoomUIServiceImpl();
            accountService = new AccountServiceImpl();
            preMeetingService = new PreMeetingServiceImpl(this);
            meetingService = new MeetingServiceImpl(this);
            promptEventHandler = new SDKPromptEventHandler();
            inMeetingService = new InMeetingServiceImpl();
            MeetingSdkProvider.setInstance(new MeetingSdkModuleService());
            SDKConfUIEventHandler.getInstance().addListener(new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
                /**
                 * A conference that starts connecting (conf status 2) gets the built-in meeting
                 * screen, unless the app shows the meeting in its own UI, and the SDK module starts
                 * the conference's modules.
                 */
                @Override
                public boolean onConfStatusChanged(int status) {
                    if (status == 2) {
                        if (!AnnotationStateHelper.shouldSkipMeetingUi()) {
                            Intent intent = new Intent(VideoBoxApplication.getNonNullInstance(),
                                    MeetingSdkProvider.getInstance().getConfActivityClass());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            VideoBoxApplication.getNonNullInstance().startActivity(intent);
                        }
                        MeetingSdkProvider.getInstance().initConfModules();
                    }
                    return true;
                }

                /**
                 * The local user has joined with conf command 6; the meeting's notification shows
                 * while the built-in screens show the meeting. The conference instance is gone
                 * once the engine reports the meeting left (conf command 1): only then may the
                 * next meeting be joined or started, the notification goes, and the module tears
                 * its modules down.
                 */
                @Override
                public boolean onConfStatusChanged2(int status, long result) {
                    if (status == 6) {
                        SdkConfStateManager.getInstance().setJoined(true);
                        if (!AnnotationStateHelper.shouldSkipMeetingUi()) {
                            MeetingSdkProvider.getInstance().showConfNotification(VideoBoxApplication.getNonNullInstance(), false);
                        }
                    } else if (status == 1) {
                        meetingService.notifyVideoConfInstanceDestroyed();
                        SdkConfStateManager.getInstance().setJoined(false);
                        NotificationMgr.removeConfNotification(VideoBoxApplication.getNonNullInstance());
                        MeetingSdkProvider.getInstance().clearConfResources();
                    }
                    return true;
                }
            });
        }
        if (app != previousApp) {
            MeetingSdkProvider.getInstance().registerLifecycleCallbacks();
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized && Mainboard.getMainboard() != null && Mainboard.getMainboard().isInitialized();
    }

    public String getDomain() {
        return domain;
    }

    public boolean isLoggedIn() {
        return isInitialized() && PTApp.getInstance().isWebSignedOn();
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    public ZoomUIService getZoomUIService() {
        return zoomUIService;
    }

    /** The signed-in account's facts; null while no one is signed in. */
    public AccountService getAccountService() {
        return isLoggedIn() ? accountService : null;
    }

    public PreMeetingService getPreMeetingService() {
        return preMeetingService;
    }

    public void addPromptListener(ZoomSDKPromptListener listener) {
        promptEventHandler.addListener(listener);
    }

    public InMeetingService getInMeetingService() {
        return inMeetingService;
    }
}
