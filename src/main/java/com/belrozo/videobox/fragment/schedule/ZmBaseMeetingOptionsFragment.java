/*
 * Holds the meeting being edited and the ID of its user, and keeps the shared option rows in step
 * with that meeting. A subclass inflates its form and calls bindOptions. That wires each row to an
 * abstract hook and then fills in the row texts through refreshOptions. When a picker answers,
 * onActivityResult passes the answer to applyAnswer, which subclasses extend, and then redraws the
 * rows if the view still exists. Before saving, a subclass calls readForm to copy typed text such
 * as the passcode into the meeting.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * What the schedule form and the personal-meeting form share: the meeting being edited, the user
 * whose meeting it is, its passcode, and the rows of the options that pickers set (audio,
 * countries/regions, encryption, data-center regions, authentication, tracking fields). A tap on a
 * row calls its hook with the current value, and a subclass routes it to the picker; the picker's
 * answer comes back as an activity result (see MeetingShortcutHelper) and is kept in the meeting.
 * The data-center regions, the ways of authentication and the tracking fields come with the
 * signed-in user's account, and their rows show only with one; sign-in is a stand-in that answers
 * "not signed in", so they stay hidden. Alternative hosts come from the same user's contacts, and
 * no row asks for them.
 */
public abstract class ZmBaseMeetingOptionsFragment extends ZMDialogFragment {
    /**
     * The working meeting: every row reads it and every answer writes to it. Subclasses may
     * replace it, as ZmBaseScheduleFragment does with a copy in onCreate, but it is never null.
     */
    @NonNull
    protected ScheduledMeetingItem mMeetingItem = new ScheduledMeetingItem();
    /**
     * Passed as the last argument, symbol, to every picker hook; null means the form has no user
     * whose meeting it is.
     */
    @Nullable
    protected String mUserId;
    /**
     * These views are found only by bindOptions, so refreshOptions and readForm need it to have
     * run first.
     */
    private EditText mEdtPassword;
    private Button mBtnAudioOption;
    private Button mBtnRegions;
    private Button mBtnE2e;
    private Button mBtnDataRegions;
    private Button mBtnAuth;
    private ViewGroup mPanelTrackingFields;

    @Nullable
    protected static String signedInUserId() {
        // Gives null when there is no current profile; otherwise the profile's own user ID.
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        return profile == null ? null : profile.getUserID();
    }

    /** Binds the option rows of the form's view; a tap on one calls its hook. */
    protected void bindOptions(@NonNull View view) {
        // The passcode is shown once here and is read back only by readForm, not on each
        // keystroke.
        mEdtPassword = view.findViewById(R.id.edtPassword);
        mEdtPassword.setText(mMeetingItem.getPassword());
        mBtnAudioOption = bindRow(view, R.id.btnAudioOption, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's hook gets the meeting's current value, so the picker can open on it,
                // together with mUserId.
                onAudioOptionSelected(mMeetingItem.getAudioOption(), mUserId);
            }
        });
        mBtnRegions = bindRow(view, R.id.btnRegions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onApproveOrBlockRegionsSelected(mMeetingItem.getRegionsOption(), mUserId);
            }
        });
        mBtnE2e = bindRow(view, R.id.btnE2e, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBooleanOptionSelected(mMeetingItem.isE2e(), mUserId);
            }
        });
        // The profile is read once, when the rows are bound, and the data-regions and auth
        // listeners keep it. Both of those rows are hidden when it is null, so their listeners can
        // only be reached with a profile.
        final PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        mBtnDataRegions = bindRow(view, R.id.btnDataRegions, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets the account's regions for the profile's user together with the
                // regions the meeting already has selected.
                onDataRegionsSelected(new DataRegionsParcelItem(profile.getDataRegions(profile.getUserID()),
                        mMeetingItem.getDataRegions().getSelectedRegions()), mUserId);
            }
        });
        mBtnAuth = bindRow(view, R.id.btnAuth, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginMeetingAuthItem current = mMeetingItem.getAuthItem();
                // With no auth item chosen yet, both the ID and the name go as null; the account's
                // ways are copied into a new ArrayList.
                onAuthItemsSelected(current == null ? null : current.getAuthId(), current == null ? null : current.getAuthName(),
                        new ArrayList<>(profile.getMeetingAuths(profile.getUserID())), mUserId);
            }
        });
        // The data-regions and auth rows need the account, so they show only while a profile
        // exists.
        mBtnDataRegions.setVisibility(profile == null ? View.GONE : View.VISIBLE);
        mBtnAuth.setVisibility(profile == null ? View.GONE : View.VISIBLE);
        mPanelTrackingFields = view.findViewById(R.id.panelTrackingFields);
        if (profile != null) {
            // One row is inflated per tracking field of the account. It is inflated without
            // attaching, then added, and it is tagged with the field name so refreshOptions can
            // look up that field's value.
            for (final TrackingFieldInfo field : profile.getTrackingFields(profile.getUserID())) {
                Button row = (Button) LayoutInflater.from(view.getContext()).inflate(R.layout.zm_schedule_option_row, mPanelTrackingFields, false);
                row.setTag(field.getName());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTrackingFieldSelected(field);
                    }
                });
                mPanelTrackingFields.addView(row);
            }
        }
        // Fills every row at once so the form opens showing the meeting's values.
        refreshOptions();
    }

    @NonNull
    private static Button bindRow(@NonNull View view, int id, @NonNull View.OnClickListener listener) {
        // The layout must contain a Button under this id; the found view is cast to Button and
        // given the listener.
        Button row = view.findViewById(id);
        row.setOnClickListener(listener);
        return row;
    }

    /** Shows each option's current value in its row. */
    protected void refreshOptions() {
        AudioOptionParcelItem audio = mMeetingItem.getAudioOption();
        // The audio type's ordinal indexes the choices array, so the array must list the labels in
        // the enum's order; the dial-in countries follow in parentheses.
        mBtnAudioOption.setText(optionText(R.string.zm_schedule_audio_option,
                getResources().getStringArray(R.array.zm_schedule_audio_choices)[audio.getAudioType().ordinal()],
                audio.getDialInCountries()));
        ApproveOrBlockRegionsOptionParcelItem regions = mMeetingItem.getRegionsOption();
        // The regions type is an int used directly as the index into the choices array.
        mBtnRegions.setText(optionText(R.string.zm_schedule_regions,
                getResources().getStringArray(R.array.zm_schedule_regions_choices)[regions.getType()], regions.getCountries()));
        mBtnE2e.setText(optionText(R.string.zm_schedule_e2e,
                getResources().getStringArray(R.array.zm_schedule_e2e_choices)[mMeetingItem.isE2e() ? 1 : 0], null));
        // This row has no value, only the list, so an empty selection shows None.
        mBtnDataRegions.setText(optionText(R.string.zm_schedule_data_regions, null, mMeetingItem.getDataRegions().getSelectedRegions()));
        LoginMeetingAuthItem auth = mMeetingItem.getAuthItem();
        mBtnAuth.setText(optionText(R.string.zm_schedule_auth, auth == null ? null : auth.getAuthName(), null));
        // For each tracking row, the tag gives the field name and the meeting's map gives the
        // value; a name missing from the map shows None.
        for (int i = 0; i < mPanelTrackingFields.getChildCount(); i++) {
            Button row = (Button) mPanelTrackingFields.getChildAt(i);
            String name = (String) row.getTag();
            row.setText(getString(R.string.zm_schedule_option_value, name, valueOrNone(mMeetingItem.getTrackingFields().get(name))));
        }
    }

    /** "Label: value (list)", with "None" for no value and no list. */
    @NonNull
    protected String optionText(@StringRes int label, @Nullable String value, @Nullable ArrayList<String> list) {
        // For example, value "Both" with list [US, DE] gives "Both (US, DE)", and value null with
        // list [US] gives "(US)". Value null with an empty list stays null and shows as None. The
        // result is then placed with the label into zm_schedule_option_value.
        String text = value;
        if (list != null && !list.isEmpty()) {
            text = (value == null ? "" : value + " ") + "(" + TextUtils.join(", ", list) + ")";
        }
        return getString(R.string.zm_schedule_option_value, getString(label), valueOrNone(text));
    }

    @NonNull
    private String valueOrNone(@Nullable String value) {
        // Both null and "" fall back to the None text.
        return TextUtils.isEmpty(value) ? getString(R.string.zm_schedule_none) : value;
    }

    /** Takes what was typed into the form into the meeting. */
    protected void readForm() {
        // Only the passcode is copied here; subclasses add their own fields after calling this.
        mMeetingItem.setPassword(mEdtPassword.getText().toString());
    }

    /**
     * Says why the meeting was not saved: the form has no user whose meeting it is, which only
     * sign-in would give (zm_schedule_sign_in_needed), or the engine refused it.
     */
    protected void showMessage(@StringRes int message) {
        // The message is a long toast, so it needs an attached context.
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that answers without extras, leaves the meeting unchanged.
        Bundle answer = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK && answer != null) {
            applyAnswer(requestCode, answer);
            // With no view there are no rows to redraw; the kept answer shows up the next time
            // bindOptions runs, since it ends with refreshOptions.
            if (getView() != null) {
                refreshOptions();
            }
        }
    }

    /** Keeps a picker's answer in the meeting. */
    protected void applyAnswer(int requestCode, @NonNull Bundle answer) {
        // Chooses by request code; codes not listed are ignored here, and subclasses handle their
        // own codes before falling back to this.
        if (requestCode == MeetingShortcutHelper.REQUEST_AUDIO_OPTION) {
            AudioOptionParcelItem audio = answer.getParcelable(MeetingShortcutHelper.RESULT_AUDIO_OPTION);
            // A missing parcelable keeps the meeting's previous value instead of clearing it.
            if (audio != null) {
                mMeetingItem.setAudioOption(audio);
            }
        } else if (requestCode == MeetingShortcutHelper.REQUEST_REGIONS) {
            ApproveOrBlockRegionsOptionParcelItem regions = answer.getParcelable(MeetingShortcutHelper.RESULT_REGIONS);
            if (regions != null) {
                mMeetingItem.setRegionsOption(regions);
            }
        } else if (requestCode == MeetingShortcutHelper.REQUEST_E2E) {
            // A missing key reads as false.
            mMeetingItem.setE2e(answer.getBoolean(MeetingShortcutHelper.RESULT_E2E));
        } else if (requestCode == MeetingShortcutHelper.REQUEST_DATA_REGIONS) {
            DataRegionsParcelItem dataRegions = answer.getParcelable(MeetingShortcutHelper.RESULT_DATA_REGIONS);
            if (dataRegions != null) {
                mMeetingItem.setDataRegions(dataRegions);
            }
        } else if (requestCode == MeetingShortcutHelper.REQUEST_AUTH) {
            // Unlike the other rows, a null auth item is stored, which clears the choice.
            mMeetingItem.setAuthItem(answer.<LoginMeetingAuthItem>getParcelable(MeetingShortcutHelper.RESULT_AUTH_ITEM));
        } else if (requestCode == MeetingShortcutHelper.REQUEST_TRACKING_FIELD) {
            // The answer carries back the field it was for under ARG_TRACKING_FIELD; its name keys
            // the value, which may be null.
            TrackingFieldInfo field = answer.getParcelable(MeetingShortcutHelper.ARG_TRACKING_FIELD);
            if (field != null) {
                mMeetingItem.getTrackingFields().put(field.getName(), answer.getString(MeetingShortcutHelper.RESULT_TRACKING_FIELD));
            }
        }
    }

    /**
     * No row of this form calls this hook.
     */
    public abstract void onContactsSelected(@NonNull MMSelectContactsActivity.SelectContactsParamter parameter);

    public abstract void onTrackingFieldSelected(@NonNull TrackingFieldInfo trackingFieldInfo);

    /**
     * Each hook here gets mUserId as symbol; the subclass opens the picker, whose answer returns
     * through onActivityResult under the matching REQUEST_ code.
     */
    public abstract void onDataRegionsSelected(@NonNull DataRegionsParcelItem regionsItem, @Nullable String symbol);

    public abstract void onApproveOrBlockRegionsSelected(@NonNull ApproveOrBlockRegionsOptionParcelItem optionItem, @Nullable String symbol);

    public abstract void onAudioOptionSelected(@NonNull AudioOptionParcelItem audioOptionItem, @Nullable String symbol);

    public abstract void onBooleanOptionSelected(boolean isChecked, @Nullable String symbol);

    public abstract void onAuthItemsSelected(@Nullable String id, @Nullable String name,
                                             @Nullable ArrayList<LoginMeetingAuthItem> items, @Nullable String symbol);
}
