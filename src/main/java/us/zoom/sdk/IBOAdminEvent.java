package us.zoom.sdk;

public interface IBOAdminEvent {
    /** A participant in a room asks for help; {@code userId} is the one who asked. */
    void onHelpRequestReceived(String userId);

    void onStartBOError(BOControllerError error);

    void onBOEndTimerUpdated(int secondsLeft, boolean show);
}
