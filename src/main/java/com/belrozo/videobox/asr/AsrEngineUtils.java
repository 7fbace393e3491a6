package com.belrozo.videobox.asr;

import androidx.annotation.Nullable;

/**
 * The speech-recognition (ASR) engines that transcribe a call.
 */
public class AsrEngineUtils {
    private AsrEngineUtils() {
    }

    public static class EngineType {
        public static final int BUILT_IN = 1;
        public static final int THIRD_PARTY = 2;

        private EngineType() {
        }

        /** The engine's name shown under the transcript; null for an unknown engine. */
        @Nullable
        public static String getName(int type) {
            switch (type) {
                case BUILT_IN:
                    return "built-in speech recognition";
                case THIRD_PARTY:
                    return "third-party speech recognition";
                default:
                    return null;
            }
        }
    }
}
