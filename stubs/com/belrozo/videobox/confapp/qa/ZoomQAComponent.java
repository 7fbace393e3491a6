package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKQAUIEventHandler;

/**
 * Stand-in for the native engine's webinar Q&A (ConfMgr holds one while a webinar runs): its
 * questions, each with its sender and answers, and the host's settings, kept under the conf
 * commands that announce them: 32 anonymous questions allowed (on at first), 34 attendees see
 * all questions (off), 35 upvotes (on), 36 comments (on). An action by any user changes that
 * state and raises the Q&A's events through SDKQAUIEventHandler for the local user when the local
 * user made it (onAdd..., onUpvote...) or is among those it reaches (onReceive..., the rest): the
 * host and panelists see every question, an attendee their own and, when the host allows it, all;
 * a private answer reaches its asker alone. Attendees ask; the host and panelists answer (a
 * written answer, or the end of a live one, marks the question answered), dismiss, reopen and
 * delete; anyone comments. Results are the engine's codes: 0 success, 2 no such question or
 * answer (or none that the user may moderate), 3 not allowed.
 */
public class ZoomQAComponent {
    public static final int ANONYMOUS_QUESTIONS = 32;
    public static final int ATTENDEE_VIEW_ALL = 34;
    public static final int UPVOTES = 35;
    public static final int COMMENTS = 36;

    private final Map<String, ZoomQAQuestion> questions = new LinkedHashMap<>();
    private final Map<String, String> senderNames = new HashMap<>();
    private final Map<Integer, Boolean> settings = new HashMap<>();
    private int nextItem = 1;

    public ZoomQAComponent() {
        settings.put(ANONYMOUS_QUESTIONS, true);
        settings.put(ATTENDEE_VIEW_ALL, false);
        settings.put(UPVOTES, true);
        settings.put(COMMENTS, true);
    }

    private static SDKQAUIEventHandler events() {
        return SDKQAUIEventHandler.getInstance();
    }

    /** The Q&A connects as the webinar begins. */
    public void connect() {
        events().notifyConnectStart();
        events().notifyConnectResult(true);
    }

    public boolean isJIDMyself(String jid) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && ZoomQABuddy.jidOf(me.getNodeId()).equals(jid);
    }

    /** The name of a user who sent a question or an answer. */
    public String getUserNameByJID(String jid) {
        return senderNames.get(jid);
    }

    public boolean isSettingOn(int setting) {
        return settings.get(setting);
    }

    public int changeSetting(CmmUser user, int setting, boolean on) {
        if (!user.isHostCoHost()) {
            return 3;
        }
        settings.put(setting, on);
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(setting, on ? 1 : 0);
        return 0;
    }

    public ZoomQAQuestion getQuestion(String questionID) {
        return questions.get(questionID);
    }

    public List<ZoomQAQuestion> getQuestions() {
        return new ArrayList<>(questions.values());
    }

    public ZoomQAAnswer getAnswer(String answerID) {
        for (ZoomQAQuestion question : questions.values()) {
            for (ZoomQAAnswer answer : question.answers) {
                if (answer.getItemID().equals(answerID)) {
                    return answer;
                }
            }
        }
        return null;
    }

    private static boolean isMe(CmmUser user) {
        return user == ConfMgr.getInstance().getMyself();
    }

    private boolean seenByMe(ZoomQAQuestion question) {
        return !ConfMgr.getInstance().getMyself().isViewOnlyUser() || isSettingOn(ATTENDEE_VIEW_ALL)
                || isJIDMyself(question.getSenderJID());
    }

    private String newItemFrom(CmmUser sender) {
        senderNames.put(ZoomQABuddy.jidOf(sender.getNodeId()), sender.getScreenName());
        return "qa-item-" + nextItem++;
    }

    public int addQuestion(CmmUser sender, String text, boolean anonymously) {
        if (!sender.isViewOnlyUser() || anonymously && !isSettingOn(ANONYMOUS_QUESTIONS)) {
            return 3;
        }
        ZoomQAQuestion question = new ZoomQAQuestion(newItemFrom(sender), ZoomQABuddy.jidOf(sender.getNodeId()), text);
        questions.put(question.getItemID(), question);
        if (isMe(sender)) {
            events().onAddQuestion(question.getItemID(), true);
        } else if (seenByMe(question)) {
            events().onReceiveQuestion(question.getItemID());
        }
        return 0;
    }

    /** A written answer by the host or a panelist, to the asker alone when private. */
    public int answerQuestion(CmmUser sender, String questionID, String text, boolean privately) {
        return sender.isViewOnlyUser() ? 3 : addAnswer(sender, questionID, text, privately, true);
    }

    /** Anyone may comment; an attendee only while the host allows comments. */
    public int commentQuestion(CmmUser sender, String questionID, String text) {
        return sender.isViewOnlyUser() && !isSettingOn(COMMENTS) ? 3 : addAnswer(sender, questionID, text, false, false);
    }

    private int addAnswer(CmmUser sender, String questionID, String text, boolean privately, boolean answers) {
        ZoomQAQuestion question = questions.get(questionID);
        if (question == null) {
            return 2;
        }
        ZoomQAAnswer answer = new ZoomQAAnswer(newItemFrom(sender), questionID, ZoomQABuddy.jidOf(sender.getNodeId()), text, false, privately);
        question.answers.add(answer);
        question.answered |= answers;
        if (isMe(sender)) {
            events().onAddAnswer(answer.getItemID(), true);
        } else if (isJIDMyself(question.getSenderJID()) || !privately && seenByMe(question)) {
            events().onReceiveAnswer(answer.getItemID());
        }
        return 0;
    }

    /** An attendee's upvote needs the host to allow upvotes; the event tells whether it changed anything. */
    public int voteupQuestion(CmmUser user, String questionID, boolean up) {
        ZoomQAQuestion question = questions.get(questionID);
        if (question == null) {
            return 2;
        }
        if (user.isViewOnlyUser() && !isSettingOn(UPVOTES)) {
            return 3;
        }
        String jid = ZoomQABuddy.jidOf(user.getNodeId());
        boolean changed = up ? question.upvoterJIDs.add(jid) : question.upvoterJIDs.remove(jid);
        if (isMe(user) && up) {
            events().onUpvoteQuestion(questionID, changed);
        } else if (isMe(user)) {
            events().onRevokeUpvoteQuestion(questionID, changed);
        }
        return 0;
    }

    /** The question that the host or a panelist may moderate, or null. */
    private ZoomQAQuestion moderated(CmmUser user, String questionID) {
        return user.isViewOnlyUser() ? null : questions.get(questionID);
    }

    public int dismissQuestion(CmmUser user, String questionID, boolean dismissed) {
        ZoomQAQuestion question = moderated(user, questionID);
        if (question == null) {
            return 2;
        }
        question.dismissed = dismissed;
        if (seenByMe(question) && dismissed) {
            events().onQuestionMarkedAsDismissed(questionID);
        } else if (seenByMe(question)) {
            events().onReopenQuestion(questionID);
        }
        return 0;
    }

    public int deleteQuestion(CmmUser user, String questionID) {
        ZoomQAQuestion question = moderated(user, questionID);
        if (question == null) {
            return 2;
        }
        questions.remove(questionID);
        if (seenByMe(question)) {
            events().onUserDeleteQuestions(Collections.singletonList(questionID));
        }
        return 0;
    }

    public int deleteAnswer(CmmUser user, String answerID) {
        ZoomQAAnswer answer = getAnswer(answerID);
        ZoomQAQuestion question = answer == null ? null : moderated(user, answer.getQuestionID());
        if (question == null) {
            return 2;
        }
        question.answers.remove(answer);
        if (seenByMe(question)) {
            events().onUserDeleteAnswers(Collections.singletonList(answerID));
        }
        return 0;
    }

    /** The host or a panelist starts answering live (a live answer), then ends it (answered). */
    public int setLiving(CmmUser user, String questionID, boolean living) {
        ZoomQAQuestion question = moderated(user, questionID);
        if (question == null || question.living == living) {
            return 2;
        }
        question.living = living;
        if (living) {
            question.answers.add(new ZoomQAAnswer(newItemFrom(user), questionID, ZoomQABuddy.jidOf(user.getNodeId()), "", true, false));
        } else {
            question.answered = true;
        }
        if (seenByMe(question) && living) {
            events().onUserLivingReply(questionID);
        } else if (seenByMe(question)) {
            events().onUserEndLiving(questionID);
        }
        return 0;
    }

    /** The local user's role in the webinar: its host, a panelist, or an attendee. */
    public boolean isWebinarHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isHost();
    }

    public boolean isWebinarPanelist() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && !me.isHost() && !me.isViewOnlyUser();
    }

    public boolean isWebinarAttendee() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.isViewOnlyUser();
    }
}
