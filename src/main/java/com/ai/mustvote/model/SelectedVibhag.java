/*
 * Pairs one vibhag id with an array of selected ids; the constructor and setter keep the caller's
 * array itself, so later edits to it show here.
 */
package com.ai.mustvote.model;

public class SelectedVibhag {

    public SelectedVibhag() {
    }

    public SelectedVibhag(long vibhagId, long[] selectedIds) {
        VibhagId = vibhagId;
        this.selectedIds = selectedIds;
    }

    long VibhagId;
    long [] selectedIds;

    public long getVibhagId() {
        return VibhagId;
    }

    public void setVibhagId(long vibhagId) {
        VibhagId = vibhagId;
    }

    public long[] getSelectedIds() {
        return selectedIds;
    }

    public void setSelectedIds(long[] selectedIds) {
        this.selectedIds = selectedIds;
    }
}
