/*
 * Adapts the shared BO request dialog to the conference screen. It keeps the shown titles in step
 * with title changes and sends start and join actions to the BOComponent of the hosting
 * ConfActivity. A BOUI listener is registered while the view exists, and each title change is
 * queued as an event that calls updateBoTitles on this dialog. Under any other host the start and
 * join actions do nothing.
 */
package com.belrozo.videobox.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.bo.BOUI;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.conference.ui.dialog.BaseBoRequestDialog;

import java.util.List;

import us.zoom.androidlib.data.IUIElement;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.utils.ZmStringUtils;

public class BoRequestDialog extends BaseBoRequestDialog {

    /**
     * Only OnBOTitleChangedWhenStarted is overridden; it passes the new title list on to
     * refreshBoTitles.
     */
    @NonNull
    private BOUI.SimpleBOUIListener mBoUiListener = new BOUI.SimpleBOUIListener() {
        @Override
        public void OnBOTitleChangedWhenStarted(List<String> list) {
            refreshBoTitles(list);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so title updates arrive only while the
        // view exists and the listener never outlives it.
        BOUI.getInstance().addListener(mBoUiListener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        BOUI.getInstance().removeListener(mBoUiListener);
        super.onDestroyView();
    }

    public static void showBoRequest(FragmentManager fm, String boId, @Nullable String hostName) {
        // A null or empty boId shows nothing.
        if (ZmStringUtils.isEmptyOrNull(boId)) {
            return;
        }

        BoRequestDialog dialog = new BoRequestDialog();
        Bundle args = new Bundle();
        // The id and host name are stored in the arguments rather than in fields; hostName may be
        // null.
        args.putString("boobject_bid", boId);
        args.putString("bo_master_name", hostName);
        dialog.setArguments(args);
        dialog.show(fm, BoRequestDialog.class.getName());
    }

    private void refreshBoTitles(@Nullable final List<String> boNames) {
        // The update is pushed as a named event on the event task manager instead of being applied
        // directly. Its action checks the target type before calling updateBoTitles with the
        // captured list.
        getNonNullEventTaskManagerOrThrowException().pushLater("sinkfreshBoRequestDialog", new EventAction("sinkfreshBoRequestDialog") {
            @Override
            public void run(@NonNull IUIElement target) {
                if (target instanceof BoRequestDialog) {
                    ((BoRequestDialog)target).updateBoTitles(boNames);
                }
            }
        });
    }

    @Nullable
    private BOComponent getBoComponent() {
        FragmentActivity activity = getActivity();
        // Only a ConfActivity host provides a BOComponent; any other host, or none, gives null,
        // and the callers then skip their action.
        if (activity instanceof ConfActivity) {
            return ((ConfActivity)activity).getBOComponent();
        }

        return null;
    }

    @Override
    protected void startBoRequest() {
        BOComponent boComponent = getBoComponent();
        if (boComponent != null) {
            boComponent.pendingBOStartRequest();
        }
    }

    @Override
    protected void joinBo(String boId) {
        BOComponent boComponent = getBoComponent();
        if (boComponent != null) {
            boComponent.joinBO(boId);
        }
    }
}
