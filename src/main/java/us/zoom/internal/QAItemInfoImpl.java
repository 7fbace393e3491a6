/*
 * Each getter reads the held question, or returns a fixed default once it is gone. Calling
 * clearQuestion nulls it for good, so later calls return "", null or false.
 */
package us.zoom.internal;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import us.zoom.sdk.IQAItemInfo;

/**
 * Wraps a question of the webinar's Q&A that can be detached with clearQuestion, as
 * AnswerItemImpl wraps an answer. After that the getters return their empty defaults.
 */
public class QAItemInfoImpl implements IQAItemInfo {
    private ZoomQAQuestion question;

    public QAItemInfoImpl(ZoomQAQuestion question) {
        this.question = question;
    }

    public void clearQuestion() {
        // Nothing restores the question after this call.
        this.question = null;
    }

    @Override
    public String getQuestionID() {
        // The id falls back to an empty string, while the text falls back to null.
        return question == null ? "" : question.getItemID();
    }

    @Override
    public String getText() {
        return question == null ? null : question.getText();
    }

    @Override
    public boolean isSenderMyself() {
        // The component is fetched anew on each call; when it is null, the answer is false.
        ZoomQAComponent qaComponent = ConfContextHolder.getInstance().getConfInst().getQAComponent();
        // The null check on question comes first, so getSenderJID is never called on a cleared
        // question.
        return question != null && qaComponent != null && qaComponent.isJIDMyself(question.getSenderJID());
    }

    @Override
    public boolean isMarkedAsAnswered() {
        return question != null && question.isMarkedAsAnswered();
    }

    @Override
    public boolean isMarkedAsDismissed() {
        return question != null && question.isMarkedAsDismissed();
    }

    @Override
    public boolean hasTextAnswers() {
        return question != null && question.hasTextAnswers();
    }

    @Override
    public boolean hasLiveAnswers() {
        return question != null && question.hasLiveAnswers();
    }
}
