package com.ai.mustvote.events;

/**
 * Used to notify that the task to insert contacts has failed
 */
public class PostContactsTaskFailed {
}
