/*
 * Registered with IBOData.setEvent, this says which user or room changed.
 */
package us.zoom.sdk;

public interface IBODataEvent {
    void onBOUserUpdated(String userId);

    void onUnAssignedUserUpdated();

    void onBOInfoUpdated(String boId);
}
