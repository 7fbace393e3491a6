/*
 * Implements the in-meeting sharing API: it starts and stops screen, view and session sharing
 * through the native share helper, answers share state queries, and turns conference and share UI
 * events into InMeetingShareListener callbacks. Each share start goes through the in-meeting
 * check, the share-disabled check and canStartShare before any native call. Stops first release
 * local screen capture or the shared view, then ask native code to stop. The shareView field is
 * set by startShareViewContent and is stopped and cleared by stopShareView or by conference status
 * 1. Sharing status events are posted to the main thread, while user and setting events are
 * dispatched on the calling thread.
 */
package us.zoom.internal.meeting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.sdk.ScreenShareManager;
import com.belrozo.videobox.share.ShareContentManager;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.internal.AnnotationStateHelper;
import us.zoom.internal.SDKAnnotationConfig;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKShareUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.helper.WhiteboardNoticeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKParticipantHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;
import us.zoom.sdk.InMeetingShareController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.MobileRTCShareView;
import us.zoom.sdk.ShareSettingType;
import us.zoom.sdk.SharingStatus;

public class ShareController implements InMeetingShareController {

    /**
     * notifySharingStatus uses this main-looper handler, so listeners get onSharingStatus on the
     * UI thread no matter which thread raised the event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ListenerList listeners = new ListenerList();
    /**
     * The view currently being shared. While it is non-null, another startShareViewContent call is
     * rejected with SDKERR_INVALID_PARAMETER.
     */
    private MobileRTCShareView shareView;
    private SDKConfUIEventHandler.ISDKConfUIListener confUIListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int status, long userId, int action) {
            return notifyShareUserEvent(status, userId);
        }

        @Override
        public boolean onConfStatusChanged2(int status, long result) {
            // On conference status 1, a running view share is stopped and the field is cleared, so
            // a later startShareViewContent is not rejected.
            if (status == 1 && shareView != null) {
                shareView.stop();
                shareView = null;
            }
            return true;
        }

        @Override
        public void onAnnotateShutDown() {
            // Annotation start-up and shut-down events reach the screen share manager only when
            // annotation is enabled and isSharingScreen is true.
            if (!SDKAnnotationConfig.isAnnotationEnabled()) {
                return;
            }
            if (isSharingScreen()) {
                ScreenShareManager.getInstance().onAnnotateShutDown();
            }
        }

        @Override
        public void onAnnotateStartedUp(boolean isHost, long grantId) {
            if (!SDKAnnotationConfig.isAnnotationEnabled()) {
                return;
            }
            if (isSharingScreen()) {
                ScreenShareManager.getInstance().onAnnotateStartedUp(isHost, grantId);
            }
        }
    };
    /**
     * Maps each share UI callback to a SharingStatus. Source and user ids are turned into node
     * ids, which are -1 for an unknown participant. Events about this client use the local user's
     * node id and are skipped when that user is null.
     */
    private SDKShareUIEventHandler.ISDKShareUIEventListener shareUIListener = new SDKShareUIEventHandler.SimpleSDKShareUIEventListener() {
        @Override
        public void OnShareSettingTypeChanged(int shareType) {
            notifyShareSettingChanged(shareType);
        }

        @Override
        public void OnShareSourceClosed(long sharesourceId) {
            notifySharingStatus(SharingStatus.Sharing_Other_Share_End, getUserNodeId(sharesourceId));
        }

        @Override
        public void OnNewShareSourceViewable(long sharesourceId) {
            notifySharingStatus(SharingStatus.Sharing_Other_Share_Begin, getUserNodeId(sharesourceId));
        }

        @Override
        public void OnStartReceivingShareContent(long userId) {
            notifySharingStatus(SharingStatus.Sharing_View_Other_Sharing, getUserNodeId(userId));
        }

        @Override
        public void OnStartSendShare() {
            CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
            if (me != null) {
                notifySharingStatus(SharingStatus.Sharing_Self_Send_Begin, me.getNodeId());
            }
        }

        @Override
        public void OnStopSendShare() {
            CmmUser me = ZoomMeetingSDKBridgeHelper.getInstance().getMyself();
            if (me != null) {
                notifySharingStatus(SharingStatus.Sharing_Self_Send_End, me.getNodeId());
            }
        }

        @Override
        public void OnShareSourceSendStatusChanged(long shareSourceId, boolean paused) {
            notifySharingStatus(paused ? SharingStatus.Sharing_Pause : SharingStatus.Sharing_Resume, getUserNodeId(shareSourceId));
        }
    };

    public ShareController() {
        SDKConfUIEventHandler.getInstance().addListener(confUIListener);
    }

    @Override
    public void addListener(InMeetingShareListener listener) {
        listeners.add(listener);
        // The share UI listener is registered here rather than in the constructor, so sharing
        // status and setting events arrive only after a listener has been added.
        SDKShareUIEventHandler.getInstance().addListener(shareUIListener);
    }

    @Override
    public Bitmap getShareBitmap() {
        // Returns null when meeting UI should be skipped. Otherwise the bitmap comes from the
        // content share manager while it is sharing, and from the conference component manager
        // when it is not.
        if (AnnotationStateHelper.shouldSkipMeetingUi()) {
            return null;
        }
        if (ShareContentManager.getInstance().isSharing()) {
            return ShareContentManager.getInstance().getShareBitmap();
        }
        return ZMConfComponentMgr.getInstance().getShareBitmap();
    }

    @Override
    public String getWhiteboardLegalNoticesExplained() {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return "";
        }
        // Element 1 holds the string resource id of the explained notice and element 0 that of the
        // prompt. A 0 id gives an empty string instead of a resource lookup.
        int[] noticeInfos = WhiteboardNoticeHelper.getLegalNoticeStringIds();
        if (noticeInfos[1] != 0) {
            return VideoBoxApplication.getNonNullInstance().getString(noticeInfos[1]);
        }
        return "";
    }

    @Override
    public String getWhiteboardLegalNoticesPrompt() {
        if (!MeetingStateHelper.isInMeeting(false)) {
            return "";
        }
        int[] noticeInfos = WhiteboardNoticeHelper.getLegalNoticeStringIds();
        if (noticeInfos[0] != 0) {
            return VideoBoxApplication.getNonNullInstance().getString(noticeInfos[0]);
        }
        return "";
    }

    @Override
    public boolean isOtherSharing() {
        // Uses isInMeeting(false), unlike most methods here, which call the no-argument form.
        if (!MeetingStateHelper.isInMeeting(false)) {
            return false;
        }
        return ZoomMeetingSDKShareHelper.getInstance().getShareStatus() == 3;//Other Sharing
    }

    @Override
    public boolean isSenderSupportAnnotation(long senderId) {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        // The native call writes its answer into this one-element array. The element starts as
        // false, so false is returned if nothing is written.
        boolean[] result = new boolean[1];
        ZoomMeetingSDKAnnotationHelper.getInstance().isSenderSupportAnnotation(result, senderId);
        return result[0];
    }

    @Override
    public boolean isShareLocked() {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        boolean[] result = new boolean[1];
        ZoomMeetingSDKShareHelper.getInstance().isShareLocked(result);
        return result[0];
    }

    @Override
    public boolean isSharingOut() {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return ZoomMeetingSDKShareHelper.getInstance().getShareStatus() == 2;
    }

    @Override
    public boolean isSharingScreen() {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        // True only when the share status is 2 and either screen capture or content sharing is
        // running.
        return isSharingOut() && (ScreenShareManager.getInstance().isScreenSharing() || ShareContentManager.getInstance().isSharing());
    }

    @Override
    public boolean isWhiteboardLegalNoticeAvailable() {
        // Unlike the other queries, this one makes no meeting check first.
        return ZoomMeetingSDKAnnotationHelper.getInstance().isWhiteboardLegalNoticeAvailable();
    }

    @Override
    public MobileRTCSDKError lockShare(boolean isLocked) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        // True locks and false unlocks, and both native results go through the same error
        // conversion.
        return SDKErrorConverter.toSDKError(isLocked ? ZoomMeetingSDKShareHelper.getInstance().lockShare() : ZoomMeetingSDKShareHelper.getInstance().unlockShare());
    }

    @Override
    public void removeListener(InMeetingShareListener listener) {
        listeners.remove(listener);
    }

    @Override
    public MobileRTCSDKError startShareScreenContent() {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(MeetingStateHelper.isShareDisabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The checks run in a fixed order. Not being in a meeting gives SDKERR_WRONG_USEAGE. A
        // disabled share or a failed native permission check gives SDKERR_NO_PERMISSION.
        if (!canStartShare()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        boolean isStartShareSuccessful = startShareInternal();
        // Runs whatever startShareInternal returned, and tells the screen share manager that
        // content has started when screen capture is already active.
        if (ScreenShareManager.getInstance().isScreenSharing()) {
            ScreenShareManager.getInstance().onShareContentStarted();
        }
        return isStartShareSuccessful ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }


    @Override
    public MobileRTCSDKError startShareScreenSession(Intent data) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(MeetingStateHelper.isShareDisabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!canStartShare()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // The Intent is checked only after the permission checks. For example, a null Intent in a
        // meeting with sharing disabled reports SDKERR_NO_PERMISSION, not
        // SDKERR_INVALID_PARAMETER.
        if (data == null) {
            return  MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // A share session is opened first, and any failure from it becomes SDKERR_OTHER_ERROR.
        // Screen capture starts only after the session succeeds.
        MobileRTCSDKError ret = startShareViewSession();
        if (ret != MobileRTCSDKError.SDKERR_SUCCESS) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        ScreenShareManager.getInstance().startScreenShare(data);
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    @Override
    public MobileRTCSDKError startShareViewContent(MobileRTCShareView shareView) {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(MeetingStateHelper.isShareDisabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!canStartShare()) {
            return  MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // Only one view may be shared at a time. The field is set before the native start, so
        // stopShareView and conference status 1 can stop the view.
        if (this.shareView != null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        this.shareView = shareView;
        boolean isStartShareSuccessful = startShareInternal();
        // The view is started whether or not the native start succeeded. The returned error
        // reflects only the native result.
        shareView.start(true);
        return isStartShareSuccessful ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError startShareViewSession() {
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(MeetingStateHelper.isShareDisabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!canStartShare()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // A null share object from the default conference instance gives SDKERR_OTHER_ERROR before
        // any native call is made.
        ShareSessionMgr shareSessionMgr = ConfContextHolder.getInstance().getDefaultConfInst().getShareObj();
        if (shareSessionMgr == null) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        } else {
            if (SDKErrorConverter.isSuccess(ZoomMeetingSDKShareHelper.getInstance().startShareSession())) {
                // After a successful native start, the session's attendee-annotate-disable flag is
                // copied into the annotation helper.
                boolean disableToolbar = shareSessionMgr.getAnnotationSession().getAttendeeAnnotateDisable();
                ZoomMeetingSDKAnnotationHelper.getInstance().setAttendeeAnnotateDisable(disableToolbar);
                return MobileRTCSDKError.SDKERR_SUCCESS;
            } else {
                return MobileRTCSDKError.SDKERR_OTHER_ERROR;
            }
        }
    }

    @Override
    public MobileRTCSDKError stopShareScreen() {
        // Local screen capture is stopped before the meeting checks, so it ends even when the
        // method then returns an error.
        if (ScreenShareManager.getInstance().isScreenSharing()) {
            ScreenShareManager.getInstance().stopScreenShare();
        }
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(MeetingStateHelper.isShareDisabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        // stopShare issues the native stopShare, and a 0 return counts as success.
        return stopShare() ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError stopShareView() {
        if (shareView != null) {
            shareView.stop();
            shareView = null;
        }
        if(!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if(MeetingStateHelper.isShareDisabled()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        return stopShare() ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * Returns true without notifying anyone when dispatch is disabled. Returns false only for an
     * unknown user with a status other than 63.
     */
    private boolean notifyShareUserEvent(int status, long userId) {
        if (MeetingStateHelper.isEventDispatchDisabled()) {
            return true;
        }
        long userNodeId = getUserNodeId(userId);
        // Unknown users are only let through for active share user changes (63)
        if (userNodeId == -1L) {
            if (status != 63) {
                return false;
            }
        }

        IListener[] listenerlist = listeners.getAll();
        if (listenerlist != null) {
            for (final IListener iListener : listenerlist) {
                InMeetingShareListener listener = (InMeetingShareListener) iListener;
                switch (status) {
                    case 63:
                        // A user id of 0 is reported as 0 rather than the -1 a failed lookup
                        // gives. Any other id is reported as its node id, so an unknown nonzero id
                        // gives -1.
                        listener.onShareActiveUser(userId == 0 ? 0 : userNodeId);
                        break;
                    case 64:
                        listener.onShareUserReceivingStatus(userNodeId);
                        break;
                }
            }
        }
        return true;
    }

    private void notifyShareSettingChanged(int shareType) {
        IListener[] listeners = this.listeners.getAll();
        if (null != listeners) {
            ShareSettingType type = ShareSettingType.UNKNOWN;
            // Translates the native setting code: 0 gives HOST_GRAB, 1 LOCK_SHARE, 2 ANYONE_GRAB
            // and 3 MULTI_SHARE. Any other value stays UNKNOWN, and every listener gets the same
            // type.
            switch(shareType) {
                case 0:
                    type = ShareSettingType.HOST_GRAB;
                    break;
                case 3:
                    type = ShareSettingType.MULTI_SHARE;
                    break;
                case 2:
                    type = ShareSettingType.ANYONE_GRAB;
                    break;
                case 1:
                    type = ShareSettingType.LOCK_SHARE;
                    break;
            }

            for(IListener l : listeners) {
                InMeetingShareListener listener = (InMeetingShareListener) l;
                listener.onShareSettingTypeChanged(type);
            }
        }
    }

    private long getUserNodeId(long userId) {
        CmmUser user = ZoomMeetingSDKParticipantHelper.getInstance().getUserById(userId);
        if (null != user) {
            return user.getNodeId();
        }
        return -1L;
    }

    private void notifySharingStatus(SharingStatus status, long userNodeId) {
        // The array is read here and handed to the posted Runnable, which walks it later on the
        // main thread. Nothing is posted when the array is null.
        IListener[] snapshot = listeners.getAll();
        if (snapshot != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (final IListener iListener : snapshot) {
                        InMeetingShareController.InMeetingShareListener listener = (InMeetingShareController.InMeetingShareListener) iListener;
                        listener.onSharingStatus(status, userNodeId);
                    }
                }
            });
        }
    }

    private boolean stopShare() {
        return ZoomMeetingSDKShareHelper.getInstance().stopShare() == 0;
    }

    /**
     * Repeats the meeting check, so the method gives false by itself outside a meeting, then asks
     * native code whether a share may start.
     */
    private boolean canStartShare() {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        return SDKErrorConverter.isSuccess(ZoomMeetingSDKShareHelper.getInstance().checkCanStartShare());
    }

    private boolean startShareInternal() {
        if(!MeetingStateHelper.isInMeeting()) {
            return false;
        }
        // Starts the native share with both boolean arguments false and returns the boolean the
        // native call gives.
        return ZoomMeetingSDKShareHelper.getInstance().startShare(false, false);
    }
}
