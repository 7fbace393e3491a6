/*
 * Robolectric tests of PBXLiveTranscriptActivity driven through the CmmSIPCallManager singleton.
 * Each test starts a call under its own id, feeds it transcription results and transcript lines,
 * then opens the screen with open() and checks the list, search bar and prompt. withText finds a
 * single labelled view inside the search bar, and idle drains the main looper after asynchronous
 * steps.
 */
package com.belrozo.videobox.view.sip.livetranscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.asr.AsrEngineUtils;
import com.belrozo.videobox.sip.server.CmmSIPCallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.videomeetings.R;

/** The live transcript of a PBX call, opened from the call's screen; the phone server is given what it sends. */
@RunWith(RobolectricTestRunner.class)
public class PBXLiveTranscriptTest {
    /**
     * The manager is shared by all tests, which is why each test uses a call id of its own.
     */
    private final CmmSIPCallManager pbx = CmmSIPCallManager.getInstance();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * start only records an intent under Robolectric; building the activity from that intent runs
     * the screen with the call id it carries.
     */
    private static PBXLiveTranscriptActivity open(String callId) {
        ZMActivity callScreen = Robolectric.buildActivity(ZMActivity.class).setup().get();
        PBXLiveTranscriptActivity.start(callScreen, callId);
        return Robolectric.buildActivity(PBXLiveTranscriptActivity.class,
                shadowOf(callScreen).getNextStartedActivity()).setup().get();
    }

    private static String text(PBXLiveTranscriptActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View withText(View bar, String text) {
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The searched text doubles as the assertion message, so a failure names the label that
        // was missing or repeated.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    @Test
    public void transcriptShowsOnOpenFollowsTheCallAndClosesWhenItEnds() {
        pbx.startCall("call-1");
        // The result names the built-in engine before the screen opens, so the screen shows the
        // built-in engine label.
        pbx.transcriptionResult("call-1", 1, 0, AsrEngineUtils.EngineType.BUILT_IN);
        pbx.addTranscript("call-1", "Ann", "Hello, this is Ann");

        PBXLiveTranscriptActivity screen = open("call-1");
        PBXLiveTranscriptRecyclerView list = screen.findViewById(R.id.rv_transcription);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Powered by built-in speech recognition", text(screen, R.id.tv_asr_engine));

        // A line added after the screen opened must reach the list without reopening, and the
        // prompt must be hidden.
        pbx.addTranscript("call-1", "Bob", "Hi Ann");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_transcript_prompt).getVisibility());

        // Ending the call must finish the screen.
        pbx.endCall("call-1", 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchCountsMatchesMovesThroughThemAndCancelShowsTheLiveTranscript() throws InterruptedException {
        pbx.startCall("call-2");
        pbx.transcriptionResult("call-2", 1, 0, AsrEngineUtils.EngineType.BUILT_IN);
        for (String line : Arrays.asList("The budget is due", "budget, budget review", "nothing here")) {
            pbx.addTranscript("call-2", "Ann", line);
        }
        PBXLiveTranscriptActivity screen = open("call-2");
        PBXLiveTranscriptRecyclerView list = screen.findViewById(R.id.rv_transcription);
        PBXLiveTranscriptSearchBar bar = screen.findViewById(R.id.transcription_search_bar);

        bar.getEditText().requestFocus();
        bar.getEditText().setText("BUDGET");
        // The search finishes asynchronously, so the loop sleeps 10 ms and idles up to 500 times,
        // about five seconds, until results show.
        for (int i = 0; i < 500 && !list.isShowingSearchResult(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Matching ignores case: one hit in the first line, two in the second and none in the
        // third make 3, and the first is selected.
        withText(bar, "1/3");
        // In "budget, budget review" the second hit starts at index 8, because "budget, " is six
        // letters, a comma and a space.
        assertEquals(Arrays.asList(0, 8), ((SearchableTranscriptItem) list.getData().get(1)).getMatchPositions());
        // Previous from the first match wraps to the last, 3/3, and Next wraps back to 1/3.
        withText(bar, "Previous").performClick();
        withText(bar, "3/3");
        withText(bar, "Next").performClick();
        withText(bar, "1/3");

        pbx.addTranscript("call-2", "Bob", "Budget approved");
        // While the search results show, the new line does not change the displayed count;
        // cancelling brings back the live transcript with all four lines.
        assertEquals(3, list.getAdapter().getItemCount());
        withText(bar, "Cancel").performClick();
        assertFalse(list.isShowingSearchResult());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void failedTranscriptOffersATryAgainThatAsksTheServerAgain() {
        pbx.startCall("call-3");
        PBXLiveTranscriptActivity screen = open("call-3");
        // Before any result arrives, the screen shows the preparing prompt.
        assertEquals(screen.getString(R.string.zm_pbx_transcript_preparing_prompt_288876), text(screen, R.id.tv_transcript_prompt));

        // A result with these codes must switch to the failed prompt and leave the call not
        // starting transcription.
        pbx.transcriptionResult("call-3", 1, 5, 0);
        assertEquals(screen.getString(R.string.zm_pbx_transcript_failed_prompt_288876), text(screen, R.id.tv_transcript_prompt));
        assertFalse(pbx.isTranscriptionStarting("call-3"));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button must ask the manager to start transcription again while the
        // screen stays open.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pbx.isTranscriptionStarting("call-3"));
        assertFalse(screen.isFinishing());
    }
}
