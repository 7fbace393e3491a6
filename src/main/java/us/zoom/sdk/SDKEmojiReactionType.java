/*
 * The emoji reactions: six kinds, plus None.
 */
package us.zoom.sdk;

public enum SDKEmojiReactionType {
    None,
    Clap,
    Thumbsup,
    Heart,
    Joy,
    Openmouth,
    Tada
}
