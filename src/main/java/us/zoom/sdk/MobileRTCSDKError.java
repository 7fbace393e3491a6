package us.zoom.sdk;

/**
 * The result of an SDK call; the engine's result codes are the ordinals.
 */
public enum MobileRTCSDKError {
    SDKERR_SUCCESS,
    SDKERR_WRONG_USEAGE,
    SDKERR_INVALID_PARAMETER,
    SDKERR_NO_PERMISSION,
    SDKERR_TOO_FREQUENT_CALL,
    SDKERR_OTHER_ERROR,
    SDKERR_UNINITIALIZE,
    SDKERR_SERVICE_FAILED
}
