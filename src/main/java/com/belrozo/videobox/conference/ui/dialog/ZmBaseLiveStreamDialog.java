/*
 * Shows the host the URL values of the conference context's liveChannels map in a plain list
 * inside an alert dialog. A tap finds the map entry with that URL and passes its key, with the
 * URL, to the SDK live-stream helper, then closes the dialog. refreshLiveStreamItems reads the map
 * again into the same adapter, so the list follows the channels while the dialog is open.
 */
package com.belrozo.videobox.conference.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;
import com.belrozo.videobox.premeeting.ConfStateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.internal.jni.helper.ZoomMeetingSDKLiveStreamHelper;
import us.zoom.videomeetings.R;

/**
 * The live-stream services the local user may stream the meeting to (the meeting's channels, by
 * their URL, while the user is its host or a co-host): a tap starts the stream there. The list is
 * read again on refreshLiveStreamItems, and the dialog closes once none is left.
 */
public class ZmBaseLiveStreamDialog extends ZMDialogFragment {
    /**
     * Set only in onCreateDialog; before that, refreshLiveStreamItems can still dismiss on an
     * empty list but has no adapter to refill.
     */
    @Nullable
    private ArrayAdapter<String> adapter;

    @NonNull
    public Collection<String> getLiveStreamItems() {
        CmmConfContext context = ConfContextHolder.getInstance().getConfContext();
        // With no conference context or outside the host role the list is empty, which makes
        // refreshLiveStreamItems close the dialog.
        if (context == null || !ConfStateHelper.isHostRole()) {
            return Collections.emptyList();
        }
        // Copies the map's values into a new ArrayList, so the caller gets a snapshot instead of a
        // live view of the map.
        return new ArrayList<>(context.liveChannels.values());
    }

    public void refreshLiveStreamItems() {
        Collection<String> items = getLiveStreamItems();
        if (items.isEmpty()) {
            dismiss();
        } else if (adapter != null) {
            adapter.clear();
            adapter.addAll(items);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        final ArrayAdapter<String> items = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(getLiveStreamItems()));
        adapter = items;
        ListView list = new ListView(activity);
        list.setAdapter(items);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter at tap time, so a refresh made after the dialog opened
                // is taken into account.
                startLiveStream(items.getItem(position));
                dismiss();
            }
        });
        return new ZMAlertDialog.Builder(activity)
                .setTitle(R.string.zm_title_live_stream_to)
                .setView(list)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .create();
    }

    private static void startLiveStream(@Nullable String url) {
        CmmConfContext context = ConfContextHolder.getInstance().getConfContext();
        if (context == null || url == null) {
            return;
        }
        // The first entry whose value equals the URL wins, so if two channels share a URL only one
        // of them is started. A URL that is no longer in the map starts nothing.
        for (Map.Entry<String, String> channel : context.liveChannels.entrySet()) {
            if (url.equals(channel.getValue())) {
                ZoomMeetingSDKLiveStreamHelper.getInstance().startLiveStream(url, channel.getKey(), null);
                return;
            }
        }
    }
}
