package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.premeeting.ShareUtils;

/**
 * What the local user shares (the screen, its camera...), and the share of its camera.
 */
public class ShareCameraModel extends ConfViewModelBase {
    @NonNull
    private ShareOptionType shareOptionType = ShareOptionType.SHARE_SCREEN;

    public ShareCameraModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    public void setShareOptionType(@NonNull ShareOptionType shareOptionType) {
        this.shareOptionType = shareOptionType;
    }

    @NonNull
    public ShareOptionType getShareOptionType() {
        return shareOptionType;
    }

    /** Shares the camera once the user allowed it. */
    public void startShareCamera() {
        shareOptionType = ShareOptionType.SHARE_CAMERA;
        ShareUtils.startShareSession();
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmShareCameraModel";
    }
}
