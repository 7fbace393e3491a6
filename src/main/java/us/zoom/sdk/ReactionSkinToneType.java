/*
 * A reaction's skin tone: none, the default, or five shades.
 */
package us.zoom.sdk;

public enum ReactionSkinToneType {
    None,
    Default,
    Light,
    MediumLight,
    Medium,
    MediumDark,
    Dark
}
