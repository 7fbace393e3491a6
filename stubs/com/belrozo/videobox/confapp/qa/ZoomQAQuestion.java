package com.belrozo.videobox.confapp.qa;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the native engine's webinar question: its sender and text, whether it is answered
 * or dismissed or being answered live, its answers and who upvoted it. ZoomQAComponent changes it.
 */
public class ZoomQAQuestion {
    private final String itemID;
    private final String senderJID;
    private final String text;
    boolean answered;
    boolean dismissed;
    boolean living;
    final List<ZoomQAAnswer> answers = new ArrayList<>();
    final Set<String> upvoterJIDs = new HashSet<>();

    ZoomQAQuestion(String itemID, String senderJID, String text) {
        this.itemID = itemID;
        this.senderJID = senderJID;
        this.text = text;
    }

    public String getItemID() {
        return itemID;
    }

    public String getSenderJID() {
        return senderJID;
    }

    public String getText() {
        return text;
    }

    public boolean isMarkedAsAnswered() {
        return answered;
    }

    public boolean isMarkedAsDismissed() {
        return dismissed;
    }

    /** Written answers and comments. */
    public boolean hasTextAnswers() {
        for (ZoomQAAnswer answer : answers) {
            if (!answer.isLiveAnswer()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasLiveAnswers() {
        for (ZoomQAAnswer answer : answers) {
            if (answer.isLiveAnswer()) {
                return true;
            }
        }
        return false;
    }
}
