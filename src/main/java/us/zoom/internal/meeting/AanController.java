/*
 * Exposes the AAN panel to SDK callers. Availability needs an active meeting plus the support flag
 * from ZoomMeetingSDKAppSignalHelper. Showing and hiding each check meeting state, UI readiness
 * and availability before handing off to AanPanelHelper.
 */
package us.zoom.internal.meeting;

import androidx.fragment.app.FragmentActivity;

import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.aan.AanPanelHelper;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAppSignalHelper;
import us.zoom.sdk.InMeetingAANController;
import us.zoom.sdk.MobileRTCSDKError;

public class AanController implements InMeetingAANController {
  /**
   * Returns false outside a meeting, so the support flag is only queried while in one.
   */
  public boolean isAanAvailable() {
    if (!MeetingStateHelper.isInMeeting(false)) {
      return false;
    }

    return ZoomMeetingSDKAppSignalHelper.getInstance().isAanSupported();
  }

  @Override
  public MobileRTCSDKError hideAANPanel() {
    if (!MeetingStateHelper.isInMeeting(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!AnnotationStateHelper.isMeetingUiReady()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    // isAanAvailable repeats the meeting check made above. Every failed check here maps to
    // SDKERR_WRONG_USEAGE.
    if (!isAanAvailable()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    AanPanelHelper.hidePanel();
    return MobileRTCSDKError.SDKERR_SUCCESS;
  }

  @Override
  public MobileRTCSDKError showAANPanel(FragmentActivity activity) {
    // A null activity is reported as SDKERR_INVALID_PARAMETER before any state check. Unlike
    // hideAANPanel, UI readiness is checked before meeting state here.
    if (activity == null) {
      return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
    }

    if (!AnnotationStateHelper.isMeetingUiReady()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!MeetingStateHelper.isInMeeting(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAanAvailable()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    // A false result from showPanel is the only path to SDKERR_OTHER_ERROR.
    if (!AanPanelHelper.showPanel(activity)) {
      return MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    return MobileRTCSDKError.SDKERR_SUCCESS;
  }
}
