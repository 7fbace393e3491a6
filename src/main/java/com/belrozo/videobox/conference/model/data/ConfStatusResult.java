package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;

/**
 * A conference command the engine raised (conf status 2 onwards): the command, its value and the
 * conference instance it concerns; the payload of CONF_CMD_STATUS_CHANGED.
 */
public class ConfStatusResult {
    private final int confInstType;
    private final int cmd;
    private final long value;

    public ConfStatusResult(int confInstType, int cmd, long value) {
        this.confInstType = confInstType;
        this.cmd = cmd;
        this.value = value;
    }

    public int getConfInstType() {
        return confInstType;
    }

    public int getCmd() {
        return cmd;
    }

    public long getValue() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConfStatusResult{confInstType=" + confInstType + ", cmd=" + cmd + ", value=" + value + "}";
    }
}
