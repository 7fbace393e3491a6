package com.belrozo.videobox.conference.model.integration;

/**
 * Actions that IntegrationActivity carries out.
 */
public class UpgradeActionCodes {
    public static final String ACTION_RETURN_TO_MEETING = "com.belrozo.videobox.action.RETURN_TO_MEETING";
    public static final String UPGRADE_FREE_MEETING = "com.belrozo.videobox.action.UPGRADE_FREE_MEETING";

    private UpgradeActionCodes() {
    }
}
