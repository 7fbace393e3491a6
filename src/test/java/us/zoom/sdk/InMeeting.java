package us.zoom.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.JoinByURLActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.meeting.MeetingServiceListenerAdapter;

/**
 * A test's meeting, joined or started through ZoomSDK as an app does it, with Robolectric doing
 * the system's part (opening the activity that the SDK starts). It keeps the machine's proxy out
 * (see NoSystemProxy) and leaves the meeting after the test, and closes the meeting screens it
 * opened.
 */
public class InMeeting extends NoSystemProxy {
    public Application app;

    @Override
    protected void before() {
        super.before();
        app = RuntimeEnvironment.getApplication();
        ZoomSDK.getInstance().initialize(app, "meet.example.com");
    }

    @Override
    protected void after() {
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        idle();
        closeScreens();
        super.after();
    }

    private final List<ActivityController<ConfActivityNormal>> screens = new ArrayList<>();

    /** Opens the meeting screen that the SDK started, as Android would; the test's end closes it. */
    public ActivityController<ConfActivityNormal> openMeetingScreen() {
        ActivityController<ConfActivityNormal> screen =
                Robolectric.buildActivity(ConfActivityNormal.class, shadowOf(app).getNextStartedActivity()).setup();
        screens.add(screen);
        return screen;
    }

    /**
     * Destroys the meeting screens opened, as Android does once they finish (Robolectric does
     * not), so that their view models hear no later meeting.
     */
    public void closeScreens() {
        for (ActivityController<ConfActivityNormal> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /** Joins meeting {@code number} as an attendee named {@code name}. */
    public void join(String number, String name) {
        join(number, name, null);
    }

    /** Joins with the app's join options (such as no_share). */
    public void join(String number, String name, JoinMeetingOptions options) {
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.displayName = name;
        ZoomSDK.getInstance().getMeetingService().joinMeetingWithParams(app, params, options);
        openJoinActivity();
    }

    /** Joins webinar {@code number} as an attendee, who gives its name and an email when asked. */
    public void joinWebinar(String number, String name) {
        InMeetingServiceListener registration = new MeetingServiceListenerAdapter() {
            @Override
            public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
                handler.setRegisterWebinarInfo(name, name.toLowerCase() + "@example.com", false);
            }
        };
        ZoomSDK.getInstance().getInMeetingService().addListener(registration);
        join(number, name);
        ZoomSDK.getInstance().getInMeetingService().removeListener(registration);
    }

    /** Starts meeting {@code number} without a sign-in; the local user is its host. */
    public void startAsHost(String number, String name) {
        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        params.meetingNo = number;
        params.userType = 3;
        params.userId = "u-1";
        params.zoomAccessToken = "zak-1";
        params.displayName = name;
        ZoomSDK.getInstance().getMeetingService().startMeetingWithParams(app, params, null);
        openJoinActivity();
    }

    /** Joins webinar {@code number} with a panelist's webinar token. */
    public void joinWithWebinarToken(String number, String name, String webinarToken) {
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.displayName = name;
        params.webinarToken = webinarToken;
        ZoomSDK.getInstance().getMeetingService().joinMeetingWithParams(app, params, null);
        openJoinActivity();
    }

    private void openJoinActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(JoinByURLActivity.class, intent).create();
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
