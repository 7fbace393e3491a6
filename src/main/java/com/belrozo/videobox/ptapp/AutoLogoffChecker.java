package com.belrozo.videobox.ptapp;

/**
 * Signs the user off after a time-out; LogOffAlertDialog reports the user's answer to its alert
 * through LogOffAlertCallback.
 */
public class AutoLogoffChecker {

    public interface LogOffAlertCallback {
        void clickLater();

        void clickSignIn();
    }
}
