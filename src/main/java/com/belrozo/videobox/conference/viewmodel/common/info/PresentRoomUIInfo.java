/*
 * Mutable set of four independent flags that the producer fills and the share button's observer
 * reads; all start false, so an instance whose setters were not called asks for no refresh and
 * reports no presenting.
 */
package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * A change of presenting to a room or of the local share, for the share button.
 */
public class PresentRoomUIInfo {
    /**
     * Stopped and started are separate flags rather than one value, so both, either or neither can
     * be set on the same instance.
     */
    private boolean presentStopped;
    private boolean refreshShareButton;
    private boolean presenting;
    private boolean presentStarted;

    public boolean isPresentStopped() {
        return presentStopped;
    }

    public void setPresentStopped(boolean presentStopped) {
        this.presentStopped = presentStopped;
    }

    public boolean isRefreshShareButton() {
        return refreshShareButton;
    }

    public void setRefreshShareButton(boolean refreshShareButton) {
        this.refreshShareButton = refreshShareButton;
    }

    public boolean isPresenting() {
        return presenting;
    }

    public void setPresenting(boolean presenting) {
        this.presenting = presenting;
    }

    public boolean isPresentStarted() {
        return presentStarted;
    }

    public void setPresentStarted(boolean presentStarted) {
        this.presentStarted = presentStarted;
    }
}
