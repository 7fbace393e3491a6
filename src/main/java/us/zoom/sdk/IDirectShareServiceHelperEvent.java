/*
 * Registered with IDirectShareServiceHelper.setEvent, each update brings the status and a handler.
 */
package us.zoom.sdk;

public interface IDirectShareServiceHelperEvent {
    void onDirectShareStatusUpdate(DirectShareStatus status, IDirectShareViaMeetingIDOrPairingCodeHandler handler);
}
