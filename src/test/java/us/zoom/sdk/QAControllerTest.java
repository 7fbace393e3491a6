/*
 * Robolectric tests of the in-meeting Q&A controller, reached through ZoomSDK's in-meeting
 * service, with ConfMgr adding the webinar, the other participants and their questions. Each test
 * starts or joins a webinar through the InMeeting rule, then calls controller methods and checks
 * their return values, the question lists and the callbacks recorded in events. setUp adds the
 * proxy listener and tearDown removes it, so events holds only the current test's callbacks. Tests
 * find a callback by its position: the two connect events come first, then one receive event per
 * question Bob asks. The ids helper turns question lists into short strings such as q1q2 so that
 * list contents can be compared as text.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class QAControllerTest {
    @Rule
    public final InMeeting meeting = new InMeeting();
    /**
     * Filled by the proxy listener in call order. JUnit 4 makes a new test instance for each
     * method, so positions such as events.get(3) count from the first callback of the current
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /** Writes down each call it gets, as "onAddQuestion [qa-item-1, true]". */
    private final InMeetingQAController.InMeetingQAListener listener = (InMeetingQAController.InMeetingQAListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {InMeetingQAController.InMeetingQAListener.class}, (proxy, method, args) -> {
                // Object methods reach the handler too; answering them here gives the listener
                // identity-based equals and hashCode for the controller's add and remove calls,
                // and keeps them out of events.
                if (method.getDeclaringClass() == Object.class) {
                    // equals compares by identity, hashCode is a constant 0, and toString, the
                    // only other Object method a proxy forwards, returns the fixed text listener.
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                }
                // A callback with no arguments has null args and is recorded by its name alone,
                // e.g. onQAConnectStarted; onQAConnected(true) is recorded as onQAConnected
                // [true].
                events.add(method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                // null suits the listener's void callbacks; for a callback with a primitive return
                // type the proxy would throw NullPointerException on unboxing.
                return null;
            });

    /**
     * The controller is looked up on every call instead of being kept in a field, so each use goes
     * through ZoomSDK.getInstance() as it stands at that moment.
     */
    private static InMeetingQAController qa() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingQAController();
    }

    @Before
    public void setUp() {
        // Registering before the test body runs means the connect callbacks caused by starting or
        // joining the meeting are captured as the first events.
        qa().addQAListener(listener);
    }

    @After
    public void tearDown() {
        // The controller comes from ZoomSDK.getInstance(), so without this the listener could
        // receive callbacks from the next test's meeting.
        qa().removeQAListener(listener);
    }

    /** Starts webinar {@code number} as its host, with an attendee Bob, who asks {@code questions}. */
    private CmmUser hostWithQuestionsFromBob(long number, String... questions) {
        // The webinar must be registered with ConfMgr under the same number that is then started;
        // without it the meeting is an ordinary one with Q&A off, as qaIsAWebinarsOnly shows.
        ConfMgr.getInstance().addWebinar(number);
        meeting.startAsHost(String.valueOf(number), "Hal");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // Each question is injected through ConfMgr's Q&A component, and the host sees it as
        // onReceiveQuestion, with ids qa-item-1, qa-item-2 in the order asked.
        for (String question : questions) {
            ConfMgr.getInstance().getQAComponent().addQuestion(bob, question, false);
        }
        return bob;
    }

    /**
     * Reads ConfMgr's list in insertion order, so index 0 is the first question asked (qa-item-1
     * in these tests) as long as nothing has been deleted.
     */
    private static String questionId(int index) {
        List<ZoomQAQuestion> questions = ConfMgr.getInstance().getQAComponent().getQuestions();
        return questions.get(index).getItemID();
    }

    private static String answerId(String event) {
        // Takes the text between '[' and the first ','; for onAddAnswer [qa-item-3, true] this
        // gives qa-item-3. The event must have at least two arguments, because with no comma
        // indexOf returns -1 and substring throws.
        return event.substring(event.indexOf('[') + 1, event.indexOf(','));
    }

    private static String ids(List<IQAItemInfo> questions) {
        // A null list is written as null so that it differs from an empty list, which gives the
        // empty string.
        if (questions == null) {
            return "null";
        }
        StringBuilder ids = new StringBuilder();
        for (IQAItemInfo question : questions) {
            // Turns qa-item-N into qN and joins the results with no separator, e.g. qa-item-1 and
            // qa-item-2 give q1q2.
            ids.append(question.getQuestionID().replace("qa-item-", "q"));
        }
        return ids.toString();
    }

    private String lists() {
        // Gives e.g. open q1q2, answered , dismissed with a trailing space; an empty list leaves
        // nothing after its label, which is why the expected strings end in spaces.
        return "open " + ids(qa().getOpenQuestionList()) + ", answered " + ids(qa().getAnsweredQuestionList())
                + ", dismissed " + ids(qa().getDismissedQuestionList());
    }

    @Test
    public void attendeeAsksAQuestion() {
        ConfMgr.getInstance().addWebinar(300000001L);
        meeting.joinWebinar("300000001", "Ann");
        // Joining as the attendee Ann produces exactly the two connect events before any question
        // is asked.
        assertEquals("[onQAConnectStarted, onQAConnected [true]]", events.toString());
        assertTrue(qa().addQuestion("Where are the slides?", false));
        assertTrue(qa().addQuestion("Will it be recorded?", true));
        assertFalse(qa().addQuestion("", false));
        // Events 0 and 1 are the connect pair, so index 3 is the onAddQuestion for the second
        // question, the one asked with true.
        assertEquals("onAddQuestion [qa-item-2, true]", events.get(3));
        List<IQAItemInfo> mine = qa().getMyQuestionList();
        assertEquals(2, qa().getMyQuestionCount());
        assertEquals("Where are the slides?", mine.get(0).getText());
        assertTrue(mine.get(1).isSenderMyself());
        // For this attendee the open-question list is null rather than an empty list.
        assertNull(qa().getOpenQuestionList());
    }

    @Test
    public void hostBrowsesTheQuestions() {
        hostWithQuestionsFromBob(300000002L, "First?", "Second?");
        assertEquals("[onQAConnectStarted, onQAConnected [true], onReceiveQuestion [qa-item-1], onReceiveQuestion [qa-item-2]]", events.toString());
        assertEquals("q1q2", ids(qa().getAllQuestionList()));
        assertEquals("open q1q2, answered , dismissed ", lists());
        assertEquals(2, qa().getOpenQuestionCount());
        assertEquals("Second?", qa().getQuestion(questionId(1)).getText());
        assertFalse(qa().getQuestion(questionId(1)).isSenderMyself());
        // The host has no questions of their own: getMyQuestionList gives null, and asking a
        // question is refused.
        assertNull(qa().getMyQuestionList());
        assertFalse(qa().addQuestion("Hosts do not ask", false));
    }

    @Test
    public void hostAnswersPubliclyAndPrivately() {
        hostWithQuestionsFromBob(300000003L, "Public?", "Private?");
        assertTrue(qa().answerQuestionPublic(questionId(0), "Yes"));
        assertTrue(qa().answerQuestionPrivate(questionId(1), "Only to you"));
        // Indexes 0–3 hold the two connect and two receive events, so the answer callbacks sit at
        // 4 and 5; answerId takes the new answer's id from each.
        String publicAnswer = answerId(events.get(4));
        String privateAnswer = answerId(events.get(5));
        assertFalse(qa().getAnswer(publicAnswer).isPrivate());
        assertTrue(qa().getAnswer(privateAnswer).isPrivate());
        // Public and private answers alike move their question from open to answered.
        assertEquals("open , answered q1q2, dismissed ", lists());
        // An unknown question id makes the answer call return false.
        assertFalse(qa().answerQuestionPublic("no-such-question", "No"));
    }

    @Test
    public void commentLeavesTheQuestionOpen() {
        hostWithQuestionsFromBob(300000004L, "Comment on this?");
        assertTrue(qa().commentQuestion(questionId(0), "Good question"));
        // With the connect pair and one receive event at 0–2, the comment's callback is index 3,
        // and its answer item holds the comment text.
        assertEquals("Good question", qa().getAnswer(answerId(events.get(3))).getText());
        assertFalse(qa().getQuestion(questionId(0)).isMarkedAsAnswered());
        // A comment does not mark the question answered, yet the question appears in both the open
        // and the answered lists, so these lists can overlap.
        assertEquals("open q1, answered q1, dismissed ", lists());
    }

    @Test
    public void upvoteAndRevoke() {
        hostWithQuestionsFromBob(300000005L, "Vote for me?");
        // Upvoting is refused until attendees may view all questions; after that each vote call
        // returns true.
        assertFalse(qa().voteupQuestion(questionId(0), true));
        assertTrue(qa().enableAttendeeViewAllQuestion(true));
        assertTrue(qa().voteupQuestion(questionId(0), true));
        assertTrue(qa().voteupQuestion(questionId(0), true));
        assertTrue(qa().voteupQuestion(questionId(0), false));
        // Indexes 3–5 hold the three vote callbacks: a first upvote with true, a repeated upvote
        // with false, and a vote with false giving onRevokeUpvoteQuestion.
        assertEquals("[onUpvoteQuestion [qa-item-1, true], onUpvoteQuestion [qa-item-1, false], onRevokeUpvoteQuestion [qa-item-1, true]]",
                events.subList(3, 6).toString());
    }

    @Test
    public void hostDismissesReopensAndDeletes() {
        hostWithQuestionsFromBob(300000006L, "Dismiss me?", "Delete me?");
        // Fetched before the deletion so that the end of the test can check what a deleted
        // question's info object reports.
        IQAItemInfo deleted = qa().getQuestion(questionId(1));
        assertTrue(qa().dismissQuestion(questionId(0)));
        assertTrue(qa().reopenQuestion(questionId(0)));
        assertTrue(qa().answerQuestionPublic(questionId(1), "An answer to delete"));
        // The connect pair, two receive events, the dismiss and the reopen fill 0–5, so the
        // answer's onAddAnswer is at index 6.
        String answer = answerId(events.get(6));
        assertTrue(qa().deleteAnswer(answer));
        assertTrue(qa().deleteQuestion(questionId(1)));
        // Idling the main looper lets posted callbacks run before events is checked; the delete
        // callbacks carry a collection of ids, hence the doubled brackets as in [[qa-item-3]].
        meeting.idle();
        assertEquals("[onQuestionMarkedAsDismissed [qa-item-1], onReopenQuestion [qa-item-1], onAddAnswer [qa-item-3, true], "
                + "onDeleteAnswer [[qa-item-3]], onDeleteQuestion [[qa-item-2]]]", events.subList(4, 9).toString());
        assertNull(qa().getAnswer(answer));
        assertEquals("q1", ids(qa().getAllQuestionList()));
        // The info object fetched before the deletion now reports an empty id instead of its old
        // one.
        assertEquals("", deleted.getQuestionID());
    }

    @Test
    public void hostAnswersLive() {
        hostWithQuestionsFromBob(300000007L, "Live?");
        assertTrue(qa().startLiving(questionId(0)));
        assertTrue(qa().endLiving(questionId(0)));
        // After the live reply has ended, a second endLiving returns false.
        assertFalse(qa().endLiving(questionId(0)));
        assertEquals("[onUserLivingReply [qa-item-1], onUserEndLiving [qa-item-1]]", events.subList(3, 5).toString());
        // A live reply that has ended counts as an answer: the question has live answers and is in
        // the answered list.
        assertTrue(qa().getQuestion(questionId(0)).hasLiveAnswers());
        assertEquals("open , answered q1, dismissed ", lists());
    }

    @Test
    public void hostChangesTheSettings() {
        // No questions are asked, so the settings callbacks start right after the two connect
        // events, at index 2.
        hostWithQuestionsFromBob(300000008L);
        assertTrue(qa().isQAEnabled());
        assertTrue(qa().enableQAVoteup(false));
        assertTrue(qa().enableQAComment(false));
        assertTrue(qa().enableAttendeeViewAllQuestion(true));
        assertTrue(qa().enableAnonymousQuestion(false));
        // The read-back settings and their callbacks are checked only after the main looper has
        // run.
        meeting.idle();
        assertFalse(qa().isQAVoteupEnabled());
        assertFalse(qa().isQACommentEnabled());
        assertTrue(qa().isAttendeeCanViewAllQuestions());
        assertFalse(qa().isAskQuestionAnonymouslyEnabled());
        assertEquals("[onAllowAttendeeVoteupQuestionStatus [false], onAllowAttendeeCommentQuestionStatus [false], "
                + "onAllowAttendeeViewAllQuestionStatus [true], onAllowAskQuestionAnonymousStatus [false]]", events.subList(2, 6).toString());
    }

    @Test
    public void qaLegalNoticeFollowsTheSettings() {
        hostWithQuestionsFromBob(300000009L);
        assertTrue(qa().isQALegalNoticeAvailable());
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_question_qa_260953), qa().getQALegalNoticesPrompt());
        // With the default settings of a webinar the explanation is the anonymous variant of the
        // notice.
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_qa_anonymous_260939), qa().getQALegalNoticesExplained());
        qa().enableAttendeeViewAllQuestion(true);
        qa().enableAnonymousQuestion(false);
        // Letting attendees view all questions and turning anonymous questions off switches the
        // explanation to the public variant.
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_qa_public_260939), qa().getQALegalNoticesExplained());
    }

    @Test
    public void qaIsAWebinarsOnly() {
        // There is no addWebinar call first, so this is an ordinary meeting: Q&A is off, there is
        // no legal notice and the prompt is empty.
        meeting.startAsHost("300000010", "Hal");
        assertFalse(qa().isQAEnabled());
        assertFalse(qa().isQALegalNoticeAvailable());
        assertEquals("", qa().getQALegalNoticesPrompt());
        assertEquals(0, qa().getAllQuestionCount());
    }

    @Test
    public void cacheFollowsTheEventsAndEmptiesWhenTheMeetingEnds() {
        CmmUser bob = hostWithQuestionsFromBob(300000011L, "Cached?");
        // Taken before a second question arrives and before the dismiss; it still reports the
        // dismissal, so the info object follows later state rather than holding a copy.
        IQAItemInfo cached = qa().getAllQuestionList().get(0);
        ConfMgr.getInstance().getQAComponent().addQuestion(bob, "Another?", false);
        qa().dismissQuestion(questionId(0));
        assertTrue(cached.isMarkedAsDismissed());
        assertEquals("q1q2", ids(qa().getAllQuestionList()));
        // Leaving and then starting another webinar gives an empty question list, so nothing
        // carries over into the next meeting.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        ConfMgr.getInstance().addWebinar(300000012L);
        meeting.startAsHost("300000012", "Hal");
        assertEquals("", ids(qa().getAllQuestionList()));
    }

    /** Open until answered or dismissed; dismissed wins over answered; reopening brings it back. */
    @Test
    public void questionMovesBetweenTheLists() {
        hostWithQuestionsFromBob(300000014L, "Where will I go?");
        List<String> moves = new ArrayList<>();
        moves.add(lists());
        qa().dismissQuestion(questionId(0));
        moves.add(lists());
        qa().reopenQuestion(questionId(0));
        moves.add(lists());
        qa().answerQuestionPublic(questionId(0), "Here");
        moves.add(lists());
        qa().dismissQuestion(questionId(0));
        moves.add(lists());
        // The question goes from open to dismissed, back to open, then to answered, and dismissing
        // it then takes it out of answered as well.
        assertEquals(Arrays.asList("open q1, answered , dismissed ", "open , answered , dismissed q1", "open q1, answered , dismissed ",
                "open , answered q1, dismissed ", "open , answered , dismissed q1"), moves);
        // Once a question is dismissed, a public answer to it is refused.
        assertFalse(qa().answerQuestionPublic(questionId(0), "A dismissed question takes no answer"));
    }
}
