/*
 * Builds the meeting in onCreate and picks its user, then binds its own rows in onCreateView
 * before handing over to bindOptions. The time-zone and join-before-host rows send a request
 * bundle through onResultBundle, and the template row calls onTemplateSelected. Their answers come
 * back through the applyAnswer override, which handles these three codes and passes every other
 * code up. On Schedule or Save, onClickSchedule reads the form, checks for a user, then has
 * MeetingHelper either schedule the meeting or edit it.
 */
package com.belrozo.videobox.fragment.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.premeeting.MeetingShortcutHelper;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.view.ScheduledMeetingItem;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import us.zoom.videomeetings.R;

/**
 * The form that schedules a new meeting, or edits one ("isEditMeeting"), from "meetingItem" (none:
 * a new meeting of the signed-in user, starting at the next full hour). It holds the topic, start
 * time, duration, time zone, join-before-host time, template and passcode, and the option rows
 * of ZmBaseMeetingOptionsFragment. The meeting is the user's whose meeting it is: the host of the
 * given item, else the signed-in user, and without one the form says that scheduling needs a
 * signed-in user. Schedule has the engine schedule a new meeting and hands it to
 * onMeetingItemSelected; Save has it change the edited one and hands it to returnMeetingItem.
 * Cancel calls returnCanceled, Back onBackPressed.
 */
public abstract class ZmBaseScheduleFragment extends ZmBaseMeetingOptionsFragment {
    /**
     * Chooses the title, the button label, and whether the engine schedules or edits the meeting.
     */
    private boolean mIsEditMeeting;
    private EditText mEdtTopic;
    private EditText mEdtDuration;
    private Button mBtnStartTime;
    private Button mBtnTimeZone;
    private Button mBtnJbh;
    private Button mBtnTemplate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments mean a new meeting.
        mIsEditMeeting = args != null && args.getBoolean("isEditMeeting");
        ScheduledMeetingItem item = args == null ? null : (ScheduledMeetingItem) args.getSerializable("meetingItem");
        if (item != null) {
            // Works on a copy, so the caller's item is not changed before the meeting is saved.
            mMeetingItem = item.copy();
        } else {
            // For example, 14:37:12 becomes 15:37:12 after adding an hour and then 15:00:00.000
            // once the lower fields are cleared; at 23:20, add rolls over to 00:00 of the next
            // day.
            Calendar nextHour = Calendar.getInstance();
            nextHour.add(Calendar.HOUR_OF_DAY, 1);
            nextHour.set(Calendar.MINUTE, 0);
            nextHour.set(Calendar.SECOND, 0);
            nextHour.set(Calendar.MILLISECOND, 0);
            mMeetingItem.setStartTime(nextHour.getTimeInMillis());
        }
        // The given item's host comes first; otherwise the signed-in user, which may be null.
        mUserId = item != null && item.getHostId() != null ? item.getHostId() : signedInUserId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_schedule, container, false);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(mIsEditMeeting ? R.string.zm_schedule_title_edit : R.string.zm_schedule_title_new);
        Button schedule = view.findViewById(R.id.btnSchedule);
        // The same button schedules a new meeting or saves an edited one.
        schedule.setText(mIsEditMeeting ? R.string.zm_schedule_btn_save : R.string.zm_schedule_btn_schedule);
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSchedule();
            }
        });
        view.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCanceled();
            }
        });
        mEdtTopic = view.findViewById(R.id.edtTopic);
        mEdtTopic.setText(mMeetingItem.getTopic());
        mEdtDuration = view.findViewById(R.id.edtDuration);
        // The duration is shown as a plain number.
        mEdtDuration.setText(String.valueOf(mMeetingItem.getDuration()));
        mBtnStartTime = view.findViewById(R.id.btnStartTime);
        mBtnStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickStartTime();
            }
        });
        mBtnTimeZone = view.findViewById(R.id.btnTimeZone);
        mBtnTimeZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries its code and the current zone ID, under the key the answer
                // also uses.
                Bundle bundle = new Bundle();
                bundle.putInt(MeetingShortcutHelper.ARG_REQUEST_CODE, MeetingShortcutHelper.REQUEST_TIME_ZONE);
                bundle.putString(MeetingShortcutHelper.RESULT_TIME_ZONE, mMeetingItem.getTimeZoneId());
                onResultBundle(bundle);
            }
        });
        mBtnJbh = view.findViewById(R.id.btnJbh);
        mBtnJbh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The time and the enabled state go under the keys that ZmBaseJbhTimeFragment
                // reads.
                bundle.putInt(MeetingShortcutHelper.ARG_REQUEST_CODE, MeetingShortcutHelper.REQUEST_JBH_TIME);
                bundle.putInt(MeetingShortcutHelper.RESULT_JBH_TIME, mMeetingItem.getJbhTime());
                bundle.putBoolean(MeetingShortcutHelper.RESULT_JBH_STATUS, mMeetingItem.isJbhEnabled());
                onResultBundle(bundle);
            }
        });
        mBtnTemplate = view.findViewById(R.id.btnTemplate);
        mBtnTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTemplateSelected(mMeetingItem.getTemplate(), mUserId);
            }
        });
        // Must come after the buttons above are found, because bindOptions ends with
        // refreshOptions and this class's override fills those buttons.
        bindOptions(view);
        return view;
    }

    @Override
    protected void refreshOptions() {
        // The shared rows are filled first, then this form's own rows.
        super.refreshOptions();
        // The start is formatted in the meeting's time zone, not the device's, with a medium date
        // and a short time.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        format.setTimeZone(TimeZone.getTimeZone(mMeetingItem.getTimeZoneId()));
        mBtnStartTime.setText(optionText(R.string.zm_schedule_start_time, format.format(mMeetingItem.getStartTime()), null));
        mBtnTimeZone.setText(optionText(R.string.zm_schedule_time_zone,
                BaseSelectTimeZoneFragment.timeZoneLabel(mMeetingItem.getTimeZoneId()), null));
        // choiceOf gives an index into the same array the picker shows: enabled with 10 minutes
        // gives 3, and disabled gives 0. An enabled time not in the list, such as 7, also gives 0.
        mBtnJbh.setText(optionText(R.string.zm_schedule_jbh, getResources().getStringArray(R.array.zm_schedule_jbh_choices)[
                ZmBaseJbhTimeFragment.choiceOf(mMeetingItem.isJbhEnabled(), mMeetingItem.getJbhTime())], null));
        TemplateItem template = mMeetingItem.getTemplate();
        mBtnTemplate.setText(optionText(R.string.zm_schedule_template, template == null ? null : template.getName(), null));
    }

    @Override
    protected void applyAnswer(int requestCode, @NonNull Bundle answer) {
        // This form's own codes are handled here; every other code goes to super.
        if (requestCode == MeetingShortcutHelper.REQUEST_TIME_ZONE) {
            String timeZoneId = answer.getString(MeetingShortcutHelper.RESULT_TIME_ZONE);
            // A missing zone keeps the previous one.
            if (timeZoneId != null) {
                mMeetingItem.setTimeZoneId(timeZoneId);
            }
        } else if (requestCode == MeetingShortcutHelper.REQUEST_JBH_TIME) {
            // Missing keys read as false and 0.
            mMeetingItem.setJbh(answer.getBoolean(MeetingShortcutHelper.RESULT_JBH_STATUS),
                    answer.getInt(MeetingShortcutHelper.RESULT_JBH_TIME));
        } else if (requestCode == MeetingShortcutHelper.REQUEST_TEMPLATE) {
            // A null template is stored, which clears the choice.
            mMeetingItem.setTemplate(answer.<TemplateItem>getParcelable(MeetingShortcutHelper.RESULT_TEMPLATE));
        } else {
            super.applyAnswer(requestCode, answer);
        }
    }

    /** The platform's date picker, then its time picker, in the meeting's time zone. */
    private void pickStartTime() {
        // The calendar uses the meeting's zone, so the date and time picked match the zone the
        // label shows.
        final Calendar start = Calendar.getInstance(TimeZone.getTimeZone(mMeetingItem.getTimeZoneId()));
        start.setTimeInMillis(mMeetingItem.getStartTime());
        new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // Only the date changes here; nothing is stored until onTimeSet, so cancelling the
                // time dialog leaves the start unchanged.
                start.set(year, month, dayOfMonth);
                new TimePickerDialog(requireContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                        start.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        start.set(Calendar.MINUTE, minute);
                        mMeetingItem.setStartTime(start.getTimeInMillis());
                        refreshOptions();
                    }
                }, start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), true).show();
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void readForm() {
        super.readForm();
        mMeetingItem.setTopic(mEdtTopic.getText().toString().trim());
        String duration = mEdtDuration.getText().toString();
        // An empty box keeps the previous duration; text that is not an int makes parseInt throw
        // NumberFormatException.
        if (!duration.isEmpty()) {
            mMeetingItem.setDuration(Integer.parseInt(duration));
        }
    }

    private void onClickSchedule() {
        // The form is read before the user check, so typed values stay in the meeting even when
        // saving is refused.
        readForm();
        if (mUserId == null) {
            showMessage(R.string.zm_schedule_sign_in_needed);
            return;
        }
        MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
        if (!mIsEditMeeting) {
            // The engine's result is handed on as it comes.
            onMeetingItemSelected(meetingHelper.scheduleMeeting(mMeetingItem, mUserId));
        } else if (meetingHelper.editMeeting(mMeetingItem, mUserId)) {
            returnMeetingItem(mMeetingItem.copy());
        } else {
            showMessage(R.string.zm_schedule_save_failed);
        }
    }

    /** The edited meeting is saved: the form closes. */
    protected void returnMeetingItem(ScheduledMeetingItem meetingItem) {
        dismiss();
    }

    /**
     * Closes the form without saving anything.
     */
    protected void returnCanceled() {
        dismiss();
    }

    protected abstract void onBackPressed();

    /** A new meeting is scheduled. */
    protected abstract void onMeetingItemSelected(ScheduledMeetingItem meetingItem);

    /**
     * Gets the request bundles of the time-zone and join-before-host rows, each carrying
     * ARG_REQUEST_CODE.
     */
    public abstract void onResultBundle(@NonNull Bundle bundle);

    /**
     * Gets the current template, which may be null, and mUserId as symbol.
     */
    public abstract void onTemplateSelected(@Nullable TemplateItem templateItem, @Nullable String symbol);
}
