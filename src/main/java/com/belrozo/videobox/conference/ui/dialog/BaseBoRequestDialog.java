package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.internal.BOController;
import us.zoom.videomeetings.R;

/**
 * The invitation to a breakout room (arguments "boobject_bid", the room's id, and
 * "bo_master_name", who invites, which may be null): it names the room, and again when the rooms'
 * titles change while they run (updateBoTitles). Join hands the room to joinBo; Later keeps the
 * request for later (startBoRequest). Only its buttons close it.
 */
public abstract class BaseBoRequestDialog extends ZMDialogFragment {
    public BaseBoRequestDialog() {
        setCancelable(false);
    }

    /** The user put the invitation off. */
    protected abstract void startBoRequest();

    protected abstract void joinBo(String boId);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final String boId = args.getString("boobject_bid");
        return new ZMAlertDialog.Builder(requireActivity())
                .setTitle(R.string.zm_bo_title_join_room)
                .setMessage(message())
                .setCancelable(false)
                .setPositiveButton(R.string.zm_bo_btn_join, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        joinBo(boId);
                    }
                })
                .setNegativeButton(R.string.zm_btn_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startBoRequest();
                    }
                })
                .create();
    }

    /** The rooms' titles changed: the message names this room by its title as it now stands. */
    public void updateBoTitles(@Nullable List<String> titles) {
        Dialog dialog = getDialog();
        if (dialog instanceof AlertDialog && titles != null) {
            ((AlertDialog) dialog).setMessage(message());
        }
    }

    @NonNull
    private String message() {
        String title = BOController.getInstance().getBONameById(requireArguments().getString("boobject_bid"));
        String room = title == null ? "" : title;
        String host = requireArguments().getString("bo_master_name");
        return host == null ? getString(R.string.zm_bo_msg_invited, room) : getString(R.string.zm_bo_msg_invited_by, host, room);
    }
}
