package com.belrozo.nydus;

/**
 * A video's size in pixels (0 x 0: none).
 */
public class VideoSize {
    public int width;
    public int height;

    public VideoSize() {
    }

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
