/*
 * Carries the message attachment whose download finished; the setter lets the attachment be
 * replaced after the event is built.
 */
package com.ai.mustvote.events;

import com.ai.mustvote.model.MessageAttachment;

public class AttachmentDownloadCompleteEvent {

    public MessageAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MessageAttachment attachment) {
        this.attachment = attachment;
    }

    private MessageAttachment attachment;

    public AttachmentDownloadCompleteEvent(MessageAttachment attachment){
           this.attachment = attachment;
    }
}
