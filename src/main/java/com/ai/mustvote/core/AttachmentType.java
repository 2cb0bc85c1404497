package com.ai.mustvote.core;

/**
 * What a tapped attachment of a message row is: an image thumbnail or another file.
 */
public enum AttachmentType {
    IMAGE_THUMBNAIL,
    OTHER
}
