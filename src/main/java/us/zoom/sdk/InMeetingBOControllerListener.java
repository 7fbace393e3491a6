/*
 * Tells the app as the local user gains or loses each breakout-room role. A Has callback hands
 * over that role's helper, and the matching Lost callback ends it, after which
 * InMeetingBOController returns null for that helper.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface InMeetingBOControllerListener extends IListener {
    void onHasCreatorRightsNotification(IBOCreator creator);

    void onHasAdminRightsNotification(IBOAdmin admin);

    void onHasAssistantRightsNotification(IBOAssistant assistant);

    void onHasAttendeeRightsNotification(IBOAttendee attendee);

    void onHasDataHelperRightsNotification(IBOData dataHelper);

    void onLostCreatorRightsNotification();

    void onLostAdminRightsNotification();

    void onLostAssistantRightsNotification();

    void onLostAttendeeRightsNotification();

    void onLostDataHelperRightsNotification();

    void onNewBroadcastMessageReceived(String message);

    /**
     * The seconds left before the stopped rooms close.
     */
    void onBOStopCountDown(int seconds);

    /** The host asks the local user back; {@code name} is the host's. */
    void onHostInviteReturnToMainSession(String name, ReturnToMainSessionHandler handler);

    void onBOStatusChanged(BOStatus status);
}
