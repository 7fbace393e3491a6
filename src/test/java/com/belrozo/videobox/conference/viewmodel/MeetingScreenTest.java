package com.belrozo.videobox.conference.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.viewmodel.common.ChatConfModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import us.zoom.sdk.InMeeting;

@RunWith(RobolectricTestRunner.class)
public class MeetingScreenTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    @Test
    public void aConfCommandReachesEverySubModelAndTheScreenActsOnTheNdiBroadcast() {
        meeting.join("123456789", "Ann");
        MeetingScreen screen = MeetingScreen.open(meeting);
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        ConfMgr.getInstance().setNDIBroadcasting(bob.getNodeId(), true);
        meeting.idle();
        assertEquals(Boolean.TRUE, screen.viewModel.getConfCmdLiveData(164).getValue());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("NDI"));
    }

    @Test
    public void othersChatMessagesShowAsToastsAndMineDoNot() {
        meeting.join("123456789", "Ann");
        MeetingScreen screen = MeetingScreen.open(meeting);
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        ConfMgr.getInstance().sendChat(bob, 0, null, "Hi all");
        meeting.idle();
        assertEquals("Bob: Hi all", ShadowToast.getTextOfLatestToast());
        ConfMgr.getInstance().sendChat(ConfMgr.getInstance().getMyself(), 0, null, "Hello");
        meeting.idle();
        assertEquals("Bob: Hi all", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.model(ChatConfModel.class).isWebinarAttendee());
    }
}
