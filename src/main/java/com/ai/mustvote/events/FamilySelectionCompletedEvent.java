package com.ai.mustvote.events;

/**
 * An application wide event to inform the completion of the selection of family members to a
 * particular voter.
 */
public class FamilySelectionCompletedEvent {
}
