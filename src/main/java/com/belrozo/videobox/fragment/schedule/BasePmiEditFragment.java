/*
 * Builds the personal-meeting editor on top of the meeting-options base. onCreate resolves the
 * user and loads the meeting item once. onCreateView shows the meeting number and wires Cancel and
 * Save. Save reads the form back into that same item before the engine edits it. Subclasses supply
 * the background, the closing, the result handling and three option callbacks; the final overrides
 * forward the base's callbacks to those under the subclass's own names.
 */
package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import us.zoom.videomeetings.R;

/**
 * The form that edits the options of a user's personal meeting (PMI): the user of ARG_USER_ID,
 * else the signed-in user, whose personal meeting the engine gives; without one the form says
 * that it needs a signed-in user. It holds the meeting's number and the passcode and option rows
 * of ZmBaseMeetingOptionsFragment in panelInfo. Save has the engine change the meeting and hands
 * it to onMeetingSelected; Cancel calls onCloseRequest(false).
 */
public abstract class BasePmiEditFragment extends ZmBaseMeetingOptionsFragment {

    /**
     * A user id passed in the arguments takes precedence over the signed-in user. When neither
     * exists, mUserId stays null and no meeting item is loaded. The number row then shows the
     * sign-in message and Save refuses.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String userId = args == null ? null : args.getString(MeetingShortcutHelper.ARG_USER_ID);
        mUserId = userId != null ? userId : signedInUserId();
        if (mUserId != null) {
            mMeetingItem = PTApp.getInstance().getMeetingHelper().getPmiMeetingItem(mUserId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_pmi_edit, container, false);
        applyBackground(view);
        ((TextView) view.findViewById(R.id.txtMeetingNo)).setText(mUserId == null
                ? getString(R.string.zm_schedule_sign_in_needed) : getString(R.string.zm_schedule_pmi_number, mMeetingItem.getMeetingNo()));
        // Cancel closes with isResultOK set to false and saves nothing.
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseRequest(false);
            }
        });
        view.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });
        bindOptions(view);
        return view;
    }

    /**
     * readForm runs first, so the item holds the form's values before anything else happens. With
     * no user, Save stops after reading the form and shows the sign-in message. On success,
     * onMeetingSelected receives the item's copy(). On failure only the error message is shown and
     * the form stays open.
     */
    private void onClickSave() {
        readForm();
        if (mUserId == null) {
            showMessage(R.string.zm_schedule_sign_in_needed);
            return;
        }
        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        if (meetingHelper.editMeeting(mMeetingItem, mUserId)) {
            onMeetingSelected(mMeetingItem.copy());
        } else {
            showMessage(R.string.zm_schedule_save_failed);
        }
    }

    /**
     * These three final overrides adapt the base's option callbacks to this class's abstract
     * names. Subclasses cannot override the base callbacks and must implement the renamed ones
     * instead.
     */
    @Override
    public final void onDataRegionsSelected(@NonNull DataRegionsParcelItem regionsItem, @Nullable String symbol) {
        onDataRegionSelected(regionsItem, symbol);
    }

    @Override
    public final void onApproveOrBlockRegionsSelected(@NonNull ApproveOrBlockRegionsOptionParcelItem optionItem, @Nullable String symbol) {
        onApproveBlockRegionSelected(optionItem, symbol);
    }

    @Override
    public final void onBooleanOptionSelected(boolean isChecked, @Nullable String symbol) {
        onToggleResult(isChecked, symbol);
    }

    /**
     * Cancel calls this with false; nothing in this class passes true.
     */
    protected abstract void onCloseRequest(boolean isResultOK);

    protected abstract void applyBackground(@NonNull View view);

    /** The personal meeting is saved. */
    protected abstract void onMeetingSelected(ScheduledMeetingItem meetingItem);

    public abstract void onDataRegionSelected(@NonNull DataRegionsParcelItem dataRegionItem, @Nullable String extData);

    public abstract void onApproveBlockRegionSelected(@NonNull ApproveOrBlockRegionsOptionParcelItem region, @Nullable String extData);

    public abstract void onToggleResult(boolean isChecked, @Nullable String extData);
}
