/*
 * String keys for the message layouts: fixed photo album, variable photo album, and information
 * with or without attachments.
 */
package com.ai.mustvote.core;

public class MessageLayoutType {
    public final static String PHOTO_ALBUM_FIXED_PHOTOS = "photoAlbumFixedPhotos";
    public final static String PHOTO_ALBUM_VARIABLE_PHOTOS = "photoAlbumVariablePhotos";
    public final static String INFORMATION_WITH_OR_WITHOUT_ATTACHMENTS = "information";
}
