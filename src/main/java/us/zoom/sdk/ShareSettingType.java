package us.zoom.sdk;

/**
 * Who may share: only the host may take over a share, no one but the host may share (locked),
 * anyone may take over, or several may share at once.
 */
public enum ShareSettingType {
    HOST_GRAB,
    LOCK_SHARE,
    ANYONE_GRAB,
    MULTI_SHARE,
    UNKNOWN
}
