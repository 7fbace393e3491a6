/*
 * Stand-in for the JW Player SDK's PlaybackRateConfig (the SDK is not served): the rates offered in
 * the player's speed menu.
 */
package com.longtailvideo.jwplayer.configuration;

public class PlaybackRateConfig {
    private final float[] mRates;

    private PlaybackRateConfig(float[] rates) {
        mRates = rates.clone();
    }

    public static class Factory {
        public static PlaybackRateConfig createPlaybackRateConfig(float[] rates) {
            return new PlaybackRateConfig(rates);
        }
    }
}
