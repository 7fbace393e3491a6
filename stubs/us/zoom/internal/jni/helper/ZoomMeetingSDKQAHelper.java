package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.List;

/**
 * Stand-in for the native SDK Q&A helper (JNI): the local user's calls on the running webinar's
 * Q&A (ZoomQAComponent). Outside a webinar there is no Q&A, and a call gives 1 (wrong usage).
 */
public class ZoomMeetingSDKQAHelper {
    private static final int NO_QA = 1;
    private static ZoomMeetingSDKQAHelper instance;

    public static synchronized ZoomMeetingSDKQAHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKQAHelper();
        }
        return instance;
    }

    private static ZoomQAComponent qa() {
        return ConfMgr.getInstance().getQAComponent();
    }

    private static CmmUser me() {
        return ConfMgr.getInstance().getMyself();
    }

    public int addQuestion(String text, boolean anonymously) {
        return qa() == null ? NO_QA : qa().addQuestion(me(), text, anonymously);
    }

    /** A private answer names the asker's JID; a public one none. */
    public int answerQuestion(String questionID, String text, String privateToJID) {
        return qa() == null ? NO_QA : qa().answerQuestion(me(), questionID, text, privateToJID != null);
    }

    public int commentQuestion(String questionID, String text) {
        return qa() == null ? NO_QA : qa().commentQuestion(me(), questionID, text);
    }

    public int voteupQuestion(String questionID, boolean up) {
        return qa() == null ? NO_QA : qa().voteupQuestion(me(), questionID, up);
    }

    public int dismissQuestion(String questionID) {
        return qa() == null ? NO_QA : qa().dismissQuestion(me(), questionID, true);
    }

    public int reopenQuestion(String questionID) {
        return qa() == null ? NO_QA : qa().dismissQuestion(me(), questionID, false);
    }

    public int deleteQuestion(String questionID) {
        return qa() == null ? NO_QA : qa().deleteQuestion(me(), questionID);
    }

    public int deleteAnswer(String answerID) {
        return qa() == null ? NO_QA : qa().deleteAnswer(me(), answerID);
    }

    public int startLiving(String questionID) {
        return qa() == null ? NO_QA : qa().setLiving(me(), questionID, true);
    }

    public int endLiving(String questionID) {
        return qa() == null ? NO_QA : qa().setLiving(me(), questionID, false);
    }

    private static int changeSetting(int setting, boolean on) {
        return qa() == null ? NO_QA : qa().changeSetting(me(), setting, on);
    }

    public int enableAnonymousQuestion(boolean enable) {
        return changeSetting(ZoomQAComponent.ANONYMOUS_QUESTIONS, enable);
    }

    public int enableAttendeeViewAllQuestion(boolean enable) {
        return changeSetting(ZoomQAComponent.ATTENDEE_VIEW_ALL, enable);
    }

    public int enableQAVoteup(boolean enable) {
        return changeSetting(ZoomQAComponent.UPVOTES, enable);
    }

    public int enableQAComment(boolean enable) {
        return changeSetting(ZoomQAComponent.COMMENTS, enable);
    }

    private static boolean isSettingOn(int setting) {
        return qa() != null && qa().isSettingOn(setting);
    }

    public boolean isAskQuestionAnonymouslyEnabled() {
        return isSettingOn(ZoomQAComponent.ANONYMOUS_QUESTIONS);
    }

    public boolean isAttendeeCanViewAllQuestions() {
        return isSettingOn(ZoomQAComponent.ATTENDEE_VIEW_ALL);
    }

    public boolean isQAVoteupEnabled() {
        return isSettingOn(ZoomQAComponent.UPVOTES);
    }

    public int isQACommentEnabled(boolean[] enabled) {
        enabled[0] = isSettingOn(ZoomQAComponent.COMMENTS);
        return 0;
    }

    public int isQAEnabled(boolean[] enabled) {
        enabled[0] = qa() != null;
        return 0;
    }

    /** A webinar's Q&A shows its legal notice. */
    public boolean isQALegalNoticeAvailable() {
        return qa() != null;
    }

    public ZoomQAQuestion getQuestion(String questionID) {
        return qa() == null ? null : qa().getQuestion(questionID);
    }

    public ZoomQAAnswer getAnswer(String answerID) {
        return qa() == null ? null : qa().getAnswer(answerID);
    }

    public long getQuestionCount() {
        return qa() == null ? 0 : qa().getQuestions().size();
    }

    public ZoomQAQuestion getQuestionAt(long index) {
        List<ZoomQAQuestion> questions = qa() == null ? null : qa().getQuestions();
        return questions == null || index >= questions.size() ? null : questions.get((int) index);
    }
}
