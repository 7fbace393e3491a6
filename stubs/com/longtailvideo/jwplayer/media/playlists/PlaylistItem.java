/*
 * Stand-in for the JW Player SDK's PlaylistItem (the SDK is not served): one media file of a
 * playlist with its id, title, description and image.
 */
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {
    private String mFile;
    private String mMediaId;
    private String mTitle;
    private String mDescription;
    private String mImage;

    public PlaylistItem(String file) {
        mFile = file;
    }

    public String getFile() {
        return mFile;
    }

    public void setFile(String file) {
        mFile = file;
    }

    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }
}
