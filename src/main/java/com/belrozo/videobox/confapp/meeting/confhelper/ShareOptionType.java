package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * What the local user shares. ShareUtils tells the cloud-storage providers by their position:
 * Dropbox 3, OneDrive 7, Box 9, Google Drive 10.
 */
public enum ShareOptionType {
    SHARE_SCREEN,
    SHARE_IMAGE,
    SHARE_URL,
    SHARE_DROPBOX,
    SHARE_WHITEBOARD,
    SHARE_FILE,
    SHARE_BOOKMARK,
    SHARE_ONEDRIVE,
    SHARE_CAMERA,
    SHARE_BOX,
    SHARE_GOOGLE_DRIVE
}
