/*
 * Holds one PHONE_NUMBER row: its key, the number text and the id of the Voter it belongs to, with
 * Gson annotations for JSON. When Gson is set to require @Expose, only these three fields take
 * part, and the key is read from and written to JSON as "Id".
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity mapped to table PHONE_NUMBER.
 */
public class PhoneNumber {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String Number;
    @Expose
    private Long PhoneNumber_Voter;

    public PhoneNumber() {
    }

    public PhoneNumber(Long id, String Number, Long PhoneNumber_Voter) {
        this.id = id;
        this.Number = Number;
        this.PhoneNumber_Voter = PhoneNumber_Voter;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String Number) {
        this.Number = Number;
    }

    public Long getPhoneNumber_Voter() {
        return PhoneNumber_Voter;
    }

    public void setPhoneNumber_Voter(Long PhoneNumber_Voter) {
        this.PhoneNumber_Voter = PhoneNumber_Voter;
    }

    public void setRelatedVoter(Voter relatedVoter) {
        // Copies the voter's id into the foreign key; passing null clears the link rather than
        // throwing.
        PhoneNumber_Voter = relatedVoter == null ? null : relatedVoter.getId();
    }

}
