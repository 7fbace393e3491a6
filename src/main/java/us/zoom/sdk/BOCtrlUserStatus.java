package us.zoom.sdk;

/**
 * Where a participant stands with the breakout rooms; the engine's codes are the ordinals.
 */
public enum BOCtrlUserStatus {
    BO_CTRL_USER_STATUS_UNASSIGNED,
    BO_CTRL_USER_STATUS_ASSIGNED_NOT_JOIN,
    BO_CTRL_USER_STATUS_IN_BO,
    BO_CTRL_USER_STATUS_UNKNOWN
}
