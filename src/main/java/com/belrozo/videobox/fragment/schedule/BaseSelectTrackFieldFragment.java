/*
 * Offers the recommended values of one tracking field as a single-choice list, titled with the
 * field's name. The field is read from the arguments in onCreate. No value is ever shown as
 * chosen, and a click hands the clicked value string to the subclass.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks the value of a meeting's tracking field (ARG_TRACKING_FIELD) among those its account
 * recommends.
 */
public abstract class BaseSelectTrackFieldFragment extends ZmBaseSchedulePickerFragment {
    @Nullable
    private TrackingFieldInfo mField;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // When there are no arguments or no field under the key, the title falls back to the
        // generic label and the list is empty.
        mField = args == null ? null : args.<TrackingFieldInfo>getParcelable(MeetingShortcutHelper.ARG_TRACKING_FIELD);
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return mField == null ? getString(R.string.zm_schedule_tracking_field) : mField.getName();
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        return mField == null ? new ArrayList<String>() : mField.getRecommendedValues();
    }

    @Override
    protected boolean isChosen(int position) {
        return false;
    }

    @Override
    protected void onChoiceClicked(int position) {
        // Looks up the value at this position in getChoices again. For example, position 1 of the
        // values [A, B] gives B.
        onTrackFieldNameSelected(getChoices().get(position));
    }

    protected abstract void onTrackFieldNameSelected(@Nullable String fieldName);
}
