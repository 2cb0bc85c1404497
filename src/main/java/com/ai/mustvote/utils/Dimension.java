package com.ai.mustvote.utils;

/**
 * Height and width of an image in pixels.
 */
public class Dimension {

    private final int height;
    private final int width;

    public Dimension(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
