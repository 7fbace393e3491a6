package com.belrozo.nydus;

/**
 * Stand-in for the native video engine's capturer of the local video. The stand-in captures no
 * video, so it holds nothing that the end of a conference (clearInstance) must drop.
 */
public class VideoCapturer {
    private VideoCapturer() {
    }

    public static void clearInstance() {
    }
}
