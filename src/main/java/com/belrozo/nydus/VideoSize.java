/*
 * A plain width and height pair; the empty constructor leaves both at zero.
 */
package com.belrozo.nydus;

/**
 * A video's size in pixels.
 */
public class VideoSize {
    public int width;
    public int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public VideoSize() {
    }
}
