package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;

/**
 * A far-end camera control command from another user: 11 asks to control my camera, 12 declines
 * or ends a control (detail tells why), 13 approves, 14 gives it up, 20 switches my camera.
 */
public class FeccCommand {
    private final int instType;
    private final int command;
    private final long userId;
    private final long detail;

    public FeccCommand(int instType, int command, long userId, long detail) {
        this.instType = instType;
        this.command = command;
        this.userId = userId;
        this.detail = detail;
    }

    public int getInstType() {
        return instType;
    }

    public int getCommand() {
        return command;
    }

    public long getUserId() {
        return userId;
    }

    public long getDetail() {
        return detail;
    }

    @NonNull
    @Override
    public String toString() {
        return "FeccCommand{command=" + command + ", userId=" + userId + ", detail=" + detail + "}";
    }
}
