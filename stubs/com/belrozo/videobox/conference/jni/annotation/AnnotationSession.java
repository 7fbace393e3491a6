package com.belrozo.videobox.conference.jni.annotation;

/**
 * Stand-in for the native engine's annotation session of the running meeting: whether a share
 * that the local user starts keeps its viewers from annotating. The stand-in lets them annotate.
 */
public class AnnotationSession {
    private boolean attendeeAnnotateDisable;

    public boolean getAttendeeAnnotateDisable() {
        return attendeeAnnotateDisable;
    }
}
