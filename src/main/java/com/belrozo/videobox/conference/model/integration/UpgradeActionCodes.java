package com.belrozo.videobox.conference.model.integration;

/**
 * Actions that IntegrationActivity carries out.
 */
public class UpgradeActionCodes {
    public static final String ACTION_RETURN_TO_MEETING = "com.belrozo.videobox.action.RETURN_TO_MEETING";
    public static final String UPGRADE_FREE_MEETING = "com.belrozo.videobox.action.UPGRADE_FREE_MEETING";

    private UpgradeActionCodes() {
    }

    /** The called user did not answer the 1:1 call. */
    public static final String NO_ANSWER = "com.belrozo.videobox.action.NO_ANSWER";

    /** The 1:1 call timed out and counts as declined. */
    public static final String CALL_TIMEOUT = "com.belrozo.videobox.action.CALL_TIMEOUT";
}
