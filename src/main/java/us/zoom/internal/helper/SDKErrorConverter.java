package us.zoom.internal.helper;

import us.zoom.sdk.MobileRTCSDKError;

/**
 * Turns the engine's result codes into the SDK's errors: the codes are the errors' ordinals, and
 * an unknown code is SDKERR_OTHER_ERROR.
 */
public class SDKErrorConverter {
    private SDKErrorConverter() {
    }

    public static MobileRTCSDKError toSDKError(int code) {
        MobileRTCSDKError[] errors = MobileRTCSDKError.values();
        return code >= 0 && code < errors.length ? errors[code] : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    public static boolean isSuccess(int code) {
        return toSDKError(code) == MobileRTCSDKError.SDKERR_SUCCESS;
    }
}
