/*
 * Shows a live-stream dialog that keeps its item list current while host and co-host roles change
 * in the meeting. While its view exists, the dialog registers a listener for user-status commands.
 * Matching commands reach the dialog through a weak reference and queue a deferred refresh of the
 * live-stream items. showIfNeeded is the entry point, and it shows the dialog only when there are
 * items to list.
 */
package com.belrozo.videobox.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiEventListener;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.dialog.ZmBaseLiveStreamDialog;
import com.belrozo.videobox.premeeting.UiSessionRegistry;

import java.lang.ref.WeakReference;
import java.util.HashSet;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;

public class CoHostChangeDialog extends ZmBaseLiveStreamDialog {
    /**
     * Command types the listener is registered and unregistered for; both calls pass this same set
     * so that each unregister matches its register.
     */
    private static final HashSet<ZmConfUICmdType> UI_CMD_TYPES;
    /**
     * Created on the first onCreateView and kept for the fragment's lifetime, so a recreated view
     * reuses the same listener and only retargets it at this dialog.
     */
    @Nullable
    private CoHostStatusListener statusListener;

    static {
        UI_CMD_TYPES = new HashSet<>();
        UI_CMD_TYPES.add(ZmConfUICmdType.USER_STATUS_CHANGED);
    }

    public CoHostChangeDialog() {
        setCancelable(true);
    }

    /**
     * Static, so it holds no implicit link to the dialog; it reaches the dialog only through the
     * inherited weak reference, which lets a dialog that is gone be collected.
     */
    private static class CoHostStatusListener extends ConfUiEventListener<CoHostChangeDialog> {
        public CoHostStatusListener(@NonNull CoHostChangeDialog dialog
        ) {
          super(dialog);
        }

        @Override
        public boolean onUserStatusChanged(
            int confInstType, int cmd, long userId, int userAction
        ) {
            ZMLog.d(CoHostStatusListener.class.getName(),
                "onUserStatusChanged cmd=%d userId=%d userAction=%d", cmd,
                userId, userAction);
            // Only command values 1, 50 and 51 trigger a refresh and report the event handled; any
            // other value returns false, and so does a cleared reference or a collected dialog.
            switch (cmd) {
                case 1:
                case 50:
                case 51:
                    WeakReference<CoHostChangeDialog> ref = this.mRef;
                    if (ref == null) {
                        return false;
                    }
                    final CoHostChangeDialog dialog = ref.get();
                    if (dialog == null) {
                        return false;
                    }

                    dialog.refreshHostCoHost();
                    return true;
            }
            return false;
        }
    }

    private void refreshHostCoHost() {
        // The refresh is queued under the key onHostCoHostChange instead of running inline, and
        // the action casts the element it is handed back to this dialog before refreshing the
        // items.
        getNonNullEventTaskManagerOrThrowException().pushLater("onHostCoHostChange", new EventAction("onHostCoHostChange") {
            @Override
            public void run(@NonNull IUIElement iuiElement) {
                final CoHostChangeDialog dialog = (CoHostChangeDialog) iuiElement;
                dialog.refreshLiveStreamItems();
            }
        });
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (statusListener == null) {
            statusListener = new CoHostStatusListener(this);
        } else {
            statusListener.setTarget(this);
        }
        // Runs on every view creation and pairs with the unregister in onDestroyView, so each view
        // lifetime has its own registration, made with the current target.
        UiSessionRegistry.register(this, ZmUISessionType.Dialog, statusListener, UI_CMD_TYPES);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (statusListener != null) {
            UiSessionRegistry.unregister(this, ZmUISessionType.Dialog, statusListener, UI_CMD_TYPES, true);
        }
        super.onDestroyView();
    }

    @Nullable
    public static CoHostChangeDialog showIfNeeded(@Nullable ZMActivity activity) {
        if (activity == null || !activity.isActive()
                || !ZMDialogFragment.shouldShow(activity.getSupportFragmentManager(),
                        CoHostChangeDialog.class.getName(), null)) {
            return null;
        }

        CoHostChangeDialog dialog = new CoHostChangeDialog();
        // A fresh instance is built only to read its live-stream items; if that list is empty the
        // dialog is dropped without being shown and null is returned, just as for a null or
        // inactive activity or when shouldShow refuses.
        if (ZmCollectionsUtils.isCollectionEmpty(dialog.getLiveStreamItems())) {
            return null;
        }

        dialog.show(activity.getSupportFragmentManager(), CoHostChangeDialog.class.getName());

        return dialog;
    }
}
