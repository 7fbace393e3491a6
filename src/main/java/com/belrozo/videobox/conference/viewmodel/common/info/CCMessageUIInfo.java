package com.belrozo.videobox.conference.viewmodel.common.info;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

/**
 * A caption for the meeting screen: its text, the command it came with, and whether it shows
 * (only when captions are to be shown, and with some text unless an empty one clears the caption).
 */
public class CCMessageUIInfo {
    @Nullable
    private final String text;
    private final boolean mayEmpty;
    @NonNull
    private final ZmConfUICmdType cmdType;
    private final boolean needShow;

    public CCMessageUIInfo(@Nullable String text, boolean mayEmpty, @NonNull ZmConfUICmdType cmdType, boolean needShow) {
        this.text = text;
        this.mayEmpty = mayEmpty;
        this.cmdType = cmdType;
        this.needShow = needShow;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @NonNull
    public ZmConfUICmdType getCmdType() {
        return cmdType;
    }

    public boolean isShowContent() {
        return needShow && (mayEmpty || text != null && !text.isEmpty());
    }

    @NonNull
    @Override
    public String toString() {
        return "CCMessageUIInfo{text=" + text + ", cmdType=" + cmdType + ", show=" + isShowContent() + "}";
    }
}
