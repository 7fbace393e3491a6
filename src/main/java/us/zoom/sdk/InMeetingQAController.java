/*
 * Declares a webinar's Q&A. Questions and answers are identified by String IDs in both the calls
 * and the listener events. Every action returns a plain boolean. The listener's add and vote
 * events carry their own success flags. Five list getters (all, mine, open, answered, dismissed)
 * each have a matching count getter, and single items are fetched by ID.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * A webinar's questions and answers: attendees ask, comment and vote; the host and panelists
 * answer (in writing or live), dismiss, reopen and delete, and set what attendees may do.
 */
public interface InMeetingQAController {
    /** The Q&A's events, for the questions and answers that reach the local user. */
    interface InMeetingQAListener extends IListener {
        void onQAConnectStarted();

        void onQAConnected(boolean connected);

        /**
         * This success flag is separate from the boolean that addQuestion itself returns;
         * onAddAnswer and the vote events follow the same pattern.
         */
        void onAddQuestion(String questionID, boolean success);

        void onAddAnswer(String answerID, boolean success);

        void onReceiveQuestion(String questionID);

        void onReceiveAnswer(String answerID);

        void onUserLivingReply(String questionID);

        void onUserEndLiving(String questionID);

        /**
         * Deletions arrive as lists of IDs, so one event may remove several questions or answers
         * at once.
         */
        void onDeleteQuestion(List<String> questionIDs);

        void onDeleteAnswer(List<String> answerIDs);

        void onUpvoteQuestion(String questionID, boolean success);

        void onRevokeUpvoteQuestion(String questionID, boolean success);

        void onQuestionMarkedAsDismissed(String questionID);

        void onReopenQuestion(String questionID);

        void onAllowAskQuestionAnonymousStatus(boolean allowed);

        void onAllowAttendeeViewAllQuestionStatus(boolean allowed);

        void onAllowAttendeeVoteupQuestionStatus(boolean allowed);

        void onAllowAttendeeCommentQuestionStatus(boolean allowed);
    }

    void addQAListener(InMeetingQAListener listener);

    void removeQAListener(InMeetingQAListener listener);

    boolean addQuestion(String text, boolean anonymously);

    /**
     * One method covers both directions through voteUp, while the listener reports them as two
     * separate events, onUpvoteQuestion and onRevokeUpvoteQuestion.
     */
    boolean voteupQuestion(String questionID, boolean voteUp);

    boolean answerQuestionPrivate(String questionID, String text);

    boolean answerQuestionPublic(String questionID, String text);

    boolean commentQuestion(String questionID, String comment);

    boolean dismissQuestion(String questionID);

    boolean reopenQuestion(String questionID);

    boolean deleteQuestion(String questionItemID);

    boolean deleteAnswer(String answerItemID);

    boolean startLiving(String questionID);

    boolean endLiving(String questionID);

    /**
     * The four enable calls match the four is...Enabled getters below and the four
     * onAllow...Status listener events.
     */
    boolean enableQAVoteup(boolean enable);

    boolean enableQAComment(boolean enable);

    boolean enableAttendeeViewAllQuestion(boolean enable);

    boolean enableAnonymousQuestion(boolean enable);

    boolean isQAVoteupEnabled();

    boolean isQACommentEnabled();

    boolean isAttendeeCanViewAllQuestions();

    boolean isAskQuestionAnonymouslyEnabled();

    boolean isQAEnabled();

    boolean isQALegalNoticeAvailable();

    /**
     * The prompt and explanation strings go with isQALegalNoticeAvailable, the same three-part
     * shape as the live transcript and whiteboard notices elsewhere.
     */
    String getQALegalNoticesPrompt();

    String getQALegalNoticesExplained();

    /**
     * Each of these five list getters has a count getter below that returns an int for the same
     * category.
     */
    List<IQAItemInfo> getAllQuestionList();

    List<IQAItemInfo> getMyQuestionList();

    List<IQAItemInfo> getOpenQuestionList();

    List<IQAItemInfo> getAnsweredQuestionList();

    List<IQAItemInfo> getDismissedQuestionList();

    int getAllQuestionCount();

    int getMyQuestionCount();

    int getOpenQuestionCount();

    int getAnsweredQuestionCount();

    int getDismissedQuestionCount();

    /**
     * Looks up one question by the String ID the events carry; getAnswer does the same for answers
     * but returns IAnswerItem instead of IQAItemInfo.
     */
    IQAItemInfo getQuestion(String questionID);

    IAnswerItem getAnswer(String answerID);
}
