/*
 * A multiple-choice picker of countries and regions that reports what changed. onCreate fills two
 * lists from the arguments: the parcelled items and the ISO codes selected at the start. The
 * picker shows names in list order and checks an item whose code is in the starting selection.
 * When the picker is done, its checked positions are compared with the starting selection, and the
 * added and removed codes go to the subclass. The static applyAnswer lets the owner merge such an
 * answer into its own selection when it arrives as an activity result.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import us.zoom.videomeetings.R;

/**
 * Checks countries or regions among a list (ARG_DIALIN_COUNTRIES, parcelled DialInCountryItems),
 * starting from those already selected (ARG_DIALIN_SELECT_COUNTRIES, ISO codes). Done answers with
 * the codes newly checked and those newly unchecked.
 */
public abstract class ZmBaseSelectDialInCountryFragment extends ZmBaseSchedulePickerFragment {
    /**
     * The picker's positions index this list, so getChoices, isChosen and onChoicesDone all rely
     * on its order staying as onCreate built it.
     */
    private final List<DialInCountryItem> mCountries = new ArrayList<>();
    /**
     * Holds the codes checked at the start; onChoicesDone compares against it and never changes
     * it.
     */
    private final List<String> mSelected = new ArrayList<>();

    /** A country or region: its ISO 3166 code and its name. */
    public static class DialInCountryItem {
        private static final String KEY_CODE = "code";
        private static final String KEY_NAME = "name";

        @NonNull
        private final String mCode;
        @NonNull
        private final String mName;

        public DialInCountryItem(@NonNull String code, @NonNull String name) {
            mCode = code;
            mName = name;
        }

        @NonNull
        public Parcelable toParcelItem() {
            Bundle item = new Bundle();
            item.putString(KEY_CODE, mCode);
            item.putString(KEY_NAME, mName);
            return item;
        }

        @NonNull
        static DialInCountryItem fromParcelItem(@NonNull Bundle item) {
            // String.valueOf turns a missing key into the text "null" instead of null, which keeps
            // both fields non-null.
            return new DialInCountryItem(String.valueOf(item.getString(KEY_CODE)), String.valueOf(item.getString(KEY_NAME)));
        }
    }

    /** Every country and region the system knows, by name. */
    @NonNull
    public static ArrayList<DialInCountryItem> allCountries() {
        ArrayList<DialInCountryItem> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // getDisplayCountry gives the name in the default locale's language, so the names and
            // their order depend on that locale.
            countries.add(new DialInCountryItem(code, new Locale("", code).getDisplayCountry()));
        }
        Collections.sort(countries, new Comparator<DialInCountryItem>() {
            @Override
            public int compare(DialInCountryItem a, DialInCountryItem b) {
                // String.compareTo orders by UTF-16 code units, not by locale collation, so it is
                // case-sensitive.
                return a.mName.compareTo(b.mName);
            }
        });
        return countries;
    }

    /**
     * The selection after this picker's answer, the added codes in and the removed ones out, when
     * an activity result is that answer (REQUEST_DIAL_IN_COUNTRIES); else null.
     */
    @Nullable
    public static ArrayList<String> applyAnswer(@NonNull List<String> selected, int requestCode, int resultCode, @Nullable Intent data) {
        Bundle answer = data == null ? null : data.getExtras();
        // An answer is applied only when all three hold; any other activity result leaves the
        // caller's selection alone.
        if (requestCode != MeetingShortcutHelper.REQUEST_DIAL_IN_COUNTRIES || resultCode != Activity.RESULT_OK || answer == null) {
            return null;
        }
        // Works on a copy, so the caller's list is not changed, and an added code already present
        // is not added a second time.
        ArrayList<String> result = new ArrayList<>(selected);
        List<String> added = answer.getStringArrayList(MeetingShortcutHelper.RESULT_ADD_DIAL_IN_COUNTRIES);
        List<String> removed = answer.getStringArrayList(MeetingShortcutHelper.RESULT_MINUS_DIAL_IN_COUNTRIES);
        if (added != null) {
            for (String code : added) {
                if (!result.contains(code)) {
                    result.add(code);
                }
            }
        }
        if (removed != null) {
            // Removal runs after addition, so a code in both lists ends up out. For example, [US]
            // with added [FR, DE] and removed [DE] gives [US, FR].
            result.removeAll(removed);
        }
        return result;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        List<Parcelable> items = args.getParcelableArrayList(MeetingShortcutHelper.ARG_DIAL_IN_COUNTRIES);
        if (items != null) {
            for (Parcelable item : items) {
                // Assumes each item is a Bundle, as toParcelItem produces.
                mCountries.add(DialInCountryItem.fromParcelItem((Bundle) item));
            }
        }
        List<String> selected = args.getStringArrayList(MeetingShortcutHelper.ARG_DIAL_IN_SELECT_COUNTRIES);
        if (selected != null) {
            mSelected.addAll(selected);
        }
    }

    @NonNull
    @Override
    protected CharSequence getPickerTitle() {
        return getString(R.string.zm_schedule_countries);
    }

    @NonNull
    @Override
    protected List<String> getChoices() {
        List<String> names = new ArrayList<>();
        for (DialInCountryItem country : mCountries) {
            names.add(country.mName);
        }
        return names;
    }

    @Override
    protected boolean isMultipleChoice() {
        return true;
    }

    @Override
    protected boolean isChosen(int position) {
        return mSelected.contains(mCountries.get(position).mCode);
    }

    @Override
    protected void onChoicesDone(@NonNull List<Integer> positions) {
        ArrayList<String> added = new ArrayList<>();
        // Starts as the whole starting selection, and each checked code is removed from it, so
        // what remains is the codes that were unchecked.
        ArrayList<String> removed = new ArrayList<>(mSelected);
        for (int position : positions) {
            String code = mCountries.get(position).mCode;
            // remove returns false for a code that was not selected at the start, so that code is
            // new. For example, starting with [US, FR] and checking US and DE gives added [DE] and
            // removed [FR].
            if (!removed.remove(code)) {
                added.add(code);
            }
        }
        onDialInCountriesSelected(added, removed);
    }

    protected abstract void onDialInCountriesSelected(@Nullable ArrayList<String> dialInCountries,
                                                      @Nullable ArrayList<String> disabledDialInCountries);
}
