/*
 * Pairs a command's kind and its source conference instance, held together in one CmdInfo made by
 * the constructor, with an optional payload of any type; nothing changes after construction.
 */
package com.belrozo.videobox.conference.model.message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A UI command: its kind and the conference instance it came from, with its payload.
 */
public class UICommand<T> {
    @NonNull
    private final CmdInfo cmdInfo;
    /**
     * Null when the command carries no payload.
     */
    @Nullable
    private final T data;

    public UICommand(@NonNull ZmConfUICmdType type, int confInstType, @Nullable T data) {
        this.cmdInfo = new CmdInfo(type, confInstType);
        this.data = data;
    }

    @NonNull
    public CmdInfo getCmdInfo() {
        return cmdInfo;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        // Reads CmdInfo's private fields directly, which Java allows from the enclosing class.
        return "UICommand{type=" + cmdInfo.type + ", confInstType=" + cmdInfo.confInstType + ", data=" + data + "}";
    }

    public static class CmdInfo {
        @NonNull
        private final ZmConfUICmdType type;
        private final int confInstType;

        /**
         * Package-private, so code outside this package obtains a CmdInfo only through getCmdInfo.
         */
        CmdInfo(@NonNull ZmConfUICmdType type, int confInstType) {
            this.type = type;
            this.confInstType = confInstType;
        }

        @NonNull
        public ZmConfUICmdType getType() {
            return type;
        }

        public int getConfInstType() {
            return confInstType;
        }
    }
}
