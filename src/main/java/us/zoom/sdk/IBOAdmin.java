package us.zoom.sdk;

/**
 * The admin's part in the breakout rooms: starting and stopping them, moving users while they
 * run, broadcasting, and answering help requests.
 */
public interface IBOAdmin {
    boolean assignNewUserToRunningBO(String userId, String boId);

    boolean switchAssignedUserToRunningBO(String userId, String boId);

    boolean broadcastMessage(String message);

    boolean canStartBO();

    boolean ignoreUserHelpRequest(String userId);

    boolean inviteBOUserReturnToMainSession(String userId);

    boolean joinBOByUserRequest(String userId);

    boolean startBO();

    boolean stopBO();

    void setEvent(IBOAdminEvent event);
}
