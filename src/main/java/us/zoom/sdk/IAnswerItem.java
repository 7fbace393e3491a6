package us.zoom.sdk;

/**
 * An answer to a question of a webinar's Q&A: written, live or a comment.
 */
public interface IAnswerItem {
    String getAnswerID();

    String getQuestionID();

    String getSenderName();

    String getText();

    int getState();

    long getTimeStamp();

    boolean isLiveAnswer();

    boolean isPrivate();

    boolean isSenderMyself();
}
