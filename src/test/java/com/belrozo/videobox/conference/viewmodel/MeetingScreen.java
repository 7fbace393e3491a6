package com.belrozo.videobox.conference.viewmodel;

import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.ConfActivityNormal;

import org.robolectric.android.controller.ActivityController;

import us.zoom.sdk.InMeeting;

/** The meeting screen that the SDK opened for a test's meeting, and its view model. */
final class MeetingScreen {
    final ActivityController<ConfActivityNormal> controller;
    final ZmConfMainViewModel viewModel;

    private MeetingScreen(InMeeting meeting) {
        controller = meeting.openMeetingScreen();
        viewModel = new ViewModelProvider(controller.get()).get(ZmConfMainViewModel.class);
    }

    /** Joins meeting {@code number} as Ann and opens the screen. */
    static MeetingScreen join(InMeeting meeting, String number) {
        meeting.join(number, "Ann");
        return open(meeting);
    }

    /** Opens the screen that the SDK started for the meeting just joined or started. */
    static MeetingScreen open(InMeeting meeting) {
        return new MeetingScreen(meeting);
    }

    @SuppressWarnings("unchecked")
    <M> M model(Class<M> type) {
        return (M) viewModel.getConfModel(type.getName());
    }
}
