package com.belrozo.videobox.broadcast.model.event;

/**
 * The main app sent an email invitation to the meeting.
 */
public class EmailInvitationEvent {
}
