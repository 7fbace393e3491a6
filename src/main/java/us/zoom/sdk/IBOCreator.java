package us.zoom.sdk;

import java.util.List;

/**
 * The creator's part: making, naming and removing rooms, assigning users to them, and the options.
 */
public interface IBOCreator {
    String createBO(String boName);

    MobileRTCSDKError createGroupBO(List<String> boNames);

    boolean updateBOName(String boId, String boName);

    boolean removeBO(String boId);

    boolean assignUserToBO(String boId, String userId);

    boolean removeUserFromBO(String boId, String userId);

    BOOption getBOOption();

    boolean setBOOption(BOOption option);

    void setEvent(IBOCreatorEvent event);
}
