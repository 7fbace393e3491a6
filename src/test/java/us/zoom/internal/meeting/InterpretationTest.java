/*
 * Tests of the interpretation controller, driven by a host who adds interpreters by node ID with
 * two language IDs each. One recording event logs every callback as a short string, so tests can
 * check the resulting state and also the exact order of the events. The helper starts a meeting as
 * host, installs that recorder and adds one interpreter for languages 0 and 1; tests then start or
 * stop interpretation, edit the list, join channels or make the host an interpreter. Language IDs
 * index a nine-entry catalogue, and the offered languages are the abbreviations of the
 * interpreters' pairs.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.sdk.IInterpretationLanguage;
import us.zoom.sdk.IInterpreter;
import us.zoom.sdk.IMeetingInterpretationControllerEvent;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingInterpretationController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class InterpretationTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingInterpretationController interpretation() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingInterpretationController();
    }

    /**
     * Ordered log of callbacks, compared whole or cleared first to isolate the events of a single
     * step.
     */
    private final List<String> events = new ArrayList<>();
    private final IMeetingInterpretationControllerEvent recorder = new IMeetingInterpretationControllerEvent() {
        public void onInterpretationStart() { events.add("start"); }
        public void onInterpretationStop() { events.add("stop"); }
        public void onInterpreterListChanged() { events.add("list changed"); }
        public void onInterpreterRoleChanged(int userId, boolean isInterpreter) { events.add("role " + isInterpreter); }
        public void onInterpreterLanguageChanged(int languageID1, int languageID2) { events.add("languages " + languageID1 + " " + languageID2); }
        public void onInterpreterActiveLanguageChanged(int userId, int activeLanguageID) { events.add("active " + activeLanguageID); }
        // A null list is logged as "none", which is what stopping interpretation produces in
        // hostStartsAndStopsInterpretation.
        public void onAvailableLanguageListUpdated(List<IInterpretationLanguage> languages) { events.add("offered " + (languages == null ? "none" : abbreviations(languages))); }
    };

    /**
     * Maps languages to their abbreviations, for example IDs 0 and 1 give [EN, ZH], so lists
     * compare as plain strings.
     */
    private static List<String> abbreviations(List<IInterpretationLanguage> languages) {
        List<String> out = new ArrayList<>();
        for (IInterpretationLanguage language : languages) {
            out.add(language.getLanguageAbbreviations());
        }
        return out;
    }

    /** Hal hosts; Ivy, who joined, interprets between English (0) and Chinese (1). */
    private CmmUser hostWithInterpreterIvy(String number) {
        // Each caller passes a different meeting number.
        meeting.startAsHost(number, "Hal");
        // The recorder is set before the interpreter is added, so the role change caused by adding
        // is already in the log.
        interpretation().setEvent(recorder);
        CmmUser ivy = ConfMgr.getInstance().addUser("Ivy");
        // Asserting here fails the test early if the host cannot add the interpreter.
        assertTrue(interpretation().addInterpreter(ivy.getNodeId(), 0, 1));
        return ivy;
    }

    private static long myId() {
        return ConfMgr.getInstance().getMyself().getNodeId();
    }

    @Test
    public void hostEditsTheInterpreterList() {
        CmmUser ivy = hostWithInterpreterIvy("400000001");
        assertTrue(interpretation().modifyInterpreter(ivy.getNodeId(), 2, 3));
        List<IInterpreter> list = interpretation().getInterpreterList();
        assertEquals(1, list.size());
        assertEquals(ivy.getNodeId(), list.get(0).getUserID());
        assertEquals(2, list.get(0).getLanguageID1());
        assertEquals(3, list.get(0).getLanguageID2());
        assertTrue(list.get(0).isAvailable());
        // A user already on the list cannot be added again, even with a new language pair.
        assertFalse(interpretation().addInterpreter(ivy.getNodeId(), 4, 4));
    }

    @Test
    public void modifyingToALanguageOutsideTheCatalogueFails() {
        CmmUser ivy = hostWithInterpreterIvy("400000012");
        // ID 9 is not in the catalogue, so the change is refused and the interpreter keeps its
        // second language, 1.
        assertFalse(interpretation().modifyInterpreter(ivy.getNodeId(), 0, 9));
        assertEquals(1, interpretation().getInterpreterList().get(0).getLanguageID2());
    }

    @Test
    public void hostStartsAndStopsInterpretation() {
        hostWithInterpreterIvy("400000002");
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().startInterpretation());
        assertTrue(interpretation().isInterpretationStarted());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().stopInterpretation());
        assertFalse(interpretation().isInterpretationStarted());
        // Adding logs the role and the offers EN, ZH from pair 0/1, then start; stopping logs the
        // role reversed, a null offer list and then stop.
        assertEquals(Arrays.asList("role true", "offered [EN, ZH]", "start", "role false", "offered none", "stop"), events);
    }

    @Test
    public void languageCatalogueAndTheLanguagesOffered() {
        hostWithInterpreterIvy("400000003");
        // The catalogue has nine languages, and ID 2 is Japanese.
        assertEquals(9, interpretation().getAllLanguageList().size());
        IInterpretationLanguage japanese = interpretation().getInterpretationLanguageByID(2);
        assertEquals("JA", japanese.getLanguageAbbreviations());
        assertEquals("Japanese", japanese.getLanguageName());
        interpretation().startInterpretation();
        // Only the languages of listed interpreters are offered, here the pair 0 and 1.
        assertEquals(Arrays.asList("EN", "ZH"), abbreviations(interpretation().getAvailableLanguageList()));
    }

    @Test
    public void listenerJoinsAChannelAndTurnsTheOriginalAudioOff() {
        hostWithInterpreterIvy("400000004");
        interpretation().startInterpretation();
        // Channel 1 is offered, so joining it works; 5 is not among the offered languages, so it
        // is an invalid parameter.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().joinLanguageChannel(1));
        assertEquals(1, interpretation().getJoinedLanguageID());
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, interpretation().joinLanguageChannel(5));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().turnOffMajorAudio());
        assertTrue(interpretation().isMajorAudioTurnOff());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().turnOnMajorAudio());
        assertFalse(interpretation().isMajorAudioTurnOff());
    }

    @Test
    public void interpreterPicksTheLanguageItSpeaks() {
        meeting.startAsHost("400000005", "Hal");
        interpretation().setEvent(recorder);
        // The host makes itself an interpreter for 0 and 4, so the interpreter-only calls below
        // apply to it.
        interpretation().addInterpreter(myId(), 0, 4);
        interpretation().startInterpretation();
        assertTrue(interpretation().isInterpreter());
        assertEquals(Arrays.asList(0, 4), interpretation().getInterpreterLans());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().setInterpreterActiveLan(4));
        assertEquals(4, interpretation().getInterpreterActiveLan());
        assertTrue(events.contains("active 4"));
        // An interpreter can only make one of its own two languages active, and it is refused a
        // listening channel.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, interpretation().setInterpreterActiveLan(1));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, interpretation().joinLanguageChannel(0));
    }

    @Test
    public void stateFollowsTheMeeting() {
        // Interpretation is enabled only once a meeting is running.
        assertFalse(interpretation().isInterpretationEnabled());
        meeting.startAsHost("400000006", "Hal");
        assertTrue(interpretation().isInterpretationEnabled());
        assertFalse(interpretation().isInterpretationStarted());
        assertFalse(interpretation().isInterpreter());
    }

    @Test
    public void eventsTellOfTheListAndTheLanguages() {
        CmmUser ivy = hostWithInterpreterIvy("400000007");
        // The host also interprets 2/3, so modifying it to 3/4 below changes the offers as well.
        interpretation().addInterpreter(myId(), 2, 3);
        interpretation().startInterpretation();
        events.clear();
        assertTrue(interpretation().modifyInterpreter(myId(), 3, 4));
        // The new active language 4 is logged first, then the new pair, then offers recomputed
        // over both interpreters: EN, ZH from 0/1 and DE, FR from 3/4.
        assertEquals(Arrays.asList("active 4", "languages 3 4", "offered [EN, ZH, DE, FR]"), events);
        events.clear();
        // Removing the interpreter's user from the meeting logs only a list change.
        ConfMgr.getInstance().removeUser(ivy.getNodeId());
        assertEquals(Arrays.asList("list changed"), events);
    }

    @Test
    public void removedInterpreterCannotBeModified() {
        CmmUser ivy = hostWithInterpreterIvy("400000008");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        interpretation().addInterpreter(bob.getNodeId(), 2, 3);
        interpretation().startInterpretation();
        // After removal the entry cannot be modified, and the remaining pair 2/3 alone sets the
        // offers, JA and DE.
        assertTrue(interpretation().removeInterpreter(ivy.getNodeId()));
        assertFalse(interpretation().modifyInterpreter(ivy.getNodeId(), 4, 5));
        assertEquals(1, interpretation().getInterpreterList().size());
        assertEquals(Arrays.asList("JA", "DE"), abbreviations(interpretation().getAvailableLanguageList()));
    }

    @Test
    public void controllerFirstAskedForInsideAMeetingHearsTheEvents() {
        CmmUser ivy = hostWithInterpreterIvy("400000009");
        // The first controller's event is cleared, so a logged "start" can only have come through
        // the controller built here inside the meeting.
        interpretation().setEvent(null);
        MeetingInterpretationController late = new MeetingInterpretationController();
        late.setEvent(recorder);
        late.addInterpreter(ivy.getNodeId(), 0, 1);
        late.startInterpretation();
        assertTrue(events.contains("start"));
    }

    @Test
    public void secondMeetingEventsReachTheController() {
        hostWithInterpreterIvy("400000010");
        // Leaving and idling ends the first meeting; the helper then sets the recorder again in a
        // second meeting, and start there must still reach it.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        meeting.idle();
        hostWithInterpreterIvy("400000011");
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, interpretation().startInterpretation());
        assertTrue(events.contains("start"));
    }
}
