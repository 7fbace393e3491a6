package us.zoom.sdk;

/**
 * How long the rooms stay open after the admin stops them.
 */
public enum BOStopCountdown {
    NOT_COUNTDOWN,
    COUNTDOWN_SECONDS_10,
    COUNTDOWN_SECONDS_15,
    COUNTDOWN_SECONDS_30,
    COUNTDOWN_SECONDS_60,
    COUNTDOWN_SECONDS_120
}
