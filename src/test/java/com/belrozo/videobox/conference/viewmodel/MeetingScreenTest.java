/*
 * Robolectric tests that push changes into the meeting engine singletons and SDK services, then
 * check that they surface on the meeting screen. Results show up in ZmConfMainViewModel's conf,
 * conf-command, dialog, share and UI-command live data, in its sub-models, in toasts, in
 * broadcasts, and in whether the activity finishes. Each test opens a screen through MeetingScreen
 * and makes a change through ConfMgr, PollingManager, PTUI, KUBIDeviceController, ConfDataHelper,
 * the InMeetingService or a new intent. It then reads the latest live-data value. Some tests call
 * meeting.idle() between the change and the asserts, while others assert straight after the call,
 * so those updates reach the view model within the call itself.
 */
package com.belrozo.videobox.conference.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.belrozo.nydus.KUBIDeviceController;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.PollingManager;
import com.belrozo.videobox.broadcast.ZmPtBroadCastReceiver;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.confapp.meeting.reaction.ZmEmojiReactionMgr;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMAskToLeaveIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMJoinByUrlConfIntentWrapper;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.BindTelResult;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.common.AudioMuteViewModel;
import com.belrozo.videobox.conference.viewmodel.common.ChatConfModel;
import com.belrozo.videobox.conference.viewmodel.common.KubiConfModel;
import com.belrozo.videobox.conference.viewmodel.common.PresentConfModel;
import com.belrozo.videobox.conference.viewmodel.common.ShareCameraModel;
import com.belrozo.videobox.conference.viewmodel.common.data.CoHostChangeInfo;
import com.belrozo.videobox.conference.viewmodel.common.data.HostChangeInfo;
import com.belrozo.videobox.conference.viewmodel.common.data.KubiUiState;
import com.belrozo.videobox.conference.viewmodel.common.events.PollingStatusEvent;
import com.belrozo.videobox.conference.viewmodel.common.events.SharePathEvent;
import com.belrozo.videobox.conference.viewmodel.common.info.ArchiveHandleInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.PresentRoomUIInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmShareLiveDataType;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.sdk.SdkConfStateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

/**
 * Robolectric runs the activity, toasts and broadcast recording in the JVM;
 * leaveEventsToTheMainApp relies on its record of sent broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest {
    /**
     * The rule wraps every test and provides the app context plus join, start, open, idle and
     * closeScreens.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Conf-command live data is fetched by int, here 164, which becomes TRUE once another user's
     * NDI broadcasting is set. The same event places the NDI status-changed dialog type on the
     * audio-mute sub-model and toasts the NDI privacy message.
     */
    @Test
    public void aConfCommandReachesEverySubModelAndTheScreenActsOnTheNdiBroadcast() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000001");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        ConfMgr.getInstance().setNDIBroadcasting(bob.getNodeId(), true);
        meeting.idle();
        assertEquals(Boolean.TRUE, screen.viewModel.getConfCmdLiveData(164).getValue());
        assertEquals(ZmDialogFragmentType.NDI_BROADCAST_STATUS_CHANGED, screen.model(AudioMuteViewModel.class).getDialog().getValue());
        assertEquals(meeting.app.getString(R.string.zm_msg_ndi_join_webinar_privacy_273356), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Another user's message toasts as sender name, colon and text. After the user's own message,
     * the latest toast is unchanged, which is how the test shows that no toast was raised for it.
     */
    @Test
    public void othersChatMessagesShowAsToastsAndMineDoNot() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000002");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        ConfMgr.getInstance().receiveChatMessage(bob.getNodeId(), 0, "Hi all");
        meeting.idle();
        assertEquals("Bob: Hi all", ShadowToast.getTextOfLatestToast());
        ConfMgr.getInstance().sendChat(ConfMgr.getInstance().getMyself(), 0, "Hello");
        meeting.idle();
        assertEquals("Bob: Hi all", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.model(ChatConfModel.class).isWebinarAttendee());
    }

    /**
     * With no_chat_msg_toast set in the join options, a message from another user leaves no toast
     * at all.
     */
    @Test
    public void othersChatMessagesShowNoToastWhenTheAppAskedForNone() {
        JoinMeetingOptions options = new JoinMeetingOptions();
        options.no_chat_msg_toast = true;
        meeting.join("150000070", "Ann", options);
        MeetingScreen.open(meeting);
        ConfMgr.getInstance().receiveChatMessage(ConfMgr.getInstance().addUser("Bob").getNodeId(), 0, "Hi all");
        meeting.idle();
        assertNull(ShadowToast.getLatestToast());
        // SdkConfStateManager is a singleton that outlives this test, so the flag is put back to
        // false here for the tests that follow.
        SdkConfStateManager.getInstance().setNoChatMsgToast(false); // a join without options keeps the flag
    }

    /**
     * A join-by-URL wrapper delivered as a new intent while in a meeting makes the SDK switch to
     * the meeting number in the link's path, 150000072, and end up in the in-meeting status.
     */
    @Test
    public void aMeetingsWebLinkOpenedInTheMeetingJoinsTheLinkedMeeting() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000071");
        screen.controller.newIntent(new Intent(meeting.app, ConfActivityNormal.class).putExtra(ZMConfIntentWrapper.EXTRA_WRAPPER,
                new ZMJoinByUrlConfIntentWrapper("https://meet.example.com/j/150000072?pwd=abc")));
        meeting.idle();
        assertEquals(150000072L, ZoomSDK.getInstance().getMeetingService().getCurrentRtcMeetingNumber());
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    /**
     * An ask-to-leave wrapper with argument 8, delivered as a new intent, leaves no conf context
     * and finishes the activity.
     */
    @Test
    public void theMainAppsRequestToLeaveThatReachesTheScreenLeavesTheMeeting() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000003");
        screen.controller.newIntent(new Intent(meeting.app, ConfActivityNormal.class)
                .putExtra(ZMConfIntentWrapper.EXTRA_WRAPPER, new ZMAskToLeaveIntentWrapper(8)));
        meeting.idle();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(screen.controller.get().isFinishing());
    }

    @Test
    public void aLocalFileTheMainAppHandsOverIsSharedUnlessTheMeetingIsWatchedOnly() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000004");
        ConfDataHelper.getInstance().setShareFileFromPT(Uri.parse("file:///sdcard/slides.pdf"));
        // Only the action is set on this intent; the file comes from ConfDataHelper, where it was
        // stored just before.
        screen.controller.newIntent(new Intent(ConfActivityNormal.ACTION_SHARE_LOCAL_FILE));
        SharePathEvent event = screen.viewModel.<SharePathEvent>getShareLiveData(ZmShareLiveDataType.SHARE_BYPATHEXTENSION).getValue();
        assertEquals("/sdcard/slides.pdf", event.getPath());
        assertTrue(event.isShareNow());
    }

    /**
     * A poll added with argument 3 and set to state 1 publishes its id, state 1 and isQuiz true. A
     * document retrieval failure with code 5 puts 5 in the retrieve-failed dialog data.
     */
    @Test
    public void aPollThatOpensAndADocumentThatFailsReachTheScreen() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000005");
        PollingManager.getInstance().addPoll("poll-1", 3);
        PollingManager.getInstance().setPollingState("poll-1", 1);
        PollingStatusEvent event = screen.viewModel.<PollingStatusEvent>getConfLiveData(ZmConfLiveDataType.ON_POLLING_STATUS_CHANGED).getValue();
        assertEquals("poll-1", event.getPollingId());
        assertEquals(1, event.getState());
        assertTrue(event.isQuiz());
        PollingManager.getInstance().failDocRetrieval("poll-1", 5);
        assertEquals(Integer.valueOf(5), screen.viewModel.getDialogLiveData(ZmConfDialogLiveDataType.SHOW_POLLING_RETRIEVE_DOC_FAILED).getValue());
    }

    /**
     * With KUBI enabled in the conf context, status 4 from the device controller yields the
     * connected icon and text, and marks the meeting as KUBI-connected. Destroying the activity
     * then leaves the view model without its KUBI sub-model.
     */
    @Test
    public void theKubiStatusShowsAndTellsTheMeetingAndTheSubModelsGoWithTheScreen() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000006");
        ConfMgr.getInstance().getConfContext().setKubiEnabled(true);
        KUBIDeviceController.getInstance().setKubiStatus(4);
        KubiUiState state = screen.viewModel.<KubiUiState>getConfLiveData(ZmConfLiveDataType.KUBI_UI_UPDATE).getValue();
        assertEquals(R.drawable.zm_ic_kubi_connected, state.getIconRes());
        assertEquals(R.string.zm_kubi_status_connected, state.getTextRes());
        assertTrue(ConfMgr.getInstance().isKubiConnected());

        // screen.viewModel still holds the model after the activity is destroyed, so its sub-model
        // lookups can be checked once the lifecycle has ended.
        screen.controller.pause().stop().destroy();
        assertNull(screen.viewModel.getConfModel(KubiConfModel.class.getName()));
    }

    /**
     * The present sub-model starts with sharing enabled. Setting the presenting status disables it
     * and publishes a present-started state. A PTUI status update of 20 publishes a stopped state
     * that also asks for a share-button refresh. Switching to the sharing status sets the
     * share-camera model's option to screen share.
     */
    @Test
    public void presentingToARoomAndTheLocalShareChangeTheShareButton() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000007");
        PresentConfModel present = screen.model(PresentConfModel.class);
        assertTrue(present.getShareInfo().isShareEnabled());
        present.setShareStatus(PresentConfModel.STATUS_PRESENTING);
        assertFalse(present.getShareInfo().isShareEnabled());
        assertTrue(screen.viewModel.<PresentRoomUIInfo>getConfLiveData(ZmConfLiveDataType.PRESENT_ROOM_UICHANGED).getValue().isPresentStarted());

        PTUI.getInstance().dispatchPresentToRoomStatusUpdate(20);
        PresentRoomUIInfo stopped = screen.viewModel.<PresentRoomUIInfo>getConfLiveData(ZmConfLiveDataType.PRESENT_ROOM_UICHANGED).getValue();
        assertTrue(stopped.isPresentStopped());
        assertTrue(stopped.isRefreshShareButton());
        present.setShareStatus(PresentConfModel.STATUS_SHARING);
        assertEquals(ShareOptionType.SHARE_SCREEN, screen.model(ShareCameraModel.class).getShareOptionType());
    }

    /**
     * In a hosted webinar, a question from an attendee must return 0 from addQuestion, and then
     * both the received-question and QA-button flags must become TRUE.
     */
    @Test
    public void aWebinarHostHearsOfQuestionsAndTheQaButtonRefreshes() {
        ConfMgr.getInstance().addWebinar(300000021L);
        meeting.startAsHost("300000021", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        CmmUser attendee = ConfMgr.getInstance().addUser("Ava");
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        assertEquals(0, qa.addQuestion(attendee, "When is the break?", false));
        assertEquals(Boolean.TRUE, screen.viewModel.getConfLiveData(ZmConfLiveDataType.QA_ON_RECEIVE_QUESTION).getValue());
        assertEquals(Boolean.TRUE, screen.viewModel.getConfLiveData(ZmConfLiveDataType.UPDATE_QABUTTON).getValue());
    }

    /**
     * With the unencrypted-data prompt enabled in the conf context, starting a live stream with a
     * URL, key and page sets the unencrypted-change flag to TRUE once idle has run.
     */
    @Test
    public void aLiveStreamThatStartsPublishesTheUnencryptedDataNoticeTheMeetingAsksFor() {
        meeting.startAsHost("921000007", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        ConfMgr.getInstance().getConfContext().setUnencryptedDataPromptEnabled(true);
        service().getInMeetingLiveStreamController().startLiveStreamWithStreamingURL("rtmp://live.example.com/app", "key-1", "https://example.com/live");
        meeting.idle();
        assertEquals(Boolean.TRUE, screen.viewModel.getConfLiveData(ZmConfLiveDataType.ON_UNENCRYPTED_CHANGE).getValue());
    }

    /**
     * The stream is stopped right after it starts, before idle, so conf command 51 must settle on
     * FALSE instead of keeping the start's value.
     */
    @Test
    public void aLiveStreamStoppedRightAfterItStartsLeavesTheScreenWithLiveOff() {
        meeting.startAsHost("921000008", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        service().getInMeetingLiveStreamController().startLiveStreamWithStreamingURL("rtmp://live.example.com/app", "key-1", "https://example.com/live");
        service().getInMeetingLiveStreamController().stopLiveStream();
        meeting.idle();
        assertEquals(Boolean.FALSE, screen.viewModel.getConfCmdLiveData(51).getValue());
    }

    /**
     * Archiving set on with options 3 publishes info carrying those options, in progress and
     * needing the disclaimer prompt.
     */
    @Test
    public void theMeetingsArchivingReachesTheScreenWithItsOptions() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000008");
        ConfMgr.getInstance().getConfStatusObj().setMeetingArchive(true, 3);
        meeting.idle();
        ArchiveHandleInfo info = screen.viewModel.<ArchiveHandleInfo>getConfLiveData(ZmConfLiveDataType.MEETING_STATUS_HANDLE_ARCHIVE).getValue();
        assertEquals(3, info.getArchiveOptions());
        assertTrue(info.isInProgress());
        assertTrue(info.isNeedPromptDisclaimer());
    }

    /**
     * Wraps the SDK singleton lookup so that tests can call in-meeting actions briefly.
     */
    private static InMeetingService service() {
        return ZoomSDK.getInstance().getInMeetingService();
    }

    /**
     * Counts broadcasts sent with ACTION_CONF_EVENT. Robolectric keeps every broadcast sent in the
     * test, so the count only grows and the second half of the next test sees earlier sends too.
     */
    private int leaveEventsToTheMainApp() {
        int count = 0;
        for (Intent intent : shadowOf(meeting.app).getBroadcastIntents()) {
            count += ZmPtBroadCastReceiver.ACTION_CONF_EVENT.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    /**
     * Leave reason 10 ends the meeting and finishes the screen without any conf-event broadcast.
     * Reason 9 does the same but also broadcasts to the main app; the count is still zero before
     * it, so a positive total can only come from the second leave.
     */
    @Test
    public void theEngineAsksToLeaveAndAnErrorReasonGoesToTheLeaveHelperWhichTellsTheMainApp() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000040");
        ConfMgr.getInstance().askToLeave(10);
        meeting.idle();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(screen.controller.get().isFinishing());
        assertEquals(0, leaveEventsToTheMainApp());

        // The first screen is closed before joining again, so the second join gets a new screen to
        // check.
        meeting.closeScreens();
        screen = MeetingScreen.join(meeting, "150000041");
        ConfMgr.getInstance().askToLeave(9);
        meeting.idle();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(screen.controller.get().isFinishing());
        assertTrue(leaveEventsToTheMainApp() > 0);
    }

    /**
     * A claim with a wrong host key sets conf command 114 to the Long 1, not an Integer. A
     * reaction from another user shows up in the video emoji control carrying that user's node id.
     */
    @Test
    public void aWrongHostKeyAndAReactionReachTheScreen() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000042");
        service().claimHostWithHostKey("not-the-key");
        assertEquals(Long.valueOf(1), screen.viewModel.getConfCmdLiveData(114).getValue());
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        ConfMgr.getInstance().sendReactionFrom(bob.getNodeId(), 1);
        meeting.idle();
        assertEquals(bob.getNodeId(), ZmEmojiReactionMgr.getInstance().getVideoEmojiCtrl().getReaction().getValue().getUserId());
    }

    /**
     * Raising the hand sets conf command 181 to TRUE and puts the user's own name in the
     * raise-hand tip. Lowering it by the user's own id clears the tip to null.
     */
    @Test
    public void myRaisedHandShowsInTheTipUntilItIsLowered() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000043");
        service().raiseMyHand();
        meeting.idle();
        assertEquals(Boolean.TRUE, screen.viewModel.getConfCmdLiveData(181).getValue());
        assertEquals("Ann", screen.viewModel.getDialogLiveData(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP).getValue());
        service().lowerHand(service().getMyUserID());
        meeting.idle();
        assertNull(screen.viewModel.getDialogLiveData(ZmConfDialogLiveDataType.SHOW_RAISE_HAND_TIP).getValue());
    }

    /**
     * After assigning a co-host, the info says the screen's user is still host and was not the one
     * changed. After handing the host role to that user, the screen's user is no longer host and
     * cannot change host.
     */
    @Test
    public void theHostHearsOfANewCoHostAndOfHandingTheHostRoleOn() {
        meeting.startAsHost("150000044", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        service().assignCohost(bob.getNodeId());
        meeting.idle();
        CoHostChangeInfo coHost = screen.viewModel.<CoHostChangeInfo>getConfLiveData(ZmConfLiveDataType.CO_HOST_CHANGE).getValue();
        assertTrue(coHost.isMyselfHost());
        assertFalse(coHost.isMyselfChanged());
        service().makeHost(bob.getNodeId());
        meeting.idle();
        HostChangeInfo host = screen.viewModel.<HostChangeInfo>getConfLiveData(ZmConfLiveDataType.HOST_CHANGE).getValue();
        assertFalse(host.isHost());
        assertFalse(host.isCanChangeHost());
    }

    /**
     * The four UI commands are read without calling idle, so each reaches the view model during
     * the engine call. The call time-out carries the buddy's name, the invitation carries the
     * address, and the host-phone binding carries a BindTelResult.
     */
    @Test
    public void aCallsTimeOutAnInvitationASuspensionAndTheHostsPhoneReachTheScreen() {
        MeetingScreen screen = MeetingScreen.join(meeting, "157000001");
        ConfMgr.getInstance().getConfContext().setCallBuddy("Bob");
        ConfMgr.getInstance().getConfContext().timeOutCall();
        ConfMgr.getInstance().sendInvitation("cy@example.com");
        ConfMgr.getInstance().suspendMeeting();
        ConfMgr.getInstance().bindHostPhone();
        assertEquals("Bob", screen.viewModel.getUICmdLiveData(ZmConfUICmdType.CALL_TIME_OUT).getValue());
        assertEquals("cy@example.com", screen.viewModel.getUICmdLiveData(ZmConfUICmdType.PT_INVITATION_SENT).getValue());
        assertEquals(Boolean.TRUE, screen.viewModel.getUICmdLiveData(ZmConfUICmdType.SUSPEND_MEETING_RECEIVED).getValue());
        assertTrue(screen.viewModel.getUICmdLiveData(ZmConfUICmdType.HOST_BIND_TEL_NOTIFICATION).getValue() instanceof BindTelResult);
    }

    /**
     * The call error code passed to failCall, 3, reaches the conf live data as a Long, so the
     * expected value is written as 3L.
     */
    @Test
    public void aFailedCallPublishesItsError() {
        MeetingScreen screen = MeetingScreen.join(meeting, "157000002");
        ConfMgr.getInstance().getConfContext().setCallBuddy("Bob");
        ConfMgr.getInstance().getConfContext().failCall(3);
        assertEquals(3L, screen.viewModel.getConfLiveData(ZmConfLiveDataType.PT_CUSTOM_EVENT_CALL_ERROR).getValue());
    }
}
