package com.belrozo.videobox.conference.ui.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.conference.jni.confinst.IConfInst;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.view.video.PreviewRenderView;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.videomeetings.R;

/**
 * The video preview before the user is let in: the subclass's layout holds the render view
 * (previewRenderView), which the subclass sets up, the state of the meeting's virtual background
 * while it downloads (txtVbStatus) and the two answers to the video privacy prompt: join with
 * video (the user's video starts) or without (btnJoinWithVideo, btnJoinWithoutVideo); either
 * closes it.
 */
public abstract class ConfDialogBase extends ZMDialogFragment {
    /** The download of the meeting's virtual background: 1 under way, 2 done, 3 failed. */
    private static final int VB_DOWNLOADING = 1;
    private static final int VB_FAILED = 3;

    @Nullable
    protected PreviewRenderView renderView;

    @Nullable
    private TextView vbStatusView;

    private int vbStatus;

    public ConfDialogBase() {
        setCancelable(false);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    @NonNull
    protected abstract String getDialogTag();

    protected abstract void initRenderView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        renderView = view.findViewById(R.id.previewRenderView);
        vbStatusView = view.findViewById(R.id.txtVbStatus);
        view.findViewById(R.id.btnJoinWithVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join(true);
            }
        });
        view.findViewById(R.id.btnJoinWithoutVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join(false);
            }
        });
        initRenderView();
        refreshUI();
        return view;
    }

    @Override
    public void onDestroyView() {
        renderView = null;
        vbStatusView = null;
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshUI();
    }

    /** Shows the state of the virtual background's download. */
    public void refreshUI() {
        if (vbStatusView == null) {
            return;
        }
        vbStatusView.setVisibility(vbStatus == VB_DOWNLOADING || vbStatus == VB_FAILED ? View.VISIBLE : View.GONE);
        vbStatusView.setText(vbStatus == VB_FAILED ? R.string.zm_msg_vb_download_failed : R.string.zm_msg_vb_downloading);
    }

    public void onDownloadTempVbStatus(int status) {
        vbStatus = status;
        refreshUI();
    }

    public void onSettingStatusChanged() {
        refreshUI();
    }

    private void join(boolean withVideo) {
        SDKCmmConfStatus confStatus = ConfContextHolder.getInstance().getConfStatus();
        if (confStatus != null) {
            confStatus.onUserConfirmVideoPrivacy(withVideo);
        }
        IConfInst confInst = ConfContextHolder.getInstance().getDefaultConfInst();
        VideoSessionMgr video = confInst.getVideoObj();
        if (withVideo && video != null) {
            video.startMyVideo();
        }
        dismiss();
    }
}
