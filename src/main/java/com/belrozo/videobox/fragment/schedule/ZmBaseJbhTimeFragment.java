package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks whether participants may join before the host, and from how many minutes before the
 * start (0: at any time). The current choice comes under the keys of the answer.
 */
public abstract class ZmBaseJbhTimeFragment extends ZmBaseSchedulePickerFragment {
    /** The times that may be picked, after the first choice, which is off. */
    private static final int[] JBH_TIMES = {0, 5, 10, 15};

    private boolean mEnabled;
    private int mJbhTime;

    /** The position among the choices of a join-before-host setting. */
    public static int choiceOf(boolean enabled, int jbhTime) {
        if (enabled) {
            for (int i = 0; i < JBH_TIMES.length; i++) {
                if (JBH_TIMES[i] == jbhTime) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mEnabled = args.getBoolean(MeetingShortcutHelper.RESULT_JBH_STATUS);
            mJbhTime = args.getInt(MeetingShortcutHelper.RESULT_JBH_TIME);
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_jbh);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        return getStringList(R.array.zm_schedule_jbh_choices);
    }

    @Override
    protected boolean isChosen(int position) {
        return position == choiceOf(mEnabled, mJbhTime);
    }

    @Override
    protected void onChoiceClicked(int position) {
        if (position == 0) {
            onJbhTimeSelected(mJbhTime, false);
        } else {
            onJbhTimeSelected(JBH_TIMES[position - 1], true);
        }
    }

    protected abstract void onJbhTimeSelected(int jbhTime, boolean isEnable);
}
