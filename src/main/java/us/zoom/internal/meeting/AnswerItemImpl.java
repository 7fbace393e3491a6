/*
 * Wraps one Q&A answer object and exposes its fields, returning empty defaults whenever the
 * wrapped answer is absent or has been cleared. The question and item IDs are copied at
 * construction, so the package-private readers keep returning them after clearAnswer while the
 * public getters fall back to blank values. Sender queries go through the conference's Q&A
 * component, which turns the answer's sender JID into a display name or a self check.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.qa.ZoomQAAnswer;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;

import us.zoom.sdk.IAnswerItem;

public class AnswerItemImpl implements IAnswerItem {
    private ZoomQAAnswer answer;

    private String questionID;

    private String itemID;

    public AnswerItemImpl() {
        
    }

    /**
     * A null answer leaves both cached IDs null as well.
     */
    public AnswerItemImpl(ZoomQAAnswer answer) {
        this.answer = answer;
        if (answer != null) {
            questionID = answer.getQuestionID();
            itemID = answer.getItemID();
        }
    }

    String readItemID() {
        return itemID;
    }

    String readQuestionID() {
        return questionID;
    }

    /**
     * Only the live reference is dropped; the cached IDs survive for readItemID and
     * readQuestionID.
     */
    void clearAnswer() {
        this.answer = null;
    }

    @Override
    public String getAnswerID() {
        if (answer == null) {
            // An absent answer gives an empty string here, but null from getQuestionID.
            return "";
        }
        return answer.getItemID();
    }

    @Override
    public String getQuestionID() {
        if (answer == null) {
            return null;
        }
        return answer.getQuestionID();
    }

    @Override
    public String getSenderName() {
        if (answer == null) {
            return null;
        }
        ZoomQAComponent qaComponent = ConfContextHolder.getInstance().getConfInst().getQAComponent();
        if (qaComponent == null) {
            return null;
        }
        String senderJID = answer.getSenderJID();
        if (TextUtils.isEmpty(senderJID)) {
            return null;
        }
        // For the user's own answer the name is the local user's screen name; if the conference or
        // local user cannot be obtained, control falls through to the JID lookup below.
        if (qaComponent.isJIDMyself(senderJID)) {
            IConfInst confInst = ConfContextHolder.getInstance().getConfInst();
            if (confInst != null) {
                CmmUser me = confInst.getMyself();
                if (me != null) {
                    return me.getScreenName();
                }
            }
        }
        return qaComponent.getUserNameByJID(senderJID);
    }

    @Override
    public int getState() {
        if (answer == null) {
            return 0;
        }
        return answer.getState();
    }

    @Override
    public String  getText() {
        if (answer == null) {
            return null;
        }
        return answer.getText();
    }

    @Override
    public long getTimeStamp() {
        if (answer == null) {
            return 0;
        }
        return answer.getTimeStamp();
    }

    @Override
    public boolean isLiveAnswer() {
        if (answer == null) {
            return false;
        }
        return answer.isLiveAnswer();
    }

    @Override
    public boolean isPrivate() {
        if (answer == null) {
            return false;
        }
        return answer.isPrivate();
    }

    @Override
    public boolean isSenderMyself() {
        if (answer == null) {
            return false;
        }
        ZoomQAComponent qaComponent = ConfContextHolder.getInstance().getConfInst().getQAComponent();
        if (qaComponent == null) {
            return false;
        }
        String senderJID = answer.getSenderJID();
        // A null or empty sender JID counts as not sent by this user.
        if (TextUtils.isEmpty(senderJID)) {
            return false;
        }
        return qaComponent.isJIDMyself(senderJID);
    }

}
