package com.ai.mustvote.events;

/**
 * Used to notify that the suggestion task has finished
 */
public class SuggestionTaskFinished {
}
