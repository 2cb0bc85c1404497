/*
 * Carries the position of a clicked attachment, together with the position of its post and the
 * attachment's type, for subscribers to act on.
 */
package com.ai.mustvote.events;

import com.ai.mustvote.core.AttachmentType;

public class AttachmentClickedEvent {

    private AttachmentType mAttachmentType;

    private int postPosition;

    public AttachmentType getAttachmentType() {
        return mAttachmentType;
    }

    private int attachmentPosition;

    public int getAttachmentPosition() {
        return attachmentPosition;
    }

    public int getPostPosition() {
        return postPosition;
    }

    public AttachmentClickedEvent(int postPosition, int attachmentPosition, AttachmentType attachmentType) {
        this.postPosition = postPosition;
        this.attachmentPosition = attachmentPosition;
        this.mAttachmentType = attachmentType;
    }

    /**
     * Leaves postPosition at 0 and the attachment type null, so subscribers using this form must
     * not rely on either.
     */
    public AttachmentClickedEvent(int attachmentPosition){
        this.attachmentPosition = attachmentPosition;
    }
}
