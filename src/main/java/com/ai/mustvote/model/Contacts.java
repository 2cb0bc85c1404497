package com.ai.mustvote.model;

/**
 * Entity mapped to table CONTACTS: a phone number from the contacts file and the voter it belongs to.
 */
public class Contacts {

    private Long phoneNumber;
    private Long voterId;

    public Contacts() {
    }

    public Contacts(Long phoneNumber, Long voterId) {
        this.phoneNumber = phoneNumber;
        this.voterId = voterId;
    }

    public Long getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(Long phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Long getVoterId() {
        return voterId;
    }

    public void setVoterId(Long voterId) {
        this.voterId = voterId;
    }

}
