package us.zoom.sdk;

import java.util.List;

/**
 * What the breakout rooms hold: the rooms, their users, and where each user stands.
 */
public interface IBOData {
    List<String> getBOMeetingIDList();

    IBOMeeting getBOMeetingByID(String boId);

    String getBOUserName(String userId);

    BOCtrlUserStatus getBOUserStatus(String userId);

    String getCurrentBoName();

    List<String> getUnassginedUserList();

    boolean isBOUserMyself(String userId);

    void setEvent(IBODataEvent event);
}
