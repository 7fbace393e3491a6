package us.zoom.sdk;

/**
 * Emoji reactions: sending one, and the one event that gets everyone's reactions.
 */
public interface IEmojiReactionController {
    boolean isEmojiReactionEnabled();

    MobileRTCSDKError sendEmojiReaction(SDKEmojiReactionType reactionType);

    void setEvent(IEmojiReactionControllerEvent event);
}
