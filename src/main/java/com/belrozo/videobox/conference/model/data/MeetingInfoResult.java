package com.belrozo.videobox.conference.model.data;

/**
 * What the engine needs confirmed before joining (password, name).
 */
public class MeetingInfoResult {
}
