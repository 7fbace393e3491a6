/*
 * Shows the join-preview video dialog and feeds two conference UI commands into it. show dismisses
 * any dialog already held under TAG, sets the activity's orientation and adds a fresh instance.
 * The render view is set up as a JoinPreview renderer. Each onCreateView registers one command
 * handler for the uiCommands set, and onDestroyView unregisters that same handler with the same
 * set, so both calls must pass matching arguments. The handler turns each accepted command into a
 * named event action queued on the dialog's event task manager.
 */
package com.belrozo.videobox.dialogs;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.conference.ui.dialog.ConfDialogBase;
import com.belrozo.videobox.conference.model.handler.ConfUiEventListener;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.premeeting.UiSessionRegistry;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.videomeetings.R;

public class PreviewVideoDialog extends ConfDialogBase {
    private static final String TAG = "ZMPreviewVideoDialog";
    /**
     * Commands this dialog subscribes to. The set is filled once in the static block and passed
     * unchanged to both register and unregister.
     */
    private static final HashSet<ZmConfUICmdType> uiCommands;
    /**
     * Created on the first onCreateView and kept when the view is recreated, so the instance that
     * was registered is the one later unregistered.
     */
    @Nullable
    private PreviewVideoCommandHandler handler;

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.zm_preview_video;
    }

    @Override
    @NonNull
    protected String getDialogTag() {
        return TAG;
    }

    @Override
    protected void initRenderView() {
        // When renderView is null, no renderer is initialised.
        if (this.renderView != null) {
            this.renderView.init(VideoBoxApplication.getNonNullInstance(), VideoRenderer.Type.JoinPreview);
        }
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    static {
        uiCommands = new HashSet<>();
        uiCommands.add(ZmConfUICmdType.DOWNLOAD_TEMP_VB_STATUS);
        uiCommands.add(ZmConfUICmdType.SETTING_STATUS_CHANGED);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ZMLog.d(TAG, "onConfigurationChanged() called with: newConfig = [" + configuration + "]");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        // A retained handler is retargeted rather than replaced, so it stays the object known to
        // UiSessionRegistry.
        if (this.handler == null) {
            this.handler = new PreviewVideoCommandHandler(this);
        } else {
            this.handler.setTarget(this);
        }
        UiSessionRegistry.register(this, ZmUISessionType.Dialog, this.handler, uiCommands);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Skipped when onCreateView never ran, since nothing was registered then.
        if (this.handler != null) {
            UiSessionRegistry.unregister(this, ZmUISessionType.Dialog, this.handler, uiCommands, true);
        }
        super.onDestroyView();
    }

    public static PreviewVideoDialog show(@NonNull ZMActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // Removing an earlier instance first keeps at most one dialog under TAG.
        dismissExisting(supportFragmentManager);
        // API level 26 gets sensor portrait and every other level gets portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        PreviewVideoDialog previewVideoDialog = new PreviewVideoDialog();
        previewVideoDialog.show(supportFragmentManager, TAG);
        return previewVideoDialog;
    }

    public static void dismissExisting(@NonNull FragmentManager fragmentManager) {
        // The cast assumes that any fragment under TAG is a PreviewVideoDialog.
        PreviewVideoDialog previewVideoDialog = (PreviewVideoDialog) fragmentManager.findFragmentByTag(TAG);
        if (previewVideoDialog != null) {
            previewVideoDialog.dismiss();
        }
    }

    private static class PreviewVideoCommandHandler extends ConfUiEventListener<PreviewVideoDialog> {
        private static final String TAG = "MyWeakConfUIExternalHandler in ZMPreviewVideoDialog";

        public PreviewVideoCommandHandler(@NonNull PreviewVideoDialog previewVideoDialog) {
            super(previewVideoDialog);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull UICommand<T> uICommand) {
            ZMLog.d(TAG, "handleUICommand cmd=%s", uICommand.toString());
            // With no reference, or when the dialog it held is gone, the command is reported as
            // unhandled.
            if (this.mRef == null) {
                return false;
            }
            PreviewVideoDialog previewVideoDialog = this.mRef.get();
            if (previewVideoDialog == null) {
                return false;
            }
            ZmConfUICmdType type = uICommand.getCmdInfo().getType();
            final T data = uICommand.getData();
            // This command is handled only when its payload is an Integer; any other payload falls
            // through to return false.
            if (type == ZmConfUICmdType.DOWNLOAD_TEMP_VB_STATUS) {
                if (data instanceof Integer) {
                    // The status is captured in the action and delivered later, when the task
                    // manager runs it against a UI element. A non-dialog element triggers an
                    // exception dump instead.
                    previewVideoDialog.getNonNullEventTaskManagerOrThrowException().push("sinkDownLoadTempVBStatus", new EventAction() {
                        @Override
                        public void run(@NonNull IUIElement iUIElement) {
                            if (iUIElement instanceof PreviewVideoDialog) {
                                ((PreviewVideoDialog) iUIElement).onDownloadTempVbStatus(((Integer) data).intValue());
                            } else {
                                ZmExceptionDumpUtils.throwNullPointException("ZMPreviewVideoDialog DOWNLOAD_TEMP_VB_STATUS");
                            }
                        }
                    });
                    return true;
                }
            } else if (type == ZmConfUICmdType.SETTING_STATUS_CHANGED) {
                // This command carries no payload; the queued action only calls
                // onSettingStatusChanged on the dialog.
                previewVideoDialog.getNonNullEventTaskManagerOrThrowException().push("sinkSettingStatusChanged", new EventAction() {
                    @Override
                    public void run(@NonNull IUIElement iUIElement) {
                        if (iUIElement instanceof PreviewVideoDialog) {
                            ((PreviewVideoDialog) iUIElement).onSettingStatusChanged();
                        } else {
                            ZmExceptionDumpUtils.throwNullPointException("ZMPreviewVideoDialog SETTING_STATUS_CHANGED");
                        }
                    }
                });
                return true;
            }
            return false;
        }
    }
}
