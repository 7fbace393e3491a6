package com.belrozo.videobox.fragment.schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.videomeetings.R;

/**
 * Picks whether users from some countries or regions are the only ones let in, are blocked, or
 * neither (the types of ApproveOrBlockRegionsOptionParcelItem, in order). Its further choice is the
 * countries and regions, which come back from the country picker as an activity result
 * (REQUEST_DIAL_IN_COUNTRIES) and go with the type picked next. The current option comes under
 * the key of the answer.
 */
public abstract class ZmBaseApproveOrBlockRegionsFragment extends ZmBaseSchedulePickerFragment {
    @NonNull
    private ApproveOrBlockRegionsOptionParcelItem mItem =
            new ApproveOrBlockRegionsOptionParcelItem(ApproveOrBlockRegionsOptionParcelItem.TYPE_OFF, null);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        ApproveOrBlockRegionsOptionParcelItem item = args == null ? null
                : args.<ApproveOrBlockRegionsOptionParcelItem>getParcelable(MeetingShortcutHelper.RESULT_REGIONS);
        if (item != null) {
            mItem = item;
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_regions);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        return getStringList(R.array.zm_schedule_regions_choices);
    }

    @Override
    protected boolean isChosen(int position) {
        return position == mItem.getType();
    }

    @Override
    protected void onChoiceClicked(int position) {
        onRegionsSelected(new ApproveOrBlockRegionsOptionParcelItem(position, mItem.getCountries()));
    }

    @Override
    protected int getMoreLabel() {
        return R.string.zm_schedule_countries;
    }

    @Override
    protected void onMoreClicked() {
        onDialInCountriesSelected(ZmBaseSelectDialInCountryFragment.allCountries(), mItem.getCountries());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> countries = ZmBaseSelectDialInCountryFragment.applyAnswer(mItem.getCountries(), requestCode, resultCode, data);
        if (countries != null) {
            mItem = new ApproveOrBlockRegionsOptionParcelItem(mItem.getType(), countries);
        }
    }

    protected abstract void onRegionsSelected(@Nullable ApproveOrBlockRegionsOptionParcelItem optionItem);

    protected abstract void onDialInCountriesSelected(ArrayList<ZmBaseSelectDialInCountryFragment.DialInCountryItem> countryItems,
                                                      List<String> lastSelectCountries);
}
