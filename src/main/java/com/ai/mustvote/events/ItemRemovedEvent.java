package com.ai.mustvote.events;

/**
 * An application wide event for item removal
 */
public class ItemRemovedEvent {
    /**
     * Position of the removed item.
     */
    int position;

    public int getPosition() {
        return position;
    }

    public ItemRemovedEvent(int position){
        this.position = position;
    }
}
