package com.example.meetingapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.zoom.internal.meeting.MeetingServiceListenerAdapter;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingParameter;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.NoSystemProxy;
import us.zoom.sdk.ZoomSDK;

/**
 * What an app that uses the meeting SDK does: initialise it, add a meeting listener, join a
 * meeting by number with a display name, print the statuses that come back, print the users who
 * join it through an in-meeting listener, and leave. The meeting engine is the stand-in in
 * stubs/. Run it with: mvn -B test -Dtest=MeetingSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingSdkExample {
    /** The machine's own proxy settings stay out of the example. */
    @Rule
    public final NoSystemProxy noSystemProxy = new NoSystemProxy();

    @Test
    public void joinAndLeaveAMeeting() {
        Application app = RuntimeEnvironment.getApplication();
        ZoomSDK sdk = ZoomSDK.getInstance();
        sdk.initialize(app, "meetings.example.com");

        MeetingService meetingService = sdk.getMeetingService();
        meetingService.addListener(new MeetingServiceListener() {
            @Override
            public void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
                System.out.println("meeting status: " + status + " (error " + errorCode + ")");
            }

            @Override
            public void onMeetingParameterNotification(MeetingParameter parameter) {
                System.out.println("meeting number: " + parameter.meeting_number);
            }
        });

        sdk.getInMeetingService().addListener(new MeetingServiceListenerAdapter() {
            @Override
            public void onMeetingUserJoin(List<Long> userList) {
                for (long userId : userList) {
                    System.out.println("user joined: " + sdk.getInMeetingService().getUserInfoById(userId).getUserName());
                }
            }
        });

        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = "5551234567";
        params.displayName = "Example User";
        int result = meetingService.joinMeetingWithParams(app, params, new JoinMeetingOptions());
        System.out.println("join returned " + result);
        runStartedActivities(app);

        System.out.println("in meeting " + meetingService.getCurrentRtcMeetingNumber());
        ConfMgr.getInstance().addUser("Other Participant"); // the stand-in's server: someone else joins
        shadowOf(Looper.getMainLooper()).idle();
        meetingService.leaveCurrentMeeting(false);
        runStartedActivities(app);
        System.out.println("after leaving: " + meetingService.getMeetingStatus());
    }

    /** Android's part: opens each activity the SDK started, then runs the main thread's queue. */
    private static void runStartedActivities(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("opens " + intent.getComponent().getShortClassName() + " " + (intent.getData() != null ? intent.getData() : ""));
            try {
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
