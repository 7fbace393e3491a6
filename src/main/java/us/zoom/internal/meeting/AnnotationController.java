/*
 * Wraps annotation for SDK callers. Query methods read flags that ZoomMeetingSDKAnnotationHelper
 * writes into one-element arrays, while drawing actions go to SDKAnnotationManager once the
 * conference is ready and annotation is not blocked. Share events about annotation support are
 * passed on to the registered InMeetingAnnotationListener instances. The share listener is
 * registered in the constructor and again on each addListener, and it is dropped once the listener
 * list empties. Conference user-status events feed handleUserStatus, which keeps the node id that
 * canDoAnnotation, and through it startAnnotation, hands to the native check.
 */
package us.zoom.internal.meeting;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKShareUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.helper.WhiteboardNoticeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;
import us.zoom.sdk.InMeetingAnnotationController;
import us.zoom.sdk.MobileRTCSDKError;

/**
 * Registers for conference and share events on construction. currentNodeId is the active sharer's
 * node id, taken at construction and then from each status 63 event; canDoAnnotation passes it on.
 */
public class AnnotationController implements InMeetingAnnotationController {
  /**
   * Stays 0 until handleUserStatus runs. It can become -1 when the user for a status-63 event is
   * not found, because that status bypasses the -1 rejection.
   */
  private long currentNodeId = 0L;

  /**
   * Holds only what addListener adds, which is why dispatch can cast each entry to
   * InMeetingAnnotationListener.
   */
  private ListenerList listeners = new ListenerList();

  public AnnotationController() {
    // Field initializers run before the constructor body, so confUiListener and shareUiListener
    // are already built when they are registered here.
    SDKConfUIEventHandler.getInstance().addListener(confUiListener);
    SDKShareUIEventHandler.getInstance().addListener(shareUiListener);
    // Seeds currentNodeId from the user sharing at construction time, so canDoAnnotation has a
    // node id before any status event arrives.
    handleUserStatus(63, ZoomMeetingSDKShareHelper.getInstance().getActiveShareUserId());
  }

  @Override
  public void addListener(InMeetingAnnotationListener inMeetingAnnotationListener) {
    listeners.add(inMeetingAnnotationListener);

    // Re-adds the share listener because removeListener drops it once the list empties; adding a
    // listener after that restores dispatch.
    SDKShareUIEventHandler.getInstance().addListener(shareUiListener);
  }

  @Override
  public boolean canDisableViewerAnnotation() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return false;
    }

    // The native call writes its answer into slot 0. If it leaves the slot untouched, the result
    // is false.
    boolean[] supported = new boolean[1];
    ZoomMeetingSDKAnnotationHelper.getInstance().canDisableViewerAnnotation(supported);
    return supported[0];
  }

  @Override
  public boolean canDoAnnotation() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return false;
    }

    boolean[] supported = new boolean[1];
    // currentNodeId selects which sharer's content the native check judges.
    ZoomMeetingSDKAnnotationHelper.getInstance().canDoAnnotation(supported, currentNodeId);
    return supported[0];
  }

  @Override
  public MobileRTCSDKError clear() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    // isAnnotationEnabled repeats the conference-ready check, then fails when MeetingStateHelper
    // reports annotation blocked.
    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().clear() ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public MobileRTCSDKError disableViewerAnnotation(boolean disableViewerAnnotation) {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return SDKErrorConverter.toSDKError(ZoomMeetingSDKAnnotationHelper.getInstance().disableViewerAnnotation(disableViewerAnnotation));
  }

  @Override
  public String getAnnotationLegalNoticesExplained() {
    if (!MeetingStateHelper.isInMeeting(false)) {
      return "";
    }

    // Index 1 holds the resource id for the explanation, and index 0 holds the id for the prompt.
    // An id of 0 yields an empty string instead of a resource lookup.
    int[] idArr = WhiteboardNoticeHelper.getLegalNoticeStringIds();

    int textID = idArr[1];
    return textID == 0
        ? "" : VideoBoxApplication.getNonNullInstance().getString(textID);
  }

  @Override
  public String getAnnotationLegalNoticesPrompt() {
    if (!MeetingStateHelper.isInMeeting(false)) {
      return "";
    }

    int[] idArr = WhiteboardNoticeHelper.getLegalNoticeStringIds();

    int textID = idArr[0];
    return textID == 0
        ? "" : VideoBoxApplication.getNonNullInstance().getString(textID);
  }

  @Override
  public boolean isAnnotationLegalNoticeAvailable() {
    // Unlike the other queries, this one and isPresenter run without any meeting-state check.
    return ZoomMeetingSDKAnnotationHelper.getInstance().isAnnotationLegalNoticeAvailable();
  }

  @Override
  public boolean isPresenter() {
    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().isPresenter();
  }

  @Override
  public boolean isViewerAnnotationDisabled() {
    // Outside a ready conference this reports true, which is the opposite default to the can*
    // queries, which report false there.
    if (!MeetingStateHelper.isConfReady(false)) {
      return true;
    }

    boolean[] disabled = new boolean[1];
    ZoomMeetingSDKAnnotationHelper.getInstance().isViewerAnnotationDisabled(disabled);
    return disabled[0];
  }

  @Override
  public MobileRTCSDKError redo() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().redo() ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public void removeListener(InMeetingAnnotationListener inMeetingAnnotationListener) {
    listeners.remove(inMeetingAnnotationListener);

    // The share listener is removed only when no caller listener remains. The conference listener
    // is not touched here.
    if (listeners.size() <= 0) {
      SDKShareUIEventHandler.getInstance().removeListener(shareUiListener);
    }
  }

  @Override
  public MobileRTCSDKError setToolColor(int colorRGB) {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().setToolColor(colorRGB) ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public MobileRTCSDKError setToolType(AnnotationToolType annotationToolType) {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    // Any tool other than spotlight passes this check whatever the share status is.
    if (ZoomMeetingSDKShareHelper.getInstance().getShareStatus() != 2
        && annotationToolType == AnnotationToolType.ANNO_TOOL_TYPE_SPOTLIGHT) {
      // Spotlight is only available in this share state
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().setToolType(toAnnoToolType(annotationToolType)) ?
        MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public MobileRTCSDKError setToolWidth(int width) {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().setToolWidth(width) ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public MobileRTCSDKError startAnnotation() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!AnnotationStateHelper.isMeetingUiReady()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    // This is the only check tied to currentNodeId, so starting depends on the node id kept from
    // the last status-63 event or from construction.
    if (!canDoAnnotation()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().startAnnotation() ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public MobileRTCSDKError stopAnnotation() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    // Unlike startAnnotation, stopping skips the UI-readiness and canDoAnnotation checks.
    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().stopAnnotation() ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  @Override
  public MobileRTCSDKError undo() {
    if (!MeetingStateHelper.isConfReady(false)) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    if (!isAnnotationEnabled()) {
      return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
    }

    return com.belrozo.videobox.sdk.SDKAnnotationManager.getInstance().undo() ? MobileRTCSDKError.SDKERR_SUCCESS :
        MobileRTCSDKError.SDKERR_OTHER_ERROR;
  }

  /**
   * Returns the result of handleUserStatus to the event handler: false only when a non-63 status
   * names an unknown user.
   */
  private SDKConfUIEventHandler.ISDKConfUIListener confUiListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
    @Override
    public boolean onUserStatusChanged(int status, long userId, int action) {
      return handleUserStatus(status, userId);
    }
  };

  private SDKShareUIEventHandler.ISDKShareUIEventListener shareUiListener = new SDKShareUIEventHandler.SimpleSDKShareUIEventListener() {
    @Override
    public void OnShareSourceAnnotationSupportPropertyChanged(long shareSourceID, boolean isSupport) {
      // getAll may return null, in which case no listener is called.
      IListener[] listenerArr = listeners.getAll();
      if (listenerArr != null) {
        for (IListener listener : listenerArr) {
          InMeetingAnnotationListener l =  (InMeetingAnnotationListener) listener;
          l.onAnnotationSupportChanaged((int)shareSourceID, isSupport);
        }
      }
    }
  };

  /**
   * Worked cases: status 63 with an unknown user stores -1 and returns true. Status 5 with an
   * unknown user returns false. Status 5 with a known user returns true and leaves currentNodeId
   * unchanged.
   */
  private boolean handleUserStatus(int status, long userId) {
    long nodeId = getParticipantNodeId(userId);
    if (nodeId == -1 && status != 63) {
      return false;
    }

    // status 63 updates the node id used for annotation checks
    if (status == 63) {
      currentNodeId = nodeId;
    }

    return true;
  }

  /**
   * Returns -1 when the participant helper finds no user for the id.
   */
  private long getParticipantNodeId(long userId) {
    CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
    long nodeId = -1L;
    if (user != null) {
      nodeId = user.getNodeId();
    }
    return nodeId;
  }


  /**
   * Maps the SDK tool enum onto the internal one. ANNO_TOOL_NONE_DRAWING becomes the multi flat
   * pen, and any unlisted value falls back to the pen. A null type throws NullPointerException at
   * the switch, as Java enum switches do.
   */
  private AnnoToolType toAnnoToolType(AnnotationToolType annotationToolType) {
    AnnoToolType type;
    switch (annotationToolType) {
      case ANNO_TOOL_TYPE_PEN:
        type = AnnoToolType.ANNO_TOOL_TYPE_PEN;
        break;
      case ANNO_TOOL_NONE_DRAWING:
        type = AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN;
        break;
      case ANNO_TOOL_TYPE_HIGHLIGHTER:
        type = AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER;
        break;
      case ANNO_TOOL_TYPE_SPOTLIGHT:
        type = AnnoToolType.ANNO_TOOL_TYPE_SPOTLIGHT;
        break;
      case ANNO_TOOL_TYPE_ERASER:
        type = AnnoToolType.ANNO_TOOL_TYPE_ERASER;
        break;
      case ANNO_TOOL_TYPE_AUTO_ARROW2:
        type = AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW2;
        break;
      default:
        type = AnnoToolType.ANNO_TOOL_TYPE_PEN;
    }
    return type;
  }

  /**
   * Returns true only when the conference is ready and annotation is not blocked.
   */
  private boolean isAnnotationEnabled() {
    if(!MeetingStateHelper.isConfReady(false)){
      return false;
    }

    if (MeetingStateHelper.isAnnotationBlocked()) {
      return false;
    }

    return true;
  }
}
