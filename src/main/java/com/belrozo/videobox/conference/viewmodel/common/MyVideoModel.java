/*
 * Drives the local user's camera through the default conference instance's video session manager,
 * which each call fetches anew; each method does nothing when that manager is null.
 */
package com.belrozo.videobox.conference.viewmodel.common;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.viewmodel.ZmBaseConfViewModel;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * The local user's video: started, or stopped again.
 */
public class MyVideoModel extends ConfViewModelBase {
    public MyVideoModel(@NonNull ZmBaseConfViewModel confViewModel) {
        super(confViewModel);
    }

    /**
     * Starts the video without checking whether it already runs.
     */
    public void startMyVideo() {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr != null) {
            videoMgr.startMyVideo();
        }
    }

    /**
     * Flips the camera by its current state: started goes to stopped, and stopped goes to started.
     */
    public void toggleVideoStatus() {
        VideoSessionMgr videoMgr = ConfContextHolder.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }
        if (videoMgr.isVideoStarted()) {
            videoMgr.stopMyVideo();
        } else {
            videoMgr.startMyVideo();
        }
    }

    @NonNull
    @Override
    protected String getTag() {
        return "ZmMyVideoModel";
    }
}
