package com.belrozo.videobox.conference.jni.confinst;

/**
 * Stand-in for the native engine's interface to the running conference's context (CmmConfContext
 * implements it): here, what the meeting's settings allow of virtual backgrounds.
 */
public interface IDefaultConfContext {
    boolean canAddVBImageVideo();

    boolean isAllowUserAddVBItems();

    boolean canRemoveVBImageVideo();

    boolean isVideoVirtualBkgndLocked();
}
