package com.ai.mustvote.events;

/**
 * Used to notify that the task to generate suggested contacts has failed
 */
public class GenerateSuggestedContactsFailed {
}
