package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's description of an error that made a user leave a meeting;
 * the stand-in's leaves come from the user or the server, so the engine describes none.
 */
public class LeaveReasonErrorDesc {
}
