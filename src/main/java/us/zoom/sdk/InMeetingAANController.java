package us.zoom.sdk;

import androidx.fragment.app.FragmentActivity;

/**
 * The panel of the apps that have access to the meeting's content (AAN).
 */
public interface InMeetingAANController {
    MobileRTCSDKError showAANPanel(FragmentActivity activity);

    MobileRTCSDKError hideAANPanel();
}
