package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import us.zoom.videomeetings.R;

/**
 * Picks a time zone among those the system knows. The current one comes under the key of the
 * answer; without it, the device's own is checked.
 */
public abstract class BaseSelectTimeZoneFragment extends ZmBaseSchedulePickerFragment {
    private final List<String> mTimeZoneIds = Arrays.asList(TimeZone.getAvailableIDs());
    private String mSelected;

    /** A time zone as the schedule screens show it, with its offset from GMT now. */
    @NonNull
    public static String timeZoneLabel(@NonNull String timeZoneId) {
        int minutes = TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "(GMT%s%02d:%02d) %s", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60, timeZoneId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mSelected = args == null ? null : args.getString(MeetingShortcutHelper.RESULT_TIME_ZONE);
        if (mSelected == null) {
            mSelected = TimeZone.getDefault().getID();
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_time_zone);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        List<String> labels = new ArrayList<>();
        for (String id : mTimeZoneIds) {
            labels.add(timeZoneLabel(id));
        }
        return labels;
    }

    @Override
    protected boolean isChosen(int position) {
        return mTimeZoneIds.get(position).equals(mSelected);
    }

    @Override
    protected void onChoiceClicked(int position) {
        onTimeZoneSelected(mTimeZoneIds.get(position));
    }

    protected abstract void onTimeZoneSelected(@NonNull String selected);
}
