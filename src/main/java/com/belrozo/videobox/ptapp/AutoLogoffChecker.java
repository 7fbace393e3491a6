package com.belrozo.videobox.ptapp;

/**
 * Holds LogOffAlertCallback, through which LogOffAlertDialog reports the user's answer to its
 * session time-out alert.
 */
public class AutoLogoffChecker {

    public interface LogOffAlertCallback {
        void clickLater();

        void clickSignIn();
    }
}
