/*
 * Keeps a local cache of meeting Q&A questions and answers taken from the native Q&A helper,
 * checks meeting state, role and Q&A settings before each operation, and passes native Q&A events
 * on to registered listeners. The constructor registers two event listeners and loads every
 * current question. After that, questions and answers enter the cache lazily through getQuestion
 * and getAnswer when receive or add events arrive. Delete events remove entries from all five
 * collections together, and refresh events or conference events 1 and 2 clear the cache. Delete
 * and setting-change notifications are posted to the main looper; all other notifications run on
 * the thread that delivered the event.
 */
package us.zoom.internal.meeting;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.QAItemInfoImpl;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKQAUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKQAHelper;
import us.zoom.sdk.IAnswerItem;
import us.zoom.sdk.IQAItemInfo;
import us.zoom.sdk.InMeetingQAController;
import us.zoom.videomeetings.R;

public class QAControllerImpl implements InMeetingQAController {
    private static final String TAG = "InMeetingQAController";

    /**
     * Question, answer and comment text longer than this is cut down, not rejected; a 1500-char
     * question is sent as chars 0 to 1023 (UTF-16 units, via substring).
     */
    private static final int MAX_TEXT_LENGTH = 1024;
    
    /**
     * Every notify method casts each entry to InMeetingQAListener, so only that type may be added;
     * addQAListener is the only adder shown and takes that type.
     */
    private ListenerList listeners = new ListenerList();
    
    /**
     * Question wrappers in insertion order: the helper's index order from loadQuestionsFromSdk,
     * then arrival order from getQuestion. Every filtered list and count iterates this list, so it
     * must hold the same objects as questionsById.
     */
    private List<IQAItemInfo> questions = new ArrayList<>();

    /**
     * Looked up before asking the helper, so a question is wrapped at most once per cache
     * lifetime; cleared and rebuilt together with questions.
     */
    private Map<String, IQAItemInfo> questionsById = new HashMap<>();

    /**
     * Filled only by getAnswer; nothing reads it for results, but deletion handlers and clearCache
     * keep it in step with the two answer maps.
     */
    private List<IAnswerItem> answers = new ArrayList<>();

    private Map<String, IAnswerItem> answersById = new HashMap<>();

    /**
     * Per-question answer lists, keyed by the question ID the wrapper reports when the answer is
     * cached; a question's list is dropped when that question is deleted.
     */
    private Map<String, List<IAnswerItem>> answersByQuestionId = new HashMap<>();

    /**
     * Used to move delete and setting-change notifications onto the main thread; every other
     * notify method calls listeners directly.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Turns conference status codes into Q&A setting notifications; for the setting events, a
     * value of exactly 1 means allowed and any other value (0, 2, ...) means not allowed.
     */
    private SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {

        @Override
        public boolean onConfStatusChanged2(int event, long value) {
            // Q&A setting status events
            if (event == 32) {
                notifyAskAnonymousAllowed(value == 1);
            } else if (event == 34) {
                notifyAttendeeViewAllAllowed(value == 1);
            } else if (event == 35) {
                notifyAttendeeVoteupAllowed(value == 1);
            } else if (event == 36) {
                notifyAttendeeCommentAllowed(value == 1);
            } else if (event == 1 || event == 2) {
                // These conference status changes drop the cached Q&A data
                resetOnMeetingChange();
            }

            // Returns false for every event, including ones this listener ignores.
            return false;
        }

    };

    /**
     * Bridges native Q&A events to this controller: most handlers delegate to a notify method, the
     * two delete handlers prune the cache first, and composing and sender-name events are dropped.
     */
    private SDKQAUIEventHandler.ISDKQAUIListener qaUIListener = new SDKQAUIEventHandler.SimpleSDKQAUIListener() {

        @Override
        public void notifyConnectStart() {
            QAControllerImpl.this.notifyConnectStarted();
        }

        @Override
        public void notifyConnectResult(boolean bSuccess) {
            QAControllerImpl.this.notifyQAConnected(bSuccess);
        }

        @Override
        public void onReceiveQuestion(String questionID) {
            QAControllerImpl.this.notifyQuestionReceived(questionID);
        }

        @Override
        public void onReceiveAnswer(String answerID) {
            QAControllerImpl.this.notifyAnswerReceived(answerID);
        }

        // Composing events are not forwarded to listeners.
        @Override
        public void onUserComposing(String answerID) {

        }

        @Override
        public void onUserEndComposing(String answerID) {

        }

        @Override
        public void onAddAnswer(String answerID, boolean operateSuccess) {
            QAControllerImpl.this.notifyAnswerAdded(answerID, operateSuccess);
        }

        @Override
        public void onRevokeUpvoteQuestion(String questionID, boolean operateSuccess) {
            QAControllerImpl.this.notifyUpvoteRevoked(questionID, operateSuccess);
        }

        @Override
        public void onUpvoteQuestion(String questionID, boolean operateSuccess) {
            QAControllerImpl.this.notifyUpvoteQuestion(questionID, operateSuccess);
        }

        // For each deleted question ID, removes the question and its answers from every cache
        // collection and then releases the wrapper; the notification at the end fires even when
        // the list is null or no ID was cached.
        @Override
        public void onUserDeleteQuestions(List<String> list) {
            if (list != null) {
                for (String questionId : list) {
                    // Removing from the map also serves as the existence check: IDs never cached
                    // skip all cleanup here but are still reported to listeners.
                    IQAItemInfo question = questionsById.remove(questionId);
                    if (question != null) {
                        List<IAnswerItem> answers = answersByQuestionId.remove(questionId);
                        if (answers != null) {
                            for (IAnswerItem answer : answers) {
                                // The cast holds because getAnswer is the only place that adds
                                // answers, and it always adds AnswerItemImpl.
                                AnswerItemImpl impl = (AnswerItemImpl) answer;
                                String answerId = impl.readItemID();
                                if (answerId != null) {
                                    answersById.remove(answerId);
                                }
                            }

                            // Drops the same answer objects from the flat list in one pass, using
                            // the list just taken out of answersByQuestionId.
                            QAControllerImpl.this.answers.removeAll(answers);
                        }

                        QAControllerImpl.this.questions.remove(question);

                        QAItemInfoImpl questionImpl = (QAItemInfoImpl) question;
                        // Called only after the wrapper has left every collection, so no cached
                        // lookup can return it afterwards.
                        questionImpl.clearQuestion();
                    }
                }
            }

            // Posted to the main looper, so listeners run after the cache is already pruned and
            // getQuestion on a deleted ID goes back to the helper.
            QAControllerImpl.this.notifyQuestionsDeleted(list);
        }

        @Override
        public void onAnswerSenderNameChanged(String answerID, String senderName) {

        }

        @Override
        public void onQuestionMarkedAsDismissed(String questionID) {
            QAControllerImpl.this.notifyQuestionDismissed(questionID);
        }

        @Override
        public void onReopenQuestion(String questionID) {
            QAControllerImpl.this.notifyQuestionReopened(questionID);
        }

        @Override
        public void onUserLivingReply(String questionID) {
            QAControllerImpl.this.notifyUserLivingReply(questionID);
        }

        @Override
        public void onUserEndLiving(String questionID) {
            QAControllerImpl.this.notifyUserEndLiving(questionID);
        }

        @Override
        public void onAddQuestion(String questionID, boolean operateSuccess) {
            QAControllerImpl.this.notifyQuestionAdded(questionID, operateSuccess);
        }

        // Removes each deleted answer from the flat list, the ID map and its question's answer
        // list, then releases the wrapper; a question whose last answer goes keeps an empty list
        // in answersByQuestionId.
        @Override
        public void onUserDeleteAnswers(List<String> list) {
            if (list != null) {
                for (String answerId : list) {
                    IAnswerItem answer = answersById.remove(answerId);
                    if (answer != null) {
                        QAControllerImpl.this.answers.remove(answer);

                        AnswerItemImpl impl = (AnswerItemImpl) answer;
                        String questionId = impl.readQuestionID();
                        // An answer whose wrapper reports no question ID leaves only the flat list
                        // and the ID map.
                        if (!TextUtils.isEmpty(questionId)) {
                            List<IAnswerItem> answers = answersByQuestionId.get(questionId);
                            if (answers != null) {
                                answers.remove(impl);
                            }
                        }

                        impl.clearAnswer();
                    }
                }
            }

            // Notified even for a null list or uncached IDs; delivery is posted to the main thread
            // after the pruning above.
            QAControllerImpl.this.notifyAnswersDeleted(list);
        }

        @Override
        public void onRefreshQAUI() {
            // Rebuilds the question cache from the helper; answers are emptied and refill only
            // through later getAnswer calls.
            QAControllerImpl.this.refreshQA();
        }

    };

    /**
     * Registers with both singleton event handlers, then loads the current questions; if the
     * meeting is not active yet, the cache starts empty and fills from later events.
     */
    public QAControllerImpl() {
        SDKConfUIEventHandler.getInstance().addListener(confUIListener);
        SDKQAUIEventHandler.getInstance().addListener(qaUIListener);

        loadQuestionsFromSdk();
    }

    @Override
    public void addQAListener(InMeetingQAListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean addQuestion(String text, boolean anonymously) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (canManageQA()) {
            return false;
        }

        // Do not allow anonymous questions if asking anonymously has been disabled
        if (!isAskQuestionAnonymouslyEnabled() && anonymously) {
            return false;
        }

        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (text.length() > MAX_TEXT_LENGTH) {
            text = text.substring(0, MAX_TEXT_LENGTH);
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().addQuestion(text, anonymously);
        return (err == 0);
    }

    @Override
    public List<IQAItemInfo> getDismissedQuestionList() {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return null;
        }

        if (!isQAEnabled()) {
            return null;
        }

        if (!canManageQA()) {
            return null;
        }

        if (questions.isEmpty()) {
            return null;
        }

        ArrayList<IQAItemInfo> dismissedQuestions = new ArrayList<>();
        for (IQAItemInfo question : questions) {
            if (question.isMarkedAsDismissed()) {
                dismissedQuestions.add(question);
            }
        }

        return dismissedQuestions;
    }

    @Override
    public List<IQAItemInfo> getMyQuestionList() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return null;
        }

        if (!isQAEnabled()) {
            return null;
        }

        if (canManageQA()) {
            return null;
        }

        if (questions.isEmpty()) {
            return null;
        }

        ArrayList<IQAItemInfo> myQuestions = new ArrayList<>();
        for (IQAItemInfo question : questions) {
            if (question.isSenderMyself()) {
                myQuestions.add(question);
            }
        }

        return myQuestions;
    }

    @Override
    public List<IQAItemInfo> getAnsweredQuestionList() {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return null;
        }

        if (!isQAEnabled()) {
            return null;
        }

        if (!canManageQA()) {
            return null;
        }

        if (questions.isEmpty()) {
            return null;
        }

        ArrayList<IQAItemInfo> answeredQuestions = new ArrayList<>();
        for (IQAItemInfo question : questions) {
            if (question.isMarkedAsDismissed()) {
                continue;
            }
            if (question.isMarkedAsAnswered() || question.hasTextAnswers() || question.hasLiveAnswers()) {
                answeredQuestions.add(question);
            }
        }

        return answeredQuestions;
    }

    @Override
    public IQAItemInfo getQuestion(String questionID) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return null;
        }

        IQAItemInfo question = questionsById.get(questionID);
        if (question == null) {
            ZoomQAQuestion sdkQuestion = ZoomMeetingSDKQAHelper.getInstance().getQuestion(questionID);
            if (sdkQuestion == null) {
                return null;
            }

            QAItemInfoImpl questionImpl = new QAItemInfoImpl(sdkQuestion);
            if (!questionsById.containsKey(questionID)) {
                questionsById.put(questionID, questionImpl);
                questions.add(questionImpl);
            }

            question = questionImpl;
        }

        return question;
    }

    @Override
    public void removeQAListener(InMeetingQAListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean voteupQuestion(String questionID, boolean voteUp) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (!isAttendeeCanViewAllQuestions() || !isQAVoteupEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(questionID)) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().voteupQuestion(questionID, voteUp);
        return SDKErrorConverter.isSuccess(err);
    }

    @Override
    public boolean enableQAVoteup(boolean enable) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().enableQAVoteup(enable);
        return (err == 0);
    }

    @Override
    public boolean isQAVoteupEnabled() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        return ZoomMeetingSDKQAHelper.getInstance().isQAVoteupEnabled();
    }

    @Override
    public boolean isQACommentEnabled() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        // The helper writes its result into this one-element array; if it writes nothing, the Java
        // default false is returned.
        boolean[] isEnabled = new boolean[1];
        ZoomMeetingSDKQAHelper.getInstance().isQACommentEnabled(isEnabled);
        return isEnabled[0];
    }

    @Override
    public boolean isAttendeeCanViewAllQuestions() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        return ZoomMeetingSDKQAHelper.getInstance().isAttendeeCanViewAllQuestions();
    }

    @Override
    public boolean enableAttendeeViewAllQuestion(boolean enable) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().enableAttendeeViewAllQuestion(enable);
        return (err == 0);
    }

    @Override
    public boolean enableQAComment(boolean enable) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().enableQAComment(enable);
        return (err == 0);
    }

    @Override
    public boolean isAskQuestionAnonymouslyEnabled() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        return ZoomMeetingSDKQAHelper.getInstance().isAskQuestionAnonymouslyEnabled();
    }

    @Override
    public boolean enableAnonymousQuestion(boolean enable) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().enableAnonymousQuestion(enable);
        return (err == 0);
    }

    @Override
    public boolean isQAEnabled() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        boolean[] isEnabled = new boolean[1];
        ZoomMeetingSDKQAHelper.getInstance().isQAEnabled(isEnabled);
        return isEnabled[0];
    }


    @Override
    public IAnswerItem getAnswer(String answerID) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return null;
        }

        IAnswerItem answer = answersById.get(answerID);
        if (answer != null) {
            return answer;
        }

        ZoomQAAnswer sdkAnswer = ZoomMeetingSDKQAHelper.getInstance().getAnswer(answerID);
        if (sdkAnswer == null) {
            return null;
        }

        AnswerItemImpl answerImpl = new AnswerItemImpl(sdkAnswer);
        answersById.put(answerID, answerImpl);
        answers.add(answerImpl);

        // The grouping key comes from getQuestionID here, while onUserDeleteAnswers reads it with
        // readQuestionID.
        String questionId = answerImpl.getQuestionID();
        List<IAnswerItem> questionAnswers = answersByQuestionId.get(questionId);
        if (questionAnswers == null) {
            questionAnswers = new ArrayList<>();
            answersByQuestionId.put(questionId, questionAnswers);
        }
        questionAnswers.add(answerImpl);

        return answerImpl;
    }

    /**
     * Not gated on meeting state. Returns null for an unknown question, the stored list itself
     * when it is empty, and otherwise a copy that callers can change without touching the cache.
     */
    public List<IAnswerItem> getAnswersForQuestion(String questionId) {
        List<IAnswerItem> answers = answersByQuestionId.get(questionId);
        if ((answers == null) || (answers.isEmpty())) {
            return answers;
        }

        ArrayList<IAnswerItem> answerItems = new ArrayList<>(answers.size());
        answerItems.addAll(answers);
        return answerItems;
    }

    @Override
    public boolean deleteAnswer(String answerItemID) {
        if (TextUtils.isEmpty(answerItemID)) {
            return false;
        }

        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().deleteAnswer(answerItemID);
        return SDKErrorConverter.isSuccess(err);
    }

    @Override
    public boolean deleteQuestion(String questionItemID) {
        if (TextUtils.isEmpty(questionItemID)) {
            return false;
        }

        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().deleteQuestion(questionItemID);
        return SDKErrorConverter.isSuccess(err);
    }

    @Override
    public int getAllQuestionCount() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return 0;
        }

        if (!isQAEnabled()) {
            return 0;
        }

        List<IQAItemInfo> questions = getAllQuestionList();
        return questions != null ? questions.size() : 0;
    }

    @Override
    public List<IQAItemInfo> getAllQuestionList() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return null;
        }

        if (!isQAEnabled()) {
            return null;
        }

        boolean isAttendeeCanViewAllQuestions = isAttendeeCanViewAllQuestions();
        boolean isAttendee = MeetingStateHelper.isWebinarAttendee();

        ArrayList<IQAItemInfo> allQuestions = new ArrayList<>(questions.size());

        // Attendees who cannot view all questions only see answered questions and their own ones;
        // everyone else sees all questions without filtering
        if (isAttendee && !isAttendeeCanViewAllQuestions) {
            for (IQAItemInfo question : questions) {
                if (question.isMarkedAsAnswered() || (question.isSenderMyself())) {
                    allQuestions.add(question);
                }
            }
        } else {
            allQuestions.addAll(questions);
        }

        return allQuestions;
    }

    @Override
    public int getAnsweredQuestionCount() {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return 0;
        }

        if (!isQAEnabled()) {
            return 0;
        }

        if (!canManageQA()) {
            return 0;
        }

        List<IQAItemInfo> questions = getAnsweredQuestionList();
        return questions != null ? questions.size() : 0;
    }

    @Override
    public List<IQAItemInfo> getOpenQuestionList() {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return null;
        }

        if (!isQAEnabled()) {
            return null;
        }

        if (!canManageQA()) {
            return null;
        }

        if (questions.isEmpty()) {
            return null;
        }

        ArrayList<IQAItemInfo> openQuestions = new ArrayList<>();
        for (IQAItemInfo question : questions) {
            // Open question is the one that was not answered and not dismissed
            if (!question.isMarkedAsAnswered() && !question.isMarkedAsDismissed()) {
                openQuestions.add(question);
            }
        }

        return openQuestions;
    }

    @Override
    public String getQALegalNoticesExplained() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return "";
        }

        if (!MeetingStateHelper.isWebinarMeeting()) {
            return "";
        }

        boolean isAttendeeCanViewAllQuestions = isAttendeeCanViewAllQuestions();
        boolean isAskQuestionAnonymouslyEnabled = isAskQuestionAnonymouslyEnabled();

        // Every branch below overwrites this initial 0.
        int noticeId = 0;
        if (isAttendeeCanViewAllQuestions) {
            if (isAskQuestionAnonymouslyEnabled) {
                noticeId = R.string.zm_legal_notice_qa_public_anonymous_260939;
            } else {
                noticeId = R.string.zm_legal_notice_qa_public_260939;
            }
        } else {
            if (isAskQuestionAnonymouslyEnabled) {
                noticeId = R.string.zm_legal_notice_qa_anonymous_260939;
            } else {
                noticeId = R.string.zm_legal_notice_qa_standard_260939;
            }
        }

        return VideoBoxApplication.getNonNullInstance().getString(noticeId);
    }

    @Override
    public String getQALegalNoticesPrompt() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return "";
        }

        if (!MeetingStateHelper.isWebinarMeeting()) {
            return "";
        }
        return VideoBoxApplication.getNonNullInstance().getString(R.string.zm_legal_notice_question_qa_260953);
    }

    @Override
    public boolean isQALegalNoticeAvailable() {
        return ZoomMeetingSDKQAHelper.getInstance().isQALegalNoticeAvailable();
    }

    @Override
    public int getOpenQuestionCount() {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return 0;
        }

        if (!isQAEnabled()) {
            return 0;
        }

        List<IQAItemInfo> questions = getOpenQuestionList();
        return questions != null ? questions.size() : 0;
    }


    @Override
    public int getDismissedQuestionCount() {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return 0;
        }

        if (!isQAEnabled()) {
            return 0;
        }

        if (!canManageQA()) {
            return 0;
        }

        List<IQAItemInfo> questions = getDismissedQuestionList();
        return questions != null ? questions.size() : 0;
    }

    @Override
    public int getMyQuestionCount() {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return 0;
        }

        if (!isQAEnabled()) {
            return 0;
        }

        if (canManageQA()) {
            return 0;
        }

        List<IQAItemInfo> questions = getMyQuestionList();
        return questions != null ? questions.size() : 0;
    }

    @Override
    public boolean answerQuestionPrivate(String questionID, String text) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(questionID) || TextUtils.isEmpty(text)) {
            return false;
        }

        // Only users who can manage Q&A may answer questions
        if (!canManageQA()) {
            return false;
        }

        // Going straight to the helper means this lookup never adds a wrapper to the cache.
        ZoomQAQuestion question = ZoomMeetingSDKQAHelper.getInstance().getQuestion(questionID);
        if (question == null) {
            return false;
        }

        if (question.isMarkedAsDismissed()) {
            return false;
        }

        if (text.length() > MAX_TEXT_LENGTH) {
            text = text.substring(0, MAX_TEXT_LENGTH);
        }

        String senderJid = question.getSenderJID();
        if (TextUtils.isEmpty(senderJid)) {
            return false;
        }

        // Passing the sender JID is what makes this reply private; answerQuestionPublic passes
        // null instead.
        int err = ZoomMeetingSDKQAHelper.getInstance().answerQuestion(questionID, text, senderJid);
        return SDKErrorConverter.isSuccess(err);
    }

    @Override
    public boolean answerQuestionPublic(String questionID, String text) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        // Only users who can manage Q&A may answer questions
        if (!canManageQA()) {
            return false;
        }

        if (TextUtils.isEmpty(questionID) || TextUtils.isEmpty(text)) {
            return false;
        }

        if (!canManageQA()) {
            return false;
        }

        IQAItemInfo question = getQuestion(questionID);
        if (question == null || question.isMarkedAsDismissed()) {
            return false;
        }

        if (text.length() > MAX_TEXT_LENGTH) {
            text = text.substring(0, MAX_TEXT_LENGTH);
        }

        // Null recipient sends the answer publicly; success requires an error code of exactly 0.
        int err = ZoomMeetingSDKQAHelper.getInstance().answerQuestion(questionID, text, null);
        return (err == 0);
    }

    @Override
    public boolean commentQuestion(String questionID, String comment) {
        if (!MeetingStateHelper.isMeetingActive(false)) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (TextUtils.isEmpty(questionID) || TextUtils.isEmpty(comment)) {
            return false;
        }

        if (comment.length() > MAX_TEXT_LENGTH) {
            comment = comment.substring(0, MAX_TEXT_LENGTH);
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().commentQuestion(questionID, comment);
        return (err == 0);
    }

    @Override
    public boolean dismissQuestion(String questionID) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (!canManageQA()) {
            return false;
        }

        if (TextUtils.isEmpty(questionID)) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().dismissQuestion(questionID);
        return (err == 0);
    }

    @Override
    public boolean reopenQuestion(String questionID) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (!canManageQA()) {
            return false;
        }

        if (TextUtils.isEmpty(questionID)) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().reopenQuestion(questionID);
        return SDKErrorConverter.isSuccess(err);
    }


    @Override
    public boolean startLiving(String questionID) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (!canManageQA()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().startLiving(questionID);
        return SDKErrorConverter.isSuccess(err);
    }

    /**
     * Same gates as startLiving, also without an empty-ID check.
     */
    @Override
    public boolean endLiving(String questionID) {
        if (!MeetingStateHelper.isMeetingActiveForHost()) {
            return false;
        }

        if (!isQAEnabled()) {
            return false;
        }

        if (!canManageQA()) {
            return false;
        }

        int err = ZoomMeetingSDKQAHelper.getInstance().endLiving(questionID);
        return SDKErrorConverter.isSuccess(err);
    }

    /**
     * Only clears; nothing is reloaded until refreshQA or lazy lookups fill the cache again.
     */
    private void resetOnMeetingChange() {
        clearCache();
    }

    /**
     * All five collections are cleared together so that no map can hold a wrapper that is missing
     * from its list.
     */
    private void clearCache() {
        questions.clear();
        answers.clear();
        answersById.clear();
        questionsById.clear();
        answersByQuestionId.clear();
    }

    private void refreshQA() {
        loadQuestionsFromSdk();
    }

    /**
     * Clears first, so a refresh while the meeting is inactive leaves an empty cache. It then
     * walks helper indexes 0 to count-1, skipping null entries. If two questions report the same
     * ID, the map keeps the last one while the list keeps both.
     */
    private void loadQuestionsFromSdk() {
        clearCache();

        if (!MeetingStateHelper.isMeetingActive(false)) {
            return;
        }

        long count = ZoomMeetingSDKQAHelper.getInstance().getQuestionCount();
        for (long i = 0; i < count; ++i) {
            ZoomQAQuestion sdkQuestion = ZoomMeetingSDKQAHelper.getInstance().getQuestionAt(i);
            if (sdkQuestion == null) {
                continue;
            }

            QAItemInfoImpl questionImpl = new QAItemInfoImpl(sdkQuestion);
            questions.add(questionImpl);
            questionsById.put(questionImpl.getQuestionID(), questionImpl);
        }
    }

    private void notifyQAConnected(boolean connected) {
        // getAll returns an array, and the null check covers it being absent.
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onQAConnected(connected);
            }
        }
    }

    private void notifyConnectStarted() {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onQAConnectStarted();
            }
        }
    }

    /**
     * Hosts and co-hosts always qualify; in a webinar, any user who is neither view-only nor
     * view-only-can-talk also qualifies. A null self gives false; for example, a plain attendee in
     * a regular meeting gets false.
     */
    private boolean canManageQA() {
        CmmUser self = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
        if (self == null) {
            return false;
        }

        return self.isHost() || self.isCoHost() || (MeetingStateHelper.isWebinarMeeting() && (!self.isViewOnlyUser() && !self.isViewOnlyUserCanTalk()));
    }

    /**
     * On success, caches the question before listeners run, so a getQuestion call inside a
     * listener hits the cache; failed adds leave the cache untouched.
     */
    private void notifyQuestionAdded(String questionId, boolean success) {
        if (success) {
            if (!questionsById.containsKey(questionId)) {
                getQuestion(questionId);
            }
        }

        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onAddQuestion(questionId, success);
            }
        }
    }

    /**
     * Same pattern for answers: a successful add caches the answer through getAnswer before
     * listeners are told.
     */
    private void notifyAnswerAdded(String answerID, boolean operateSuccess) {
        if (operateSuccess) {
            if (!answersById.containsKey(answerID)) {
                getAnswer(answerID);
            }
        }
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onAddAnswer(answerID, operateSuccess);
            }
        }
    }

    /**
     * No cache change; the event is passed straight to listeners on the delivering thread.
     */
    private void notifyUserLivingReply(String questionID) {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onUserLivingReply(questionID);
            }
        }
    }

    private void notifyUserEndLiving(String questionID) {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onUserEndLiving(questionID);
            }
        }
    }

    /**
     * Unlike the add path, there is no success flag, so every received question is cached if the
     * helper can return it.
     */
    private void notifyQuestionReceived(String questionId) {
        if (!questionsById.containsKey(questionId)) {
            getQuestion(questionId);
        }

        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onReceiveQuestion(questionId);
            }
        }
    }

    /**
     * Listeners get the same list object the delete handler received, on the main thread, after
     * the cache has been pruned.
     */
    private void notifyAnswersDeleted(List<String> answers) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] callbacks = listeners.getAll();
                if (callbacks != null) {
                    for (IListener listener : callbacks) {
                        ((InMeetingQAListener) listener).onDeleteAnswer(answers);
                    }
                }
            }
        });
    }

    private void notifyQuestionsDeleted(List<String> questions) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IListener[] callbacks = listeners.getAll();
                if (callbacks != null) {
                    for (IListener listener : callbacks) {
                        ((InMeetingQAListener) listener).onDeleteQuestion(questions);
                    }
                }
            }
        });
    }

    /**
     * Caches the received answer, adding it to its question's answer list, before telling
     * listeners.
     */
    private void notifyAnswerReceived(String answerId) {
        if (!answersById.containsKey(answerId)) {
            getAnswer(answerId);
        }

        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onReceiveAnswer(answerId);
            }
        }
    }

    /**
     * The meeting state is checked again when the posted task runs, so if the meeting ends between
     * the event and delivery, the notification is dropped.
     */
    private void notifyAttendeeVoteupAllowed(boolean allowed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MeetingStateHelper.isMeetingActive(false)) {
                    return;
                }

                IListener[] callbacks = listeners.getAll();
                if (callbacks != null) {
                    for (IListener listener : callbacks) {
                        ((InMeetingQAListener) listener).onAllowAttendeeVoteupQuestionStatus(allowed);
                    }
                }
            }
        });
    }

    /**
     * Same deferred delivery with the meeting re-check; allowed is true only when the status value
     * was 1.
     */
    private void notifyAttendeeCommentAllowed(boolean allowed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MeetingStateHelper.isMeetingActive(false)) {
                    return;
                }

                IListener[] callbacks = listeners.getAll();
                if (callbacks != null) {
                    for (IListener listener : callbacks) {
                        ((InMeetingQAListener) listener).onAllowAttendeeCommentQuestionStatus(allowed);
                    }
                }
            }
        });
    }

    /**
     * Same deferred pattern as the other setting notifications.
     */
    private void notifyAttendeeViewAllAllowed(boolean allowed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MeetingStateHelper.isMeetingActive(false)) {
                    return;
                }

                IListener[] callbacks = listeners.getAll();
                if (callbacks != null) {
                    for (IListener listener : callbacks) {
                        ((InMeetingQAListener) listener).onAllowAttendeeViewAllQuestionStatus(allowed);
                    }
                }
            }
        });
    }

    /**
     * Same deferred pattern; fired for event 32 in confUIListener.
     */
    private void notifyAskAnonymousAllowed(boolean allowed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!MeetingStateHelper.isMeetingActive(false)) {
                    return;
                }

                IListener[] callbacks = listeners.getAll();
                if (callbacks != null) {
                    for (IListener listener : callbacks) {
                        ((InMeetingQAListener) listener).onAllowAskQuestionAnonymousStatus(allowed);
                    }
                }
            }
        });
    }

    /**
     * Vote results go only to listeners; cached wrappers are not touched here.
     */
    private void notifyUpvoteQuestion(String questionID, boolean operateSuccess) {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onUpvoteQuestion(questionID, operateSuccess);
            }
        }
    }

    private void notifyUpvoteRevoked(String questionID, boolean operateSuccess) {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onRevokeUpvoteQuestion(questionID, operateSuccess);
            }
        }
    }

    /**
     * Delivered synchronously; the wrapper in the cache stays in place, and the dismissed and open
     * filters rely on its own isMarkedAsDismissed.
     */
    private void notifyQuestionDismissed(String questionID) {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onQuestionMarkedAsDismissed(questionID);
            }
        }
    }

    /**
     * Delivered synchronously with no cache change, mirroring notifyQuestionDismissed.
     */
    private void notifyQuestionReopened(String questionID) {
        IListener[] callbacks = listeners.getAll();
        if (callbacks != null) {
            for (IListener listener : callbacks) {
                ((InMeetingQAListener) listener).onReopenQuestion(questionID);
            }
        }
    }

}
