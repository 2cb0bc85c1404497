/*
 * Mutable pair of a booth number and a ward number, with plain getters and setters.
 */
package com.ai.mustvote.adapters;

public class BoothWard {

    private long boothNumber;
    private long wardNumber;

    public BoothWard (long boothNumber, long wardNumber){
        this.boothNumber = boothNumber;
        this.wardNumber = wardNumber;
    }

    public long getBoothNumber() {
        return boothNumber;
    }

    public void setBoothNumber(long boothNumber) {
        this.boothNumber = boothNumber;
    }

    public long getWardNumber() {
        return wardNumber;
    }

    public void setWardNumber(long wardNumber) {
        this.wardNumber = wardNumber;
    }
}
