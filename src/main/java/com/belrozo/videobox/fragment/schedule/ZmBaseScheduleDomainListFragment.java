/*
 * Shows a text box filled with the current domains, which can't be edited when the lock argument
 * is set. Done hands the trimmed text to onDomainsSelected, and Cancel only closes.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * Edits the e-mail domains whose users may join a meeting, separated by semicolons
 * (extra_specified_domains), unless the account locks them (extra_domain_edit_lock). Done
 * answers with them; Cancel closes.
 */
public abstract class ZmBaseScheduleDomainListFragment extends ZMDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_schedule_domains, container, false);
        Bundle args = getArguments();
        final EditText domains = view.findViewById(R.id.edtDomains);
        if (args != null) {
            // The current domains arrive under the same key the answer uses. A lock only disables
            // editing; Done still answers with the text shown.
            domains.setText(args.getString(MeetingShortcutHelper.RESULT_SPECIFIED_DOMAINS));
            domains.setEnabled(!args.getBoolean(MeetingShortcutHelper.ARG_DOMAIN_EDIT_LOCK));
        }
        view.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so an empty box answers with "" rather than null.
                onDomainsSelected(domains.getText().toString().trim());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling onDomainsSelected, so no answer is sent.
                dismiss();
            }
        });
        return view;
    }

    protected abstract void onDomainsSelected(@Nullable String selected);
}
