package com.belrozo.videobox.conference.model.data;

/**
 * The engine's check of the meeting info the user confirmed.
 */
public class VerifyMeetingInfoResult {
}
