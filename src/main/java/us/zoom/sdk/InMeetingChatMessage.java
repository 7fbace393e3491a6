/*
 * A plain mutable bean: each field has one getter and one setter that copy the value as it is,
 * with no checks, so unset fields keep Java's defaults of null, 0 or false.
 */
package us.zoom.sdk;

/**
 * A chat message of the meeting.
 */
public class InMeetingChatMessage {
    /**
     * This stays null until setChatMessageType is called.
     */
    private ZoomSDKChatMessageType chatMessageType;
    private String msgId;
    /**
     * The sender and receiver ids are longs, the same type as the user id that
     * InMeetingChatController.sendChatToUser takes.
     */
    private long senderUserId;
    private String senderDisplayName;
    private long receiverUserId;
    private String receiverDisplayName;
    private String content;
    /**
     * No unit or clock is fixed here; the value is stored as it is given.
     */
    private long time;
    /**
     * The three group flags match MobileRTCChatGroup's All, Panelists and waiting-room groups.
     * Each setter changes only its own flag, so nothing here stops several flags from being true
     * at once, or a flag from being true alongside a receiver.
     */
    private boolean chatToAll;
    private boolean chatToAllPanelist;
    private boolean chatToWaitingroom;

    public ZoomSDKChatMessageType getChatMessageType() {
        return chatMessageType;
    }

    public void setChatMessageType(ZoomSDKChatMessageType chatMessageType) {
        this.chatMessageType = chatMessageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getSenderDisplayName() {
        return senderDisplayName;
    }

    public void setSenderDisplayName(String senderDisplayName) {
        this.senderDisplayName = senderDisplayName;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public String getReceiverDisplayName() {
        return receiverDisplayName;
    }

    public void setReceiverDisplayName(String receiverDisplayName) {
        this.receiverDisplayName = receiverDisplayName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isChatToAll() {
        return chatToAll;
    }

    public void setChatToAll(boolean chatToAll) {
        this.chatToAll = chatToAll;
    }

    public boolean isChatToAllPanelist() {
        return chatToAllPanelist;
    }

    public void setChatToAllPanelist(boolean chatToAllPanelist) {
        this.chatToAllPanelist = chatToAllPanelist;
    }

    public boolean isChatToWaitingroom() {
        return chatToWaitingroom;
    }

    public void setChatToWaitingroom(boolean chatToWaitingroom) {
        this.chatToWaitingroom = chatToWaitingroom;
    }
}
