/*
 * getBoUserList gives user ids, which are the keys IBOData's user lookups take.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * One breakout room.
 */
public interface IBOMeeting {
    String getBoId();

    String getBoName();

    List<String> getBoUserList();
}
