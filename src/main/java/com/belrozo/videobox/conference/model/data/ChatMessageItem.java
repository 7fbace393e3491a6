package com.belrozo.videobox.conference.model.data;

/**
 * A chat message the meeting received: its sender's name, its text, and whether the local user sent it.
 */
public class ChatMessageItem {
    private final String senderName;
    private final String content;
    private final boolean fromMyself;

    public ChatMessageItem(String senderName, String content, boolean fromMyself) {
        this.senderName = senderName;
        this.content = content;
        this.fromMyself = fromMyself;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getContent() {
        return content;
    }

    public boolean isFromMyself() {
        return fromMyself;
    }
}
