/*
 * Holds one phone-verification record as a plain bean: a phone number, a one-time code, a verified
 * flag and the code's expiry time, set through the all-fields constructor or the setters and
 * mapped to JSON by Gson.
 */
package com.ai.mustvote.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AuthenticationRequest {

    @Expose ( serialize = false, deserialize = true)
    @SerializedName("Id")
    private Long id;
    @Expose
    private String PhoneNumber;
    @Expose( serialize = false, deserialize = true )
    private String OTP;
    @Expose
    private Boolean IsVerified;
    @Expose
    private Date OTPExpiresOn;

    public AuthenticationRequest() {
    }

    public AuthenticationRequest(Long id) {
        this.id = id;
    }

    public AuthenticationRequest(Long id, String PhoneNumber, String OTP, Boolean IsVerified, Date OTPExpiresOn) {
        this.id = id;
        this.PhoneNumber = PhoneNumber;
        this.OTP = OTP;
        this.IsVerified = IsVerified;
        this.OTPExpiresOn = OTPExpiresOn;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getOTP() {
        return OTP;
    }

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public Boolean getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(Boolean IsVerified) {
        this.IsVerified = IsVerified;
    }

    public Date getOTPExpiresOn() {
        return OTPExpiresOn;
    }

    public void setOTPExpiresOn(Date OTPExpiresOn) {
        this.OTPExpiresOn = OTPExpiresOn;
    }

}
