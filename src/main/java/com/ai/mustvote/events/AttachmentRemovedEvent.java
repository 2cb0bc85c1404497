/*
 * Carries the position of a removed attachment, which can also be changed after construction.
 */
package com.ai.mustvote.events;

public class AttachmentRemovedEvent {

    int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public AttachmentRemovedEvent(int position){
        mPosition = position;
    }
}
