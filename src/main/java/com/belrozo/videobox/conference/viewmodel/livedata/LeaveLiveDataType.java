package com.belrozo.videobox.conference.viewmodel.livedata;

/**
 * The meeting view model's slots that tell the meeting screen to leave.
 */
public enum LeaveLiveDataType {
    PT_ASK_TO_LEAVE,
    LEAVE_WITH_ERROR_CODE
}
