/*
 * Tests for the join confirmation flow that runs between joining a meeting and showing it: each
 * prompt is posted to its own join-confirm live data, and PreviewVideoModel.runJoinConfirmFlow
 * advances to the next prompt only after the current one is answered. Answers go in through the
 * engine's confirm call or the model's submit method, and the flow ends by setting the conference
 * view mode on AskToLeaveModel. A webinar registration the engine refuses is reported through a UI
 * command instead.
 */
package com.belrozo.videobox.conference.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CustomizeInfo;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.model.data.ZmConfViewMode;
import com.belrozo.videobox.conference.model.entity.NamePasswordInfo;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.common.AskToLeaveModel;
import com.belrozo.videobox.conference.viewmodel.common.PreviewVideoModel;
import com.belrozo.videobox.conference.viewmodel.common.data.GdprConfirmInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmJoinConfirmMLiveDataType;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.internal.jni.helper.ZoomMeetingSDKMeetingHelper;
import us.zoom.sdk.InMeeting;

@RunWith(RobolectricTestRunner.class)
public class JoinConfirmTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    @Test
    public void withNothingToConfirmTheScreenShowsTheMeetingOnceItOpens() {
        // With no disclaimer, name or GDPR prompt pending, the view mode becomes CONF_VIEW as soon
        // as the screen opens.
        meeting.join("150000020", "Ann");
        MeetingScreen screen = MeetingScreen.open(meeting);
        assertEquals(ZmConfViewMode.CONF_VIEW, screen.model(AskToLeaveModel.class).getConfViewMode().getValue());
    }

    @Test
    public void thePromptsComeOneAtATimeInOrderDisclaimerNameGdprThenTheMeeting() {
        // Joining with an empty name, a saved preference name of "Annie", a disclaimer and a GDPR
        // flag queues three prompts in front of the meeting.
        meeting.join("150000021", "");
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        context.setJoinMeetingDisclaimer(new CustomizeInfo("Recorded", "This meeting is recorded."));
        context.setNeedConfirmGDPR(true);
        PreferenceUtil.saveStringValue("screen_name", "Annie");
        MeetingScreen screen = MeetingScreen.open(meeting);
        PreviewVideoModel joinConfirm = screen.model(PreviewVideoModel.class);

        // The disclaimer comes first and is posted with type 2, while the name prompt stays null
        // until the disclaimer is answered.
        CustomizeInfo disclaimer = screen.viewModel.<CustomizeInfo>getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_PRIVACY_DISCLAIMER).getValue();
        assertEquals(2, disclaimer.getType());
        assertNull(screen.viewModel.getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_NAME_PASSWORD).getValue());

        // Confirming the disclaimer through the engine and rerunning the flow brings up the name
        // prompt, prefilled from the saved preference and needing no password.
        ConfMgr.getInstance().getConfStatusObj().onUserConfirmToJoin(true, null);
        joinConfirm.runJoinConfirmFlow();
        NamePasswordInfo name = screen.viewModel.<NamePasswordInfo>getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_NAME_PASSWORD).getValue();
        assertEquals("Annie", name.getScreenName());
        assertFalse(name.isPasswordRequired());

        // Submitting "Anne" overwrites the saved name, and the next run moves on to the GDPR
        // dialog with its terms link.
        joinConfirm.submitNameAndPassword(null, "Anne");
        assertEquals("Anne", PreferenceUtil.readStringValue("screen_name", ""));
        joinConfirm.runJoinConfirmFlow();
        GdprConfirmInfo gdpr = screen.viewModel.<GdprConfirmInfo>getJoinConfirmLiveData(ZmJoinConfirmMLiveDataType.SHOW_GDPR_CONFIRM_DIALOG).getValue();
        assertEquals("https://meet.example.com/terms", gdpr.getTosUrl());

        // The view mode is cleared first, so the final assertion proves that finishing the flow is
        // what sets CONF_VIEW.
        screen.model(AskToLeaveModel.class).getConfViewMode().setValue(null);
        ConfMgr.getInstance().getConfStatusObj().onUserConfirmToJoin(true, null);
        joinConfirm.runJoinConfirmFlow();
        assertEquals(ZmConfViewMode.CONF_VIEW, screen.model(AskToLeaveModel.class).getConfViewMode().getValue());
    }

    @Test
    public void aWebinarRegistrationTheEngineRefusesIsAskedForAgainOnTheScreen() {
        // The meeting is registered as a webinar; when registration info is refused, the
        // need-register command posts FALSE and no local user exists.
        ConfMgr.getInstance().addWebinar(150000022L);
        meeting.join("150000022", "Ann");
        MeetingScreen screen = MeetingScreen.open(meeting);
        ZoomMeetingSDKMeetingHelper.getInstance().setRegisterWebinarInfo("no email", "Ann", false);
        meeting.idle();
        assertEquals(Boolean.FALSE, screen.viewModel.getUICmdLiveData(ZmConfUICmdType.JB_WEBINAR_NEED_REGISTER).getValue());
        assertNull(ConfMgr.getInstance().getMyself());
    }
}
