package com.belrozo.videobox.conference.model.data;

/**
 * A closed caption that a captioner typed.
 */
public class CCMessageReceivedEvent {
    private final String text;

    public CCMessageReceivedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
