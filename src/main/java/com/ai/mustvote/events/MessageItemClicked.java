package com.ai.mustvote.events;

/**
 * Event posted when a message item at the given adapter position is clicked.
 */
public class MessageItemClicked {
    /**
     * Adapter position of the clicked message item.
     */
    int mPosition;

    public int getPosition() {
        return mPosition;

    }

    public MessageItemClicked(int adapterPosition){
        mPosition = adapterPosition;
    }
}
