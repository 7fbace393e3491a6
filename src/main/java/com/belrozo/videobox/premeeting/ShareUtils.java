/*
 * Static helpers that read and drive screen sharing through the ConfContextHolder singleton. Most
 * of them fetch a ShareSessionMgr from one conference instance and compare its visible or raw
 * share status with fixed values. When there is no share object they return false or null. Others
 * start, stop, pause or resume sharing on the default instance, show focus-mode tips, check
 * whether a cloud-storage share option has a usable URL, and build avatar parameters for the
 * sharing user. A captured bitmap is prepared for sharing by rotating, downscaling and saving it
 * to the temp folder. Methods differ in which instance they read: the default one, the share one,
 * or one picked by type.
 */
package com.belrozo.videobox.premeeting;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.nydus.VideoSize;
import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.gr.GRMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.jni.confinst.IConfContext;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.conference.jni.confinst.IConfStatus;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.confmodel.mgr.ShareModeMgr;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confmodel.mgr.session.SessionInfoMgr;
import com.belrozo.videobox.dialogs.FocusModeHelper;
import com.belrozo.videobox.util.BitmapFileUtil;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.TipMessageHelper;

import java.io.File;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.videomeetings.R;

public class ShareUtils {
    private static final String TAG = "ZmShareUtils";

    /**
     * Returns true only when three things hold: a default conf context exists, the option's
     * service passes its on/off checks, and that service's in-meeting file URL is non-empty.
     */
    public static boolean hasCloudShareUrl(ShareOptionType shareOptionType) {
        IDefaultConfContext confContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (confContext == null) {
            return false;
        }

        boolean hasService = false;

        // Cloud storage options are identified by their position in ShareOptionType
        switch (shareOptionType.ordinal()) {

            // Ordinal 3 pairs with the Dropbox flags. Each service counts as available only when
            // its share is not switched off and its in-meeting flag for index 0 is on.
            case 3:
                hasService = !confContext.isShareDropBoxOFF() && confContext.isDropBoxInMeetingOn(0);
                break;

            case 7:
                hasService = !confContext.isShareOneDriveOFF() && confContext.isOneDriveInMeetingOn(0);
                break;
            case 10:
                hasService = !confContext.isShareGoogleDriveOFF() && confContext.isGoogleDriveInMeeting(0);
                break;

            case 9:
                hasService = !confContext.isShareBoxComOFF() && confContext.isBoxInMeetingOn(0);
                break;
        }

        // Any ordinal other than 3, 7, 9 or 10 leaves hasService false, so such options always
        // give false here.
        if (!hasService) {
            return false;
        }

        String asFileUrl = null;
        // Uses the same ordinals as the switch above, so a URL is fetched only for the service
        // that has just passed its checks.
        switch (shareOptionType.ordinal()) {
            case 3:
                asFileUrl = confContext.getShareDropboxFileInASUrl();
                break;
            case 7:
                asFileUrl = confContext.getShareOneDriveFileInASUrl();
                break;
            case 10:
                asFileUrl = confContext.getShareGoogleDriveFileInASUrl();
                break;
            case 9:
                asFileUrl = confContext.getShareBoxFileInASUrl();
                break;
        }

        return !ZmStringUtils.isEmptyOrNull(asFileUrl);
    }

    /**
     * Shows something only when all of these hold: share focus mode is enabled, the user is not
     * host, the context is valid, and a default share object exists. Focus mode values other than
     * 1 and 2 show nothing.
     */
    public static void showSelfShareFocusTip(@NonNull FragmentManager fm) {
        ZMLog.i(TAG, "checkShowSelfShareMsgUnderShareFocusMode");
        if (!ConfStateHelper.isShareFocusModeEnabled()) {
            return;
        }
        if (ConfStateHelper.isHostRole()) {
            return;
        }
        if (ConfContextHolder.getInstance().isInvalidState()) {
            return;
        }
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getDefaultShareObj();
        if (confShareObj == null) {
            return;
        }
        int focusShareModeType = confShareObj.getShareFocusMode();
        switch (focusShareModeType) {
            case 1:
                // Mode 1 opens the focus-mode dialog with argument 3 instead of a timed tip.
                FocusModeHelper.show(fm, 3);
                break;
            case 2:
                // The tip is keyed by the enum constant's name and shown for 3 * 1000 = 3000 ms.
                // showOtherShareFocusTip uses the same key with different text.
                TipMessageHelper.showTip(fm, TipMessageType.TIP_SHARE_FOCUS_MODE_SHARE_SEEN_BY_ALL.name(), null,
                        VideoBoxApplication.getNonNullInstance().getString(R.string.zm_tip_focus_mode_my_share_can_be_seen_by_anyone_271449), 3 * 1000);
                break;
        }
    }

    /**
     * Reads the instance picked by confInstType, and only visible status 3 counts. Any other
     * status value gives false.
     */
    public static boolean isShareStatusActive(int confInstType) {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getConfInst(confInstType).getShareObj();
        if (confShareObj == null) {
            return false;
        }
        return 3 == confShareObj.getVisibleShareStatus();
    }

    /**
     * Combines three sources: the visible status from the share instance, the own node id from the
     * default instance, and the conf instance type of the current session for the privilege query.
     * It returns false on an invalid context, a missing share object, a status other than 3, or no
     * own user.
     */
    public static boolean hasRemoteControlPrivilege() {
        if (ConfContextHolder.getInstance().isInvalidState()) {
            return false;
        }
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getShareConfInst().getShareObj();
        if (confShareObj == null) {
            return false;
        }
        if (confShareObj.getVisibleShareStatus() != 3) {
            return false;
        }

        IConfInst confInst = ConfContextHolder.getInstance().getDefaultConfInst();
        boolean remoteControlPrivilege = false;
        if (confInst.getMyself() != null) {
            long myNodeID = confInst.getMyself().getNodeId();
            remoteControlPrivilege = confShareObj.hasRemoteControlPrivilegeWithUserId(SessionInfoMgr.getInstance().getCurrentSession().getConfInstType(), myNodeID);
        }
        return remoteControlPrivilege;
    }

    /**
     * Same test as isShareSessionRunning: visible status 3 on the default share object.
     */
    public static boolean isSelfSharing() {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getDefaultShareObj();
        if (confShareObj == null) {
            return false;
        }
        return confShareObj.getVisibleShareStatus() == 3;
    }

    /**
     * Uses the raw getShareStatus(true) rather than the visible status. isRemoteShareStarted makes
     * the same check on the share instance instead of the default one.
     */
    public static boolean isLocalShareStarted() {
        IConfInst confInst = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confInst.getShareObj();
        if (confShareObj == null) {
            return false;
        }
        return 3 == confShareObj.getShareStatus(true);
    }

    public static boolean isRemoteShareStarted() {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getShareConfInst().getShareObj();
        if (confShareObj == null) {
            return false;
        }
        return 3 == confShareObj.getShareStatus(true);
    }

    public static boolean isDirectShareClient() {
        IConfContext confContext = ConfContextHolder.getInstance().getConfContext();
        if (confContext != null) {
            return confContext.isDirectShareClient();
        }
        return false;
    }

    /**
     * True only inside GR, in GR focus mode, with visible status 3 on conf instance type 4.
     * isGRNonFocusShare is the same test with the focus flag inverted.
     */
    public static boolean isShareInGRFocusMode() {
        return GRMgr.getInstance().isInGR()
            && ShareModeMgr.getInstance().isGRFocusMode()
            && ShareUtils.isShareStatusActive(4);
    }

    /**
     * Accepts visible status 3 or 2. Value 2 is the one isShareSessionPaused tests for, so a
     * session with status 2 counts here too.
     */
    public static boolean isShareSessionActive() {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getDefaultShareObj();
        if (confShareObj == null) {
            return false;
        }
        int iShareSessionStatus = confShareObj.getVisibleShareStatus();
        return 3 == iShareSessionStatus || 2 == iShareSessionStatus;
    }

    public static boolean isPureComputerAudioShared() {
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        return confShareObj != null && confShareObj.isViewingPureComputerAudio();
    }

    /**
     * Accepts status 1 or 2. Because isShareSessionActive also accepts 2, both methods can be true
     * at the same moment.
     */
    public static boolean isShareStatusPending() {
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj != null) {
            int iShareSessionStatus = confShareObj.getVisibleShareStatus();
            return 2 == iShareSessionStatus || 1 == iShareSessionStatus;
        }
        return false;
    }

    public static boolean isGRSessionActive() {
        return ShareModeMgr.getInstance().getShareMode() == 2;
    }

    public static boolean isShareSessionRunning() {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getDefaultShareObj();
        if (confShareObj == null) {
            return false;
        }
        return 3 == confShareObj.getVisibleShareStatus();
    }

    /**
     * Needs share session type 5 together with visible status 1 or 2. Status 3 gives false.
     */
    public static boolean isWebinarShareActive() {
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj != null) {
            int iShareSessionStatus = confShareObj.getVisibleShareStatus();
            return confShareObj.getShareSessionType() == 5
                && (1 == iShareSessionStatus || 2 == iShareSessionStatus);
        }
        return false;
    }

    public static boolean isShareSessionPaused() {
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj == null) {
            return false;
        }
        return 2 == confShareObj.getVisibleShareStatus();
    }

    /**
     * Passes through the share object's result and returns false when there is no share object.
     * The resume, start and stop helpers below follow the same pattern.
     */
    public static boolean pauseShareSession() {
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj != null) {
            return confShareObj.pauseShare();
        }
        return false;
    }

    public static boolean resumeShareSession() {
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj != null) {
            return confShareObj.resumeShare();
        }
        return false;
    }

    public static boolean startShareSession() {
        ZMLog.i(TAG, "startShareSession");
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj == null) {
            return false;
        }
        return confShareObj.startShare();
    }

    public static boolean stopShareSession() {
        ZMLog.i(TAG, "stopShareSession");
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        ShareSessionMgr confShareObj = confContext.getShareObj();
        if (confShareObj == null) {
            return false;
        }
        return confShareObj.stopShare();
    }

    /**
     * Delegates entirely to isShareInGRFocusMode.
     */
    public static boolean isShareInGRFocus() {
        if (isShareInGRFocusMode()) {
            return true;
        }
        return false;
    }

    public static boolean isGRNonFocusShare() {
        if (GRMgr.getInstance().isInGR()
            && !ShareModeMgr.getInstance().isGRFocusMode()
            && ShareUtils.isShareStatusActive(4)) {
            return true;
        }
        return false;
    }

    /**
     * Host-side counterpart of showSelfShareFocusTip. It returns early for non-hosts and shows the
     * participant-start-share tip for 3000 ms, only in focus mode 1.
     */
    public static void showOtherShareFocusTip(@NonNull FragmentManager fm) {
        ZMLog.i(TAG, "checkShowOtherShareMsgUnderShareFocusMode");
        if (!ConfStateHelper.isShareFocusModeEnabled()) {
            return;
        }
        if (!ConfStateHelper.isHostRole()) {
            return;
        }
        if (ConfContextHolder.getInstance().isInvalidState()) {
            return;
        }

        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getDefaultShareObj();
        if (confShareObj == null) {
            return;
        }
        int focusShareModeType = confShareObj.getShareFocusMode();
        if (1 != focusShareModeType) {
            return;
        }

        TipMessageHelper.showTip(fm, TipMessageType.TIP_SHARE_FOCUS_MODE_SHARE_SEEN_BY_ALL.name(), null,
                VideoBoxApplication.getNonNullInstance().getString(R.string.zm_tip_focus_mode_participant_start_share_271449), 3 * 1000);
    }

    /**
     * Gives a default-constructed VideoSize when the chosen instance has no share object.
     * Otherwise it returns the share object's resolution for shareDataId.
     */
    @NonNull
    public static VideoSize getShareResolution(int confInstType, long shareDataId) {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getConfInst(confInstType).getShareObj();
        if (confShareObj == null) {
            return new VideoSize();
        }

        return confShareObj.getShareDataResolution(shareDataId);
    }

    /**
     * Scales the bitmap so its pixel count roughly matches the camera base area for the expected
     * size, applies the rotation for the current mc video action, and saves the result. It returns
     * null without touching the bitmap when there is no video object. It also returns null when
     * createBitmap runs out of memory.
     */
    @Nullable
    public static Bitmap prepareShareBitmap(@NonNull Bitmap bitmap, int expectWidth,
                                            int expectHeight) {
        ZMLog.d(TAG, "onShareBitmap start");

        Bitmap destBitmap = null;
        IConfInst confContext = ConfContextHolder.getInstance().getDefaultConfInst();
        VideoSessionMgr confVideoObj = confContext.getVideoObj();
        if (confVideoObj != null) {
            int mcVideoAction = confVideoObj.getMcVideoAction();
            int rotation = RotationUtil.getRotation(mcVideoAction);
            double ratio;

            Point basePoint = ZMCameraMgr.getBasePoint(expectWidth, expectHeight);

            // Base area is capped at 4096 * 4096 divided by 1.3 squared
            int baseArea = (int) Math.min(basePoint.x * basePoint.y, Math.pow(4096.0, 2.0) / Math.pow(1.3f, 2.0));
            // This is an area ratio. Example: a 4000x3000 bitmap against a 1920x1080 base gives
            // 12,000,000 / 2,073,600 ≈ 5.79.
            ratio = bitmap.getWidth() * bitmap.getHeight() * 1.0f / baseArea;

            ZMLog.d(TAG, "onShareBitmap ratio=%f ratio sqrt=%f rotation =%d baseArea = %d, bitmap width=%d, height=%d",
                    ratio, Math.sqrt(ratio), rotation, baseArea, bitmap.getWidth(), bitmap.getHeight());

            // The square root turns the area ratio into a per-side factor. For the ratio of 5.79
            // above it is about 2.41, which scales 4000x3000 to about 1663x1247, near the base
            // area.
            destBitmap = rotateAndScaleBitmap(bitmap, rotation, (float) Math.sqrt(ratio));
            if (destBitmap == null) {
                return null;
            }

            ZMLog.d(TAG, "onShareBitmap destBitmap width=%d, height=%d",
                    destBitmap.getWidth(), destBitmap.getHeight());
            // Save the share bitmap to the app's own temp folder
            saveShareBitmap(destBitmap);
        }
        return destBitmap;
    }

    /**
     * Returns the very same bitmap when there is no rotation and the factor is at most 1.3, so
     * images are never upscaled and slight oversize is kept. Otherwise a single filtered
     * createBitmap applies the rotation and then the 1/ratio scale.
     */
    @Nullable
    private static Bitmap rotateAndScaleBitmap(final Bitmap bitmap, int rotation,
                                               final float ratio) {
        if (rotation == 0 && ratio - 1 <= 0.3f) {
            return bitmap;
        }
        Matrix mtx = new Matrix();
        if (rotation != 0) {
            mtx.postRotate(rotation);
        }
        // Example: with a factor of 1.25 and a rotation of 90, only the rotation is applied. A
        // factor of 2 halves both sides.
        if (ratio - 1 > 0.3f) {
            mtx.postScale(1 / ratio, 1 / ratio);
        }

        // Rotate and scale the bitmap
        Bitmap destBitmap;
        try {
            destBitmap =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx,
                            true);
            // The input is recycled once the copy exists, so the caller's bitmap is unusable after
            // a transformed result comes back. If OutOfMemoryError is thrown, the input is left
            // intact and null is returned.
            bitmap.recycle();
        } catch (OutOfMemoryError e) {
            return null;
        }
        return destBitmap;
    }

    /**
     * Every call targets the same file name in the app temp path and passes 60 to
     * BitmapFileUtil.saveBitmap.
     */
    private static void saveShareBitmap(@NonNull Bitmap destBitmap) {
        String path = ZmFileUtils.getTempPath(VideoBoxApplication.getNonNullInstance());
        File destFile = new File(path, "123.jpeg");
        ZMLog.d(TAG, "processImage destFile=%s ", destFile.getAbsolutePath());
        BitmapFileUtil.saveBitmap(destBitmap, destFile.getAbsolutePath(), 60);
    }

    /**
     * All three conditions are needed: bit 0 of shareOption set, visible status 2, and the conf
     * status flag. Example: option 5 passes the bit test, while option 4 returns false at once.
     */
    public static boolean isShareDisabledByInfoBarrier(long shareOption) {
        if (((shareOption & 1L) == 1L)) {
            if (ShareUtils.isShareSessionPaused()) {
                IConfStatus confStatus = ConfContextHolder.getInstance().getConfStatus();
                if (confStatus != null && confStatus.isShareDisabledByInfoBarrier()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Finds the active share user on the instance picked by confInstType. The user object itself
     * is then looked up on the default instance. It returns null when there is no share object, no
     * proto, or no matching user.
     */
    @Nullable
    public static CmmUser getActiveShareUser(int confInstType) {
        ShareSessionMgr confShareObj = ConfContextHolder.getInstance().getConfInst(confInstType).getShareObj();
        if (confShareObj == null) {
            return null;
        }
        ConfAppProtos.ActiveShareUserInfo shareUserProto = confShareObj.getActiveShareUserInfoByType(confInstType);
        if (shareUserProto == null) {
            return null;
        }

        long shareUserId = shareUserProto.getActiveUserID();
        IConfInst confInst = ConfContextHolder.getInstance().getDefaultConfInst();
        return confInst.getUserById(shareUserId);
    }

    /**
     * Checks apply in order, and the first match wins: avatars disallowed gives an empty path,
     * then phone-only users, then H.323 users, then the user's small picture. A null conf status
     * counts as allowed. shareUser must be non-null, since its screen name is read at once.
     */
    @NonNull
    public static AvatarView.AvatarParams buildUserAvatar(CmmUser shareUser) {
        AvatarView.AvatarParams mAvatarParams = new AvatarView.AvatarParams();
        mAvatarParams.setName(shareUser.getScreenName(), shareUser.getScreenName());

        IConfStatus confStatus = ConfContextHolder.getInstance().getConfStatus();
        if (confStatus != null && !confStatus.isAvatarAllowed()) {
            mAvatarParams.setPath("");
        } else if (shareUser.isPureCallInUser()) {
            mAvatarParams.setResource(R.drawable.avatar_phone_green, null);

        } else if (shareUser.isH323User()) {
            mAvatarParams.setResource(R.drawable.zm_h323_avatar, null);
        } else {
            mAvatarParams.setPath(shareUser.getSmallPicPath());
        }
        return mAvatarParams;
    }

    /**
     * A null conf status counts as not blocked.
     */
    public static boolean isShareNotBlocked() {
        IConfStatus confStatus = ConfContextHolder.getInstance().getConfStatus();
        return confStatus == null || !confStatus.isShareDisabledByInfoBarrier();
    }

    /**
     * Six return codes form this set. 1006 is tested separately by isShareAuthErrorCode.
     */
    public static boolean isShareErrorCode(int retErrorCode) {
        return retErrorCode == 1004
            || retErrorCode == 1005
            || retErrorCode == 1010
            || retErrorCode == 1013
            || retErrorCode == 1020
            || retErrorCode == 1027;
    }

    public static boolean isShareAuthErrorCode(int retErrorCode) {
        return retErrorCode == 1006;
    }
}
