/*
 * Stand-in for the JW Player SDK's PlaylistItemEvent (the SDK is not served): the item the player
 * has loaded.
 */
package com.longtailvideo.jwplayer.events;

import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

public class PlaylistItemEvent {
    private final PlaylistItem mPlaylistItem;

    public PlaylistItemEvent(PlaylistItem playlistItem) {
        mPlaylistItem = playlistItem;
    }

    public PlaylistItem getPlaylistItem() {
        return mPlaylistItem;
    }
}
