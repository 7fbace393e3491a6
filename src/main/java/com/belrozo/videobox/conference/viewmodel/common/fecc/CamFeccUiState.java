/*
 * Two independent flags, both false until set: a new instance hides the button and disables it,
 * and a visible but disabled button is a valid state.
 */
package com.belrozo.videobox.conference.viewmodel.common.fecc;

/**
 * The far-end camera control button: shown, and usable.
 */
public class CamFeccUiState {
    private boolean visible;
    private boolean enabled;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
