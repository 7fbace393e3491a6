/*
 * Turns a two-row choice into one flag: row 1 means end-to-end encryption and row 0 the enhanced
 * default. The flag is read from the arguments and handed back on click.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks a meeting's encryption: enhanced (the default) or end to end. The current choice comes
 * under the key of the answer.
 */
public abstract class ZmBaseE2eFragment extends ZmBaseSchedulePickerFragment {
    private boolean mE2e;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments and a missing key both give false, so row 0 is chosen by default.
        mE2e = args != null && args.getBoolean(MeetingShortcutHelper.RESULT_E2E);
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_e2e);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        return getStringList(R.array.zm_schedule_e2e_choices);
    }

    @Override
    protected boolean isChosen(int position) {
        // Row 1 is chosen when mE2e is true and row 0 when it is false. For example, with mE2e
        // false, only position 0 is marked.
        return (position == 1) == mE2e;
    }

    @Override
    protected void onChoiceClicked(int position) {
        onE2eResultSelected(position == 1);
    }

    protected abstract void onE2eResultSelected(boolean e2eResultSelected);
}
