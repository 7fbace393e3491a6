package com.belrozo.videobox.confapp.qa;

/**
 * Stand-in for the native engine's answer to a webinar question: written, live or a comment, with
 * its sender and time (in seconds). Every answer is delivered as it is sent (state 0).
 */
public class ZoomQAAnswer {
    private final String itemID;
    private final String questionID;
    private final String senderJID;
    private final String text;
    private final long timeStamp = System.currentTimeMillis() / 1000;
    private final boolean liveAnswer;
    private final boolean privateAnswer;

    ZoomQAAnswer(String itemID, String questionID, String senderJID, String text, boolean liveAnswer, boolean privateAnswer) {
        this.itemID = itemID;
        this.questionID = questionID;
        this.senderJID = senderJID;
        this.text = text;
        this.liveAnswer = liveAnswer;
        this.privateAnswer = privateAnswer;
    }

    public String getItemID() {
        return itemID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getSenderJID() {
        return senderJID;
    }

    public String getText() {
        return text;
    }

    public int getState() {
        return 0;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isLiveAnswer() {
        return liveAnswer;
    }

    public boolean isPrivate() {
        return privateAnswer;
    }
}
