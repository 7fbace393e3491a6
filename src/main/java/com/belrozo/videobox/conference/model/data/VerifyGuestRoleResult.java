package com.belrozo.videobox.conference.model.data;

/**
 * The engine's check of the joining user's guest role.
 */
public class VerifyGuestRoleResult {
}
