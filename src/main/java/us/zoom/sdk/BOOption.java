package us.zoom.sdk;

/**
 * The breakout rooms' options, read and set through IBOCreator.
 */
public class BOOption {
    public BOStopCountdown countdown = BOStopCountdown.NOT_COUNTDOWN;
    public boolean isParticipantCanChooseBO;
    public boolean isParticipantCanReturnToMainSessionAtAnyTime;
    public boolean isAutoMoveAllAssignedParticipantsEnabled;
    public boolean isBOTimerEnabled;
    public boolean isTimerAutoStopBOEnabled;
    /** Minutes the rooms run when the timer is on. */
    public int timerDuration;
}
