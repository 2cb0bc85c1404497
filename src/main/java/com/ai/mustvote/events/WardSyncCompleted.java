package com.ai.mustvote.events;

/**
 * Posted by WardSyncService when a ward, bhag and vibhag sync ends, with whether it succeeded.
 */
public class WardSyncCompleted {

    private boolean success;

    public WardSyncCompleted(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
