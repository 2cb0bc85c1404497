package com.ai.mustvote.events;

/**
 * Used to notify that contacts have been inserted.
 */
public class ContactsInserted {
}
