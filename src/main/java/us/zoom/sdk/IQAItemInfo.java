package us.zoom.sdk;

/**
 * A question of a webinar's Q&A.
 */
public interface IQAItemInfo {
    String getQuestionID();

    String getText();

    boolean isSenderMyself();

    boolean isMarkedAsAnswered();

    boolean isMarkedAsDismissed();

    boolean hasTextAnswers();

    boolean hasLiveAnswers();
}
