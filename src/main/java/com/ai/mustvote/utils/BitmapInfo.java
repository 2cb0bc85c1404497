/*
 * Plain holder for an image's height, width and mime type.
 */
package com.ai.mustvote.utils;

public class BitmapInfo {
    public int height;
    public int width;
    public String mimeType;
}
