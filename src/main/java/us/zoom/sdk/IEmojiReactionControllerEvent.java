/*
 * Registered with IEmojiReactionController.setEvent, each call names the reacting user and the
 * reaction.
 */
package us.zoom.sdk;

public interface IEmojiReactionControllerEvent {
    void onEmojiReactionReceived(long userId, SDKEmojiReactionType type);
}
