/*
 * Carries the id of the MyVoter record whose status changed; the no-argument constructor leaves it
 * 0 until set.
 */
package com.ai.mustvote.events;

public class MyVoterStatusChangedEvent {


    private long myVoterId;

    public MyVoterStatusChangedEvent(){

    }

    public long getMyVoterId() {
        return myVoterId;
    }

    public void setMyVoterId(long myVoterId) {
        this.myVoterId = myVoterId;
    }

    public MyVoterStatusChangedEvent(long myVoterId) {

        this.myVoterId = myVoterId;
    }
}
