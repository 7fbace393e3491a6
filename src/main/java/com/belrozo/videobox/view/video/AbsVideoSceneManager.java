package com.belrozo.videobox.view.video;

/**
 * The meeting screen's video scenes (active speaker, video wall, drive mode) and their pages.
 */
public abstract class AbsVideoSceneManager {
    /** The number of users of the given kind (1: users with video) the scenes show. */
    public abstract int getUserCount(int kind);

    public abstract void switchToActiveSpeaker();

    public abstract void switchToDriveScene();

    public abstract void switchToNextPage();

    public abstract void switchToPreviousPage();

    public abstract void switchToVideoWall();
}
