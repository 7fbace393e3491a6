/*
 * Robolectric tests that drive the meeting screen's notice dialogs and bottom sheets through their
 * static show helpers, then check the text each one displays and what pressing its buttons
 * changes. Each test opens a screen through MeetingScreen, either by joining a meeting or by
 * starting one and then opening it. Dialogs are located and operated with the ShownDialogs helpers
 * alert, find, message and press. State lives in process-wide singletons such as PTApp, ConfMgr,
 * PollingManager and BillingManager, so tests set what they need after joining and read results
 * back from the same objects. One test also registers the test instance on the default EventBus to
 * capture subscribe results.
 */
package com.belrozo.videobox.conference.viewmodel;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.alert;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.find;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.message;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.AccountInfoStore;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.billing.BillingManager;
import com.belrozo.videobox.billing.UpgradeBillingCallback;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.model.integration.IntegrationLaunchInfo;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.dialogs.AllowTalkDialog;
import com.belrozo.videobox.dialogs.CoHostChangeDialog;
import com.belrozo.videobox.dialogs.DlpEnableDialog;
import com.belrozo.videobox.dialogs.HostReminderDialog;
import com.belrozo.videobox.dialogs.LiveStreamReminderDialog;
import com.belrozo.videobox.dialogs.LogoutRetryDialog;
import com.belrozo.videobox.dialogs.NdiPrivacyDialog;
import com.belrozo.videobox.dialogs.PromptToPanelistDialog;
import com.belrozo.videobox.dialogs.ReportSuccessDialog;
import com.belrozo.videobox.dialogs.StopRecordDialog;
import com.belrozo.videobox.dialogs.SubscribeRequestDialog;
import com.belrozo.videobox.dialogs.TopIndicatorBottomSheet;
import com.belrozo.videobox.dialogs.UpgradeFreeMeetingDialog;
import com.belrozo.videobox.dialogs.WebinarPanelistDialog;
import com.belrozo.videobox.event.SubscribeResultEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.ZoomSubscribeRequestItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeeting;
import us.zoom.videomeetings.R;

/**
 * Robolectric provides the Android framework in the JVM, so activities, dialogs, toasts, the
 * package manager and connectivity run here, and the shadowOf calls below depend on it.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingNoticesTest {
    /**
     * As a JUnit rule, InMeeting wraps every test method; it supplies the app context used for
     * string lookups and the join, start, open and idle operations.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Dialog fragments shown through this manager become its fragments, so the
     * getFragments().size() checks below count how many notices are up at once.
     */
    private static FragmentManager fm(MeetingScreen screen) {
        return screen.controller.get().getSupportFragmentManager();
    }

    /**
     * With the DLP policy set to (true, false), accepting the notice marks only the chat
     * notification as seen and finishes the screen. A second notice, declined after an account was
     * stored, adds one logout, blanks the stored account name and leaves no notice behind.
     */
    @Test
    public void theDlpNoticeRecordsWhatTheUserWasToldAndDeclineSignsOut() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000011");
        PTApp.getInstance().setDlpPolicy(true, false);
        DlpEnableDialog.showDlpEnableDialog(screen.controller.get());
        AlertDialog dialog = alert(screen, DlpEnableDialog.class);
        assertEquals(meeting.app.getString(R.string.zm_mm_lbl_dlp_enable_dialog_chat_message_216991), message(dialog));
        press(dialog, BUTTON_POSITIVE);
        assertTrue(PTApp.getInstance().isDlpAppChatNewEnableNotified());
        assertFalse(PTApp.getInstance().isDlpAppMeetNewEnableNotified());
        assertTrue(screen.controller.get().isFinishing());

        // An account is stored before the decline so that the later read can show the name reset
        // to an empty string.
        new AccountInfoStore().setAccountInfo("ann@example.com", "token");
        // The logout count is read as a baseline just before the decline, so the assert checks a
        // rise of exactly one, whatever earlier steps did.
        int signOuts = PTApp.getInstance().getLogoutCount();
        DlpEnableDialog.showDlpEnableDialog(screen.controller.get());
        press(alert(screen, DlpEnableDialog.class), BUTTON_NEGATIVE);
        assertEquals(signOuts + 1, PTApp.getInstance().getLogoutCount());
        assertEquals("", PreferenceUtil.readStringValue(AccountInfoStore.KEY_ACCOUNT_NAME, null));
        assertNull(alert(screen, DlpEnableDialog.class));
    }

    /**
     * The screen is paused and stopped before the logout, so the check shows that a logout
     * finishes the screen even when it is not in the foreground.
     */
    @Test
    public void aSignOutWhileTheScreenIsStoppedClosesTheDlpNotice() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000020");
        DlpEnableDialog.showDlpEnableDialog(screen.controller.get());
        assertTrue(alert(screen, DlpEnableDialog.class).isShowing());
        screen.controller.pause().stop();
        PTApp.getInstance().logout();
        assertTrue(screen.controller.get().isFinishing());
    }

    /**
     * The count before and after the positive press must differ by exactly one, so the retry logs
     * out once and not more.
     */
    @Test
    public void retryingTheLogoutSignsOutAgain() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000012");
        int signOuts = PTApp.getInstance().getLogoutCount();
        LogoutRetryDialog.showLogoutRetryDialog(screen.controller.get());
        press(alert(screen, LogoutRetryDialog.class), BUTTON_POSITIVE);
        assertEquals(signOuts + 1, PTApp.getInstance().getLogoutCount());
    }

    /**
     * The reminder text follows the boolean passed to newInstance: true gives the host message and
     * false the attendee one. Report dialogs requested while paused are not found until resume.
     * After two requests while paused and one after resume, the manager holds only two fragments,
     * so the three show() calls do not stack three reports.
     */
    @Test
    public void theRemindersShowOverTheMeetingScreenOnceItIsInFront() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000013");
        HostReminderDialog.newInstance(true).show(fm(screen), "HostReminder");
        AlertDialog reminder = (AlertDialog) find(screen, "HostReminder");
        assertEquals(meeting.app.getString(R.string.zm_msg_meeting_player_reminder_for_host), message(reminder));
        press(reminder, BUTTON_POSITIVE);
        HostReminderDialog.newInstance(false).show(fm(screen), "HostReminder");
        assertEquals(meeting.app.getString(R.string.zm_msg_meeting_player_reminder_for_attendee), message(find(screen, "HostReminder")));

        // While paused, both show() calls leave no report fragment, so a report requested in the
        // background only appears once the screen resumes.
        screen.controller.pause();
        ReportSuccessDialog.show();
        ReportSuccessDialog.show();
        assertNull(find(screen, "ReportParticipantsSuccessDialog"));
        screen.controller.resume();
        AlertDialog report = (AlertDialog) find(screen, "ReportParticipantsSuccessDialog");
        ReportSuccessDialog.show();
        assertEquals(2, fm(screen).getFragments().size());
        // A positive press removes the report, and no copy from the extra show() call is left
        // behind.
        press(report, BUTTON_POSITIVE);
        assertNull(find(screen, "ReportParticipantsSuccessDialog"));
    }

    /**
     * The screen's own user is marked as recording first, so the check shows that the positive
     * button turns recording off for the whole meeting.
     */
    @Test
    public void confirmingStopsTheRecording() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000014");
        CmmUser me = ConfMgr.getInstance().getMyself();
        ConfMgr.getInstance().getRecordMgr().setRecording(me, true);
        StopRecordDialog.show(screen.controller.get());
        press(alert(screen, StopRecordDialog.class), BUTTON_POSITIVE);
        assertFalse(ConfMgr.getInstance().getRecordMgr().isRecordingInProgress());
    }

    /**
     * Filled by onSubscribeResult only while this instance is registered on the default bus. JUnit
     * makes a new instance per test, so the list starts empty in each one.
     */
    private final List<SubscribeResultEvent> results = new ArrayList<>();

    /**
     * EventBus calls this for each SubscribeResultEvent posted while the instance is registered.
     * With the default posting thread mode, it runs on the poster's thread, so results is filled
     * before the asserts read it.
     */
    @Subscribe
    public void onSubscribeResult(SubscribeResultEvent event) {
        results.add(event);
    }

    /**
     * The first request is accepted while online: one successful event, and the sender becomes a
     * contact. The second is accepted with no active network: it shows a disconnected toast, posts
     * no event and adds no contact, which is why results must hold exactly one entry.
     */
    @Test
    public void acceptingAContactRequestAcknowledgesItOnlineAndTellsTheEventBus() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000015");
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.receiveSubscribeRequest("bob@chat.example.com");
        ZoomSubscribeRequestItem item = new ZoomSubscribeRequestItem("bob@chat.example.com");
        // Unregistering in finally keeps this instance off the shared default bus even when an
        // assert inside fails.
        EventBus.getDefault().register(this);
        try {
            SubscribeRequestDialog.show(fm(screen), item);
            AlertDialog dialog = alert(screen, SubscribeRequestDialog.class);
            // The expected message is the accept string with the exclude-status string passed in
            // as its format argument.
            assertEquals(meeting.app.getString(R.string.zm_mm_lbl_add_contact_accept_168698,
                    meeting.app.getString(R.string.zm_mm_lbl_add_contact_exclude_status_168698)), message(dialog));
            press(dialog, BUTTON_POSITIVE);

            messenger.receiveSubscribeRequest("cy@chat.example.com");
            // A null active network makes the app treat itself as offline for the second accept.
            shadowOf((ConnectivityManager) meeting.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            SubscribeRequestDialog.show(fm(screen), new ZoomSubscribeRequestItem("cy@chat.example.com"));
            press(alert(screen, SubscribeRequestDialog.class), BUTTON_POSITIVE);
            assertEquals(meeting.app.getString(R.string.zm_msg_disconnected_try_again), ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // These checks run after unregistering, so they see only events posted during the two
        // accepts.
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSucceeded());
        assertFalse(messenger.isMyContact("cy@chat.example.com"));
        assertTrue(messenger.isMyContact("bob@chat.example.com"));
    }

    /**
     * A poll is added with id quiz-1 and argument 3, then set to state 3. The top indicator
     * sheet's pollText view should then read the quiz share-result string.
     */
    @Test
    public void theTopIndicatorTellsAQuizWhoseResultsAreShared() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000016");
        PollingManager.getInstance().addPoll("quiz-1", 3);
        PollingManager.getInstance().setPollingState("quiz-1", 3);
        TopIndicatorBottomSheet.show(fm(screen));
        assertEquals(meeting.app.getString(R.string.zm_msg_bottom_quiz_share_result_233656),
                ShownDialogs.text(find(screen, "ZmTopIndicatorBottomSheet"), R.id.pollText));
    }

    /**
     * With no store package installed, two limit events still leave a single fragment: a limit
     * dialog formatted with the joined user's name. After a store package is installed,
     * showUpgradePrompt starts nothing while the subscription state is true. With it false, the
     * prompt starts IntegrationActivity with the free-meeting upgrade action and a
     * billing-callback extra, and shows no dialog.
     */
    @Test
    public void withoutAStoreTheLimitIsShownOnceAndWithOneTheUpgradeOpensUnlessAPurchaseRuns() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000017");
        ConfMgr.getInstance().reachFreeMeetingLimit();
        ConfMgr.getInstance().reachFreeMeetingLimit();
        // Two calls to reachFreeMeetingLimit and a fragment count of one mean a repeated limit
        // does not stack a second dialog.
        assertEquals(1, fm(screen).getFragments().size());
        assertEquals(meeting.app.getString(R.string.zm_msg_upgrade_third_time_30_minutes_desc_45927, "Ann"),
                message(alert(screen, UpgradeFreeMeetingDialog.class)));
        UpgradeFreeMeetingDialog.dismissIfShowing(fm(screen));
        assertNull(alert(screen, UpgradeFreeMeetingDialog.class));

        // Installing a package with the store's package name makes the store appear present to
        // code that queries the package manager.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(meeting.app.getPackageManager()).installPackage(store);
        // Started activities are cleared so that the getNextStartedActivity checks below only see
        // intents from the showUpgradePrompt calls.
        shadowOf(meeting.app).clearNextStartedActivities();
        BillingManager.updateSubscriptionState(true);
        UpgradeFreeMeetingDialog.showUpgradePrompt(fm(screen));
        assertNull(shadowOf(meeting.app).getNextStartedActivity());
        BillingManager.updateSubscriptionState(false);
        UpgradeFreeMeetingDialog.showUpgradePrompt(fm(screen));
        Intent upgrade = shadowOf(meeting.app).getNextStartedActivity();
        assertEquals(IntegrationActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(UpgradeActionCodes.UPGRADE_FREE_MEETING, upgrade.getAction());
        assertTrue(upgrade.getParcelableExtra(IntegrationLaunchInfo.EXTRA_INTEGRATION) instanceof UpgradeBillingCallback);
        assertNull(alert(screen, UpgradeFreeMeetingDialog.class));
    }

    /**
     * An upgrade status of 1 from the server shows the host reminder. After the limit is reached,
     * a limit dialog is up, and once the conf context says this meeting can be upgraded, status 1
     * again removes that dialog.
     */
    @Test
    public void theServersUpgradeStatusShowsThePayersReminderOrHidesTheLimitForAnUpgradableMeeting() {
        MeetingScreen screen = MeetingScreen.join(meeting, "167000001");
        ConfMgr.getInstance().setFreeMeetingUpgradeStatus(1);
        assertEquals(meeting.app.getString(R.string.zm_msg_meeting_player_reminder_for_host),
                message(alert(screen, HostReminderDialog.class)));

        ConfMgr.getInstance().reachFreeMeetingLimit();
        // idle() runs before each check here so that the limit and status changes have reached the
        // screen before alert looks for the dialog.
        meeting.idle();
        assertNotNull(alert(screen, UpgradeFreeMeetingDialog.class));
        ConfMgr.getInstance().getConfContext().setCanUpgradeThisFreeMeeting(true);
        ConfMgr.getInstance().setFreeMeetingUpgradeStatus(1);
        meeting.idle();
        assertNull(alert(screen, UpgradeFreeMeetingDialog.class));
    }

    /**
     * The webinar is registered under the meeting number before starting as host, so the prompt
     * uses the webinar out-of-time text formatted with the host's name.
     */
    @Test
    public void aWebinarsHostIsToldItsWebinarRanOutOfTime() {
        ConfMgr.getInstance().addWebinar(160000018L);
        meeting.startAsHost("160000018", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        UpgradeFreeMeetingDialog.showUpgradePrompt(fm(screen));
        assertEquals(meeting.app.getString(R.string.zm_webinar_out_of_time_account_owner_msg_232344, "Hal"),
                message(alert(screen, UpgradeFreeMeetingDialog.class)));
    }

    /**
     * Each helper is called with a null fragment manager. The test passes only if none of them
     * throws, and the two helpers that return a value both return null.
     */
    @Test
    public void withoutAFragmentManagerNothingIsShown() {
        MeetingScreen.join(meeting, "160000019");
        AllowTalkDialog.showDialog(null);
        LiveStreamReminderDialog.showDialog(null);
        WebinarPanelistDialog.showDialog(null);
        PromptToPanelistDialog.show(null);
        TopIndicatorBottomSheet.show(null);
        SubscribeRequestDialog.show(null, new ZoomSubscribeRequestItem("bob@chat.example.com"));
        UpgradeFreeMeetingDialog.dismissIfShowing(null);
        assertNull(NdiPrivacyDialog.show(null));
        assertNull(CoHostChangeDialog.showIfNeeded(null));
    }
}
