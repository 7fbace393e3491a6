/*
 * Wraps one invitation to return to the main session; after ignore is called the flag never
 * resets, and returnToMainSession returns false without contacting BOController.
 */
package us.zoom.internal.meeting;

import us.zoom.internal.BOController;
import us.zoom.sdk.ReturnToMainSessionHandler;

class ReturnToMainSessionHandlerImpl implements ReturnToMainSessionHandler {
    private boolean ignored;

    @Override
    public boolean returnToMainSession() {
        if (ignored) {
            return false;
        }
        return BOController.getInstance().returnToMainSession();
    }

    @Override
    public void ignore() {
        ignored = true;
    }
}
