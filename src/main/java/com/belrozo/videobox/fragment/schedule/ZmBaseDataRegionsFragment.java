/*
 * Shows every region the account offers as a multiple-choice list, checking the ones already
 * selected in mItem. The answer is a new item that holds the same full list plus the regions at
 * the positions the user left checked. Both lists come from the arguments; with none passed in,
 * mItem starts with null lists.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks the data-center regions a meeting may use among those the account offers; the current
 * choice comes under the key of the answer.
 */
public abstract class ZmBaseDataRegionsFragment extends ZmBaseSchedulePickerFragment {
    @NonNull
    private DataRegionsParcelItem mItem = new DataRegionsParcelItem(null, null);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        DataRegionsParcelItem item = args == null ? null : args.<DataRegionsParcelItem>getParcelable(MeetingShortcutHelper.RESULT_DATA_REGIONS);
        if (item != null) {
            mItem = item;
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_data_regions);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        return mItem.getAllRegions();
    }

    @Override
    protected boolean isMultipleChoice() {
        return true;
    }

    @Override
    protected boolean isChosen(int position) {
        // Membership is checked by name. A selected region that is missing from the full list is
        // therefore never shown as checked.
        return mItem.getSelectedRegions().contains(mItem.getAllRegions().get(position));
    }

    @Override
    protected void onChoicesDone(@NonNull List<Integer> positions) {
        List<String> selected = new ArrayList<>();
        for (int position : positions) {
            selected.add(mItem.getAllRegions().get(position));
        }
        onDataRegionsSelected(new DataRegionsParcelItem(mItem.getAllRegions(), selected));
    }

    protected abstract void onDataRegionsSelected(@NonNull DataRegionsParcelItem dataRegionsParcelItem);
}
