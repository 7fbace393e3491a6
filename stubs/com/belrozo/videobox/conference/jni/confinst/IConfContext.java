package com.belrozo.videobox.conference.jni.confinst;

/**
 * Stand-in for the native engine's view of a conference's context: whether this device only
 * shares its screen to a room (direct share); CmmConfContext is it.
 */
public interface IConfContext {
    boolean isDirectShareClient();
}
