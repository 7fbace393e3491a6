package com.belrozo.videobox.conference.viewmodel.common.events;

import java.util.List;

/**
 * The chat messages to show as toasts: up to ten of others, oldest first.
 */
public class ChatMessagesEvent {
    private final boolean largeGroup;
    private final List<com.belrozo.videobox.conference.model.data.ChatMessageItem> messages;

    public ChatMessagesEvent(boolean largeGroup, List<com.belrozo.videobox.conference.model.data.ChatMessageItem> messages) {
        this.largeGroup = largeGroup;
        this.messages = messages;
    }

    public boolean isLargeGroup() {
        return largeGroup;
    }

    public List<com.belrozo.videobox.conference.model.data.ChatMessageItem> getMessages() {
        return messages;
    }
}
