/*
 * Carries a suggestion record whose SuggestedVoters field holds voter ids as one comma-separated
 * string; getSuggestedVoterIds turns that string into a list of distinct ids in first-seen order.
 * Only the id field is renamed for JSON, to "Id".
 */
package com.ai.mustvote.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class SuggestedVoter {

    @Expose
    @SerializedName("Id")
    private Long id;
    @Expose
    private String UserPhoneNumbers;
    @Expose
    private String SuggestedVoters;
    @Expose
    private Long PersonId;
    @Expose
    private Long CampaignId;

    public SuggestedVoter() {
    }

    public SuggestedVoter(Long id) {
        this.id = id;
    }

    public SuggestedVoter(Long id, String UserPhoneNumbers, String SuggestedVoters, Long PersonId, Long CampaignId) {
        this.id = id;
        this.UserPhoneNumbers = UserPhoneNumbers;
        this.SuggestedVoters = SuggestedVoters;
        this.PersonId = PersonId;
        this.CampaignId = CampaignId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserPhoneNumbers() {
        return UserPhoneNumbers;
    }

    public void setUserPhoneNumbers(String UserPhoneNumbers) {
        this.UserPhoneNumbers = UserPhoneNumbers;
    }

    public String getSuggestedVoters() {
        return SuggestedVoters;
    }

    public void setSuggestedVoters(String SuggestedVoters) {
        this.SuggestedVoters = SuggestedVoters;
    }

    public Long getPersonId() {
        return PersonId;
    }

    public void setPersonId(Long PersonId) {
        this.PersonId = PersonId;
    }

    public Long getCampaignId() {
        return CampaignId;
    }

    public void setCampaignId(Long CampaignId) {
        this.CampaignId = CampaignId;
    }

    /**
     * Always returns a new mutable list, empty when SuggestedVoters is null or empty; for
     * "12,7,12" it yields [12, 7].
     */
    public List<Long> getSuggestedVoterIds() {
        List<Long> list;
        if (!TextUtils.isEmpty(SuggestedVoters)) {
            // StringTokenizer drops empty tokens, so "12,,7" gives the same result as "12,7".
            StringTokenizer st = new StringTokenizer(SuggestedVoters, ",");
            list = new ArrayList<>();
            while (st.hasMoreTokens()) {
                // Long.parseLong does not trim, so a token such as " 7" from "12, 7", or any
                // non-numeric token, throws NumberFormatException out of this method.
                Long voterId = Long.parseLong(st.nextToken());
                // contains scans the list, so a repeated id is kept once at its first position.
                if (!list.contains(voterId))
                    list.add(voterId);
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

}
