/*
 * Stand-in for the JW Player SDK's PlayerConfig (the SDK is not served): the playlist, the offered
 * playback rates, the skin and whether playback starts by itself.
 */
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub keeps the playback rates and skin but has no getter for them, so only the playlist and
 * autostart can be read back; the SDK's PlayerConfig also returns its skin config.
 */
public class PlayerConfig {
    private final List<PlaylistItem> mPlaylist;
    private final PlaybackRateConfig mPlaybackRates;
    private final SkinConfig mSkinConfig;
    private final boolean mAutostart;

    private PlayerConfig(Builder builder) {
        mPlaylist = builder.playlist;
        mPlaybackRates = builder.playbackRates;
        mSkinConfig = builder.skinConfig;
        mAutostart = builder.autostart;
    }

    public List<PlaylistItem> getPlaylist() {
        return mPlaylist;
    }

    public boolean getAutostart() {
        return mAutostart;
    }

    public static class Builder {
        private List<PlaylistItem> playlist = new ArrayList<>();
        private PlaybackRateConfig playbackRates;
        private SkinConfig skinConfig;
        private boolean autostart;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder playbackRates(PlaybackRateConfig playbackRates) {
            this.playbackRates = playbackRates;
            return this;
        }

        public Builder skinConfig(SkinConfig skinConfig) {
            this.skinConfig = skinConfig;
            return this;
        }

        public Builder autostart(boolean autostart) {
            this.autostart = autostart;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(this);
        }
    }
}
