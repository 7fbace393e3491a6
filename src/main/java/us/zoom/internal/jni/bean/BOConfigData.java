package us.zoom.internal.jni.bean;

/**
 * The breakout rooms' options as the engine keeps them (BOOption in the engine's terms).
 */
public class BOConfigData {
    public int stopWaitingSeconds;
    public boolean isParticipantCanChooseBO;
    public boolean isParticipantCanReturnToMainSessionAtAnyTime;
    public boolean isAutoMoveAllAssignedParticipantsEnabled;
    public boolean isBOTimerEnabled;
    public boolean isTimerAutoStopBOEnabled;
    public int timerDuration;
}
