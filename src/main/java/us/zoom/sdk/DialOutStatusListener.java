/*
 * Registered listeners get each dial-out status change as an int code.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

public interface DialOutStatusListener extends IListener {
    void onDialOutStatusChanged(int status);
}
