/*
 * Carries no data, so subscribers react only to this event type being posted.
 */
package com.ai.mustvote.events;

public class SuggestionsGenerated {
    public SuggestionsGenerated(){

    }
}
