/*
 * Non-cancelable prompt dialog that closes itself when the conference sends
 * STOP_CHANGE_WEBINAR_ROLE. It registers its command handler for that command in onCreateView,
 * before the base view is built. It unregisters the handler in onDestroyView, after the base
 * teardown. When the command arrives, the handler queues a later action that dismisses the dialog.
 */
package com.belrozo.videobox.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiEventListener;
import com.belrozo.videobox.conference.model.message.UICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.dialog.ConfPanelDialogBase;
import com.belrozo.videobox.premeeting.UiSessionRegistry;

import java.util.HashSet;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;

public class PromptToPanelistDialog extends ConfPanelDialogBase {
    private static final String TAG = "ZMPromptToPanelistDialog";
    @NonNull
    private static final HashSet<ZmConfUICmdType> sessionCmds = new HashSet<>();
    @Nullable
    private PromptToPanelistCommandHandler handler;

    public PromptToPanelistDialog() {
        setCancelable(false);
    }

    /**
     * The fragment manager, even a null one, goes to shouldShow. The new instance is shown only
     * when that check allows it, and is otherwise dropped.
     */
    public static void show(@Nullable FragmentManager fragmentManager) {
        PromptToPanelistDialog promptToPanelistDialog = new PromptToPanelistDialog();
        if (ZMDialogFragment.shouldShow(fragmentManager, TAG, null)) {
            promptToPanelistDialog.showNow(fragmentManager, TAG);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        ZMLog.i(TAG, "onCreateView,  ");
        // The handler outlives view recreation. Later calls retarget it, so the registered object
        // stays the same.
        if (this.handler == null) {
            this.handler = new PromptToPanelistCommandHandler(this);
        } else {
            this.handler.setTarget(this);
        }
        UiSessionRegistry.register(this, ZmUISessionType.Dialog, this.handler, sessionCmds);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        ZMLog.i(TAG, "onDestroyView, mNeedStopChangeWebinarRole = ");
        super.onDestroyView();
        // Unregisters only if a handler was ever created.
        if (this.handler != null) {
            UiSessionRegistry.unregister(this, ZmUISessionType.Dialog, this.handler, sessionCmds, true);
        }
    }

    private static class PromptToPanelistCommandHandler extends ConfUiEventListener<PromptToPanelistDialog> {
        private static final String TAG = "MyWeakConfUIExternalHandler in ZMPromptToPanelistDialog";

        public PromptToPanelistCommandHandler(@NonNull PromptToPanelistDialog promptToPanelistDialog) {
            super(promptToPanelistDialog);
        }

        @Override
        public <T> boolean handleUICommand(@NonNull UICommand<T> uICommand) {
            ZMLog.d(TAG, "handleUICommand cmd=%s", uICommand.toString());
            // A missing reference or a collected dialog means the command is ignored.
            if (this.mRef == null) {
                return false;
            }
            PromptToPanelistDialog promptToPanelistDialog = this.mRef.get();
            ZMLog.d(TAG, "dialog = " + promptToPanelistDialog);
            if (promptToPanelistDialog == null) {
                return false;
            }
            if (uICommand.getCmdInfo().getType() == ZmConfUICmdType.STOP_CHANGE_WEBINAR_ROLE) {
                // Queues the dismiss through pushLater under the name sinkStopChangeWebinarRole.
                // The action casts the element it receives to this dialog type.
                promptToPanelistDialog.getNonNullEventTaskManagerOrThrowException().pushLater("sinkStopChangeWebinarRole", new EventAction("sinkStopChangeWebinarRole") {
                    @Override
                    public void run(@NonNull IUIElement iUIElement) {
                        ((PromptToPanelistDialog) iUIElement).dismiss();
                    }
                });
            }
            return false;
        }
    }

    static {
        sessionCmds.add(ZmConfUICmdType.STOP_CHANGE_WEBINAR_ROLE);
    }
}
