/*
 * Holds the sender address and body of a received SMS; after the no-argument constructor both stay
 * null until the setters fill them.
 */
package com.ai.mustvote.events;

public class SmsReceivedEvent {

    private String address, smsBody;

    public SmsReceivedEvent() {
    }

    public SmsReceivedEvent(String senderAddress, String body) {

        this.address = senderAddress;
        this.smsBody = body;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public void setSmsBody(String body) {
        this.smsBody = body;
    }


}
