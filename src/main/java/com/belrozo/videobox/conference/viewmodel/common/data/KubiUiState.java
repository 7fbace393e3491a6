package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * The Kubi device's status as the meeting screen shows it: an icon and a text.
 */
public class KubiUiState {
    private int iconRes;
    private int textRes;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }
}
