package us.zoom.sdk;

/**
 * Emoji reactions in the meeting.
 */
public interface IEmojiReactionController {
}
