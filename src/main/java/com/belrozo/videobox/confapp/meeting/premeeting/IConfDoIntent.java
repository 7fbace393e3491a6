/*
 * Each method handles one kind of intent; the four that take a wrapper get the subclass holding
 * that intent's data, while returnToPlist and returnToShareLocalFile take none.
 */
package com.belrozo.videobox.confapp.meeting.premeeting;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMAskToLeaveIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMJoinByUrlConfIntentWrapper;
import com.belrozo.videobox.confapp.meeting.premeeting.confIntent.ZMReturnToConfShareIntentWrapper;

/**
 * What the meeting screen does with a conference intent, which the main app sends it.
 */
public interface IConfDoIntent {
    /**
     * Typed as the base wrapper, so any subclass can be passed, including one with no fields.
     */
    void alertSwitchCall(@NonNull ZMConfIntentWrapper wrapper);

    void askToLeave(@NonNull ZMAskToLeaveIntentWrapper wrapper);

    void joinByUrl(@NonNull ZMJoinByUrlConfIntentWrapper wrapper);

    void returnToPlist();

    void returnToShareLocalFile();

    void startShareWebview(@NonNull ZMReturnToConfShareIntentWrapper wrapper);
}
