package com.ai.mustvote.events;

/**
 * An event posted when a photo view is clicked.
 */
public class PhotoViewClickedEvent {
    /**
     * Carries no data; subscribers react to its type alone.
     */
    public PhotoViewClickedEvent(){
    }
}
