package com.belrozo.videobox.conference.viewmodel.common.events;

import com.belrozo.videobox.conference.model.data.ChatMessageItem;

import java.util.List;

/**
 * The chat messages to show as toasts: up to ten of others, oldest first.
 */
public class ChatMessagesEvent {
    private final boolean largeGroup;
    private final List<ChatMessageItem> messages;

    public ChatMessagesEvent(boolean largeGroup, List<ChatMessageItem> messages) {
        this.largeGroup = largeGroup;
        this.messages = messages;
    }

    public boolean isLargeGroup() {
        return largeGroup;
    }

    public List<ChatMessageItem> getMessages() {
        return messages;
    }
}
