package us.zoom.sdk;

/**
 * Answers the host's invitation to come back from a breakout room to the main session.
 */
public interface ReturnToMainSessionHandler {
    boolean returnToMainSession();

    void ignore();
}
