/*
 * Stand-in for the JW Player SDK's DisplayClickEvent (the SDK is not served): the event object handed to
 * its listeners. No member of it is read.
 */
package com.longtailvideo.jwplayer.events;

public class DisplayClickEvent {
}
