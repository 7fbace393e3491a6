package us.zoom.sdk;

/**
 * The part of a participant assigned to a room.
 */
public interface IBOAttendee {
    String getBoName();

    boolean isCanReturnMainSession();

    boolean isHostInThisBO();

    boolean joinBo();

    boolean leaveBo();

    boolean requestForHelp();

    void setEvent(IBOAttendeeEvent event);
}
