package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * Feedback to a webinar attendee on the reaction it sent.
 */
public class WebinarReactionFeedback {
}
