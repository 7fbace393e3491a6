package com.belrozo.videobox.conference.viewmodel;

import static org.robolectric.Shadows.shadowOf;

import androidx.lifecycle.ViewModelProvider;

import com.belrozo.videobox.ConfActivityNormal;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.android.controller.ActivityController;

import us.zoom.sdk.InMeeting;

/**
 * The meeting screen that the SDK opened for a test's meeting, and its view model. Robolectric
 * does not destroy a finished activity, so closeAll does, as Android would, and its view model is
 * cleared with it.
 */
final class MeetingScreen {
    private static final List<ActivityController<ConfActivityNormal>> OPEN = new ArrayList<>();

    final ActivityController<ConfActivityNormal> controller;
    final ZmConfMainViewModel viewModel;

    private MeetingScreen(InMeeting meeting) {
        controller = Robolectric.buildActivity(ConfActivityNormal.class, shadowOf(meeting.app).getNextStartedActivity()).setup();
        viewModel = new ViewModelProvider(controller.get()).get(ZmConfMainViewModel.class);
        OPEN.add(controller);
    }

    /** Joins meeting {@code number} as Ann and opens the screen. */
    static MeetingScreen join(InMeeting meeting, String number) {
        meeting.join(number, "Ann");
        return open(meeting);
    }

    static void closeAll() {
        for (ActivityController<ConfActivityNormal> open : OPEN) {
            if (!open.get().isDestroyed()) {
                open.pause().stop().destroy();
            }
        }
        OPEN.clear();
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
