/*
 * Stand-in for the JW Player SDK's TimeEvent (the SDK is not served): the position, in seconds,
 * reached while playing.
 */
package com.longtailvideo.jwplayer.events;

public class TimeEvent {
    private final double mPosition;

    public TimeEvent(double position) {
        mPosition = position;
    }

    public double getPosition() {
        return mPosition;
    }
}
