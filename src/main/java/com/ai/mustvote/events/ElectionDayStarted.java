package com.ai.mustvote.events;

/**
 * An event posted when the election day starts.
 */
public class ElectionDayStarted {
    /**
     * Carries no data; subscribers react to its type alone.
     */
    public ElectionDayStarted(){

    }
}
