/*
 * Carries the follow-up status text, fixed when the event is built.
 */
package com.ai.mustvote.events;

public class VotersFollowUpStatusChangedEvent {

    private String statusText;

    public VotersFollowUpStatusChangedEvent(String statusText ){
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }
}
