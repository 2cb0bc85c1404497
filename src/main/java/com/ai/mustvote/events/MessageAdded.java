/*
 * Carries the id of the message just added, fixed when the event is built.
 */
package com.ai.mustvote.events;

/**
 * A message post completed event
 */
public class MessageAdded {
    public long getMessageId() {
        return mMessageId;
    }

    private long mMessageId;

    public MessageAdded(long messageId){
        mMessageId = messageId;
    }
}
