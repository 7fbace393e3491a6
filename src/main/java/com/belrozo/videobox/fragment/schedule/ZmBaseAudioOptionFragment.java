/*
 * Keeps the current audio option in mItem. It starts as VoIP plus telephone unless the arguments
 * carry an option. Clicking a choice builds a new option from the enum value at that position plus
 * the stored dial-in countries. The further choice opens the country list, and a country answer
 * that returns as an activity result replaces only the countries in mItem. Cancel asks the
 * subclass to close.
 */
package com.belrozo.videobox.fragment.schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.MeetingItem;
import us.zoom.videomeetings.R;

/**
 * Picks a meeting's kind of audio (in the order of MeetingItem.AudioType). Its further choice is
 * the countries whose dial-in numbers the invitation lists, which come back from the country
 * picker as an activity result (REQUEST_DIAL_IN_COUNTRIES) and go with the kind picked next. The
 * current option comes under the key of the answer.
 */
public abstract class ZmBaseAudioOptionFragment extends ZmBaseSchedulePickerFragment {
    /**
     * This default is used when no option is passed in. Its null country list is passed on as it
     * is.
     */
    @NonNull
    private AudioOptionParcelItem mItem =
            new AudioOptionParcelItem(MeetingItem.AudioType.AUDIO_TYPE_VOIP_AND_TELEPHONEY, null);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        AudioOptionParcelItem item = args == null ? null : args.<AudioOptionParcelItem>getParcelable(MeetingShortcutHelper.RESULT_AUDIO_OPTION);
        if (item != null) {
            mItem = item;
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_audio_option);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        return getStringList(R.array.zm_schedule_audio_choices);
    }

    @Override
    protected boolean isChosen(int position) {
        // The choices array must list the types in enum order. Position 0 is chosen when the
        // current type's ordinal is 0, and so on.
        return position == mItem.getAudioType().ordinal();
    }

    @Override
    protected void onChoiceClicked(int position) {
        // The position maps straight into MeetingItem.AudioType.values(); for example, position 2
        // gives the third declared type. The countries picked so far carry over unchanged.
        onAudioOptionSelected(new AudioOptionParcelItem(MeetingItem.AudioType.values()[position], mItem.getDialInCountries()));
    }

    @Override
    protected int getMoreLabel() {
        return R.string.zm_schedule_dial_in_countries;
    }

    @Override
    protected void onMoreClicked() {
        // Passes every country along with the countries picked so far.
        onDialInCountriesSelected(ZmBaseSelectDialInCountryFragment.allCountries(), mItem.getDialInCountries());
    }

    @Override
    protected void onCancelClicked() {
        onCloseRequested();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When applyAnswer returns null, mItem is left as it was. Otherwise a new item replaces
        // mItem with the new countries, and the audio type picked earlier is kept.
        ArrayList<String> countries = ZmBaseSelectDialInCountryFragment.applyAnswer(mItem.getDialInCountries(), requestCode, resultCode, data);
        if (countries != null) {
            mItem = new AudioOptionParcelItem(mItem.getAudioType(), countries);
        }
    }

    protected abstract void onCloseRequested();

    protected abstract void onAudioOptionSelected(@Nullable AudioOptionParcelItem parcelItem);

    protected abstract void onDialInCountriesSelected(ArrayList<ZmBaseSelectDialInCountryFragment.DialInCountryItem> countryItems,
                                                      @Nullable List<String> lastSelectCountries);
}
