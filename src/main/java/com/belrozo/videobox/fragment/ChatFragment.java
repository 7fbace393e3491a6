/*
 * Lists the meeting's chat as plain text rows, one for each message that ConfMgr holds, and
 * rebuilds the list every time the screen resumes.
 */
package com.belrozo.videobox.fragment;

import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * The built-in chat screen: the meeting's chat messages, each with its sender's name.
 */
public class ChatFragment extends ListFragment {
    /**
     * Building the rows here rather than once at creation means messages that arrived while the
     * screen was hidden appear when the user comes back. Each row is the string resource filled
     * with the sender's name first and the content second.
     */
    @Override
    public void onResume() {
        super.onResume();
        List<String> lines = new ArrayList<>();
        for (ConfMgr.ChatMessage message : ConfMgr.getInstance().getChatMessages()) {
            lines.add(getString(R.string.zm_lbl_chat_message, message.senderName, message.content));
        }
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, lines));
    }
}
