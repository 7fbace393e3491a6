package us.zoom.sdk;

/**
 * The parts of a meeting's session whose network status can be queried.
 */
public enum EnumComponentType {
    EnumComponentType_Def,
    EnumComponentType_Chat,
    EnumComponentType_FT,
    EnumComponentType_AUDIO,
    EnumComponentType_VIDEO,
    EnumComponentType_AS
}
