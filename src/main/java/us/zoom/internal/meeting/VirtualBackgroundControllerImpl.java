/*
 * Manages the in-meeting virtual background list held by ZmVirtualBackgroundMgr: it lists the
 * items, adds an image, removes one and selects one. Every public method first checks
 * MeetingStateHelper's support flag and returns null or a wrong-usage error when it is off. Items
 * are found by walking the manager's item list, matching the none or blur button by flag and image
 * items by path, so the caller's IVirtualBGImageInfo serves only as a search key. The manager's
 * add, remove and select results map to success or a generic error.
 */
package us.zoom.internal.meeting;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ConfVideoBackgroundItem;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.util.BitmapFileUtil;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.jni.bean.VirtualBGImageInfo;
import us.zoom.sdk.IVirtualBGImageInfo;
import us.zoom.sdk.InMeetingVirtualBackgroundController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.VBType;

public class VirtualBackgroundControllerImpl implements InMeetingVirtualBackgroundController {
    @Override
    public boolean isSupportVirtualBG() {
        return MeetingStateHelper.isVirtualBackgroundSupported();
    }

    @Nullable
    @Override
    public List<IVirtualBGImageInfo> getBGImageList() {
        if (!isSupportVirtualBG()) {
            return null;
        }
        ZmVirtualBackgroundMgr vbMgr = ZmVirtualBackgroundMgr.getInstance();
        List<ConfVideoBackgroundItem> itemDataList = vbMgr.getItemData();
        List<IVirtualBGImageInfo> result = new ArrayList<>();
        for (ConfVideoBackgroundItem vbItem : itemDataList) {
            // The add button is left out; none and blur entries get an empty path, so callers tell
            // them apart by vbType, and only image entries carry a file path.
            if (vbItem.isAddBtn()) {
                continue;
            }
            VirtualBGImageInfo bg = new VirtualBGImageInfo();
            if (vbItem.isNoneBtn()) {
                bg.vbType = VBType.VB_TYPE_NONE;
                bg.imagePath = "";
            } else if (vbItem.isBlurBtn()) {
                bg.vbType = VBType.VB_TYPE_BLUR;
                bg.imagePath = "";
            } else {
                bg.vbType = VBType.VB_TYPE_IMAGE;
                bg.imagePath = vbItem.getPath();
            }
            // Selection is copied into a new object, so the returned list is a snapshot and does
            // not follow later selection changes.
            bg.isSelect = vbItem.isSelected();
            result.add(bg);
        }
        return result;
    }

    @Override
    public MobileRTCSDKError addBGImage(Bitmap image) {
        if (!isSupportVirtualBG()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (image == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // Permission checks run in order: a missing conference context is a generic error, then
        // canAddVBImageVideo and isAllowUserAddVBItems must both be true, and either one failing
        // gives no permission.
        IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (defaultConfContext == null) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        if (!defaultConfContext.canAddVBImageVideo()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        if (!defaultConfContext.isAllowUserAddVBItems()) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }
        VideoBoxApplication app = VideoBoxApplication.getNonNullInstance();
        // The bitmap is written to a new temp file under the app's temp path, because the manager
        // adds items from file paths.
        String filePath = AppUtil.createTempFile("sdk_vb", ZmStringUtils.safeString(ZmFileUtils.getTempPath(app)), "jpeg");
        if (!BitmapFileUtil.saveBitmap(image, filePath, 100)) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        ArrayList<String> paths = new ArrayList<>(1);
        paths.add(filePath);
        // The manager receives a one-element path list.
        boolean res = ZmVirtualBackgroundMgr.getInstance().onAddItem(paths, 0);
        // The temp file is deleted whether or not the add succeeded.
        ZmFileUtils.deleteFile(filePath);
        return res ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError removeBGImage(IVirtualBGImageInfo image) {
        if (!isSupportVirtualBG()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (image == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // None and blur entries have no stored file, so they are rejected as wrong usage before
        // any search.
        if (image.getVbType() == VBType.VB_TYPE_BLUR || image.getVbType() == VBType.VB_TYPE_NONE) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        ConfVideoBackgroundItem item = null;
        List<ConfVideoBackgroundItem> itemDataList = ZmVirtualBackgroundMgr.getInstance().getItemData();
        for (ConfVideoBackgroundItem confVideoBackgroundItem : itemDataList) {
            // The first item whose path equals the given path is chosen; no match gives a generic
            // error rather than invalid parameter.
            if (confVideoBackgroundItem.getPath().equals(image.getImagePath())) {
                item = confVideoBackgroundItem;
                break;
            }
        }
        if (item == null) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        // Finding the item is not enough, since canRemoveItem may still refuse it, which maps to
        // no permission.
        if (!canRemoveItem(item)) {
            return MobileRTCSDKError.SDKERR_NO_PERMISSION;
        }

        boolean res = ZmVirtualBackgroundMgr.getInstance().onRemoveItem(item, 0);
        return res ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError useBGImage(IVirtualBGImageInfo image) {
        if (!isSupportVirtualBG()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        if (image == null) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }
        // None is refused here; useNoneImage is the call that selects it.
        if (image.getVbType() == VBType.VB_TYPE_NONE) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        ConfVideoBackgroundItem item = null;
        List<ConfVideoBackgroundItem> itemDataList = ZmVirtualBackgroundMgr.getInstance().getItemData();
        for (ConfVideoBackgroundItem confVideoBackgroundItem : itemDataList) {
            // For blur the given path is ignored and the blur button is picked; for an image the
            // path must match exactly, and the first match wins.
            if (image.getVbType() == VBType.VB_TYPE_BLUR) {
                if (confVideoBackgroundItem.isBlurBtn()) {
                    item = confVideoBackgroundItem;
                    break;
                }
            } else {
                if (confVideoBackgroundItem.getPath().equals(image.getImagePath())) {
                    item = confVideoBackgroundItem;
                    break;
                }
            }
        }
        if (item == null) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        boolean res = ZmVirtualBackgroundMgr.getInstance().onSelectItem(item, 0);
        return res ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public MobileRTCSDKError useNoneImage() {
        if (!isSupportVirtualBG()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        ConfVideoBackgroundItem item = null;
        ZmVirtualBackgroundMgr vbMgr = ZmVirtualBackgroundMgr.getInstance();
        List<ConfVideoBackgroundItem> itemDataList = vbMgr.getItemData();
        for (ConfVideoBackgroundItem confVideoBackgroundItem : itemDataList) {
            if (confVideoBackgroundItem.isNoneBtn()) {
                item = confVideoBackgroundItem;
                break;
            }
        }
        if (item == null) {
            return MobileRTCSDKError.SDKERR_OTHER_ERROR;
        }
        boolean res = ZmVirtualBackgroundMgr.getInstance().onSelectItem(item, 0);
        return res ? MobileRTCSDKError.SDKERR_SUCCESS : MobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * Refuses the built-in none, add and blur entries and any item flagged as admin-added,
     * force-selected, branding or by isOnZoomSummitVB; anything else also needs a conference
     * context that allows removal. When the background is not locked that is enough, and when it
     * is locked, items of type 0 or 2 are still refused while any other type is allowed. Example:
     * an image of type 1 with none of these flags, in a locked meeting that allows removal,
     * returns true.
     */
    private boolean canRemoveItem(@NonNull ConfVideoBackgroundItem item) {
        if (item.isNoneBtn() || item.isAddBtn() || item.isBlurBtn()) {
            return false;
        }
        if (item.isAdminAddedVB()) {
            return false;
        }
        if (item.isForceSelectedVB()) {
            return false;
        }
        if (item.isOnZoomSummitVB()) {
            return false;
        }
        if (item.isBrandingVB()) {
            return false;
        }
        IDefaultConfContext defaultConfContext = ConfContextHolder.getInstance().getDefaultConfContext();
        if (defaultConfContext == null) {
            return false;
        }
        if (!defaultConfContext.canRemoveVBImageVideo()) {
            return false;
        }
        // An unlocked background skips the type check entirely.
        if (!defaultConfContext.isVideoVirtualBkgndLocked()) {
            return true;
        }
        int type = item.getType();
        if (type == 0) {
            return false;
        }
        if (type == 2) {
            return false;
        }
        return true;
    }
}
