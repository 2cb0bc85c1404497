/*
 * Carries a list of ids and a flag that marks the last request in a series.
 */
package com.ai.mustvote.events;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsResponse {

    /**
     * The no-argument constructor keeps this empty list with the flag false; the other
     * constructors store the caller's list itself.
     */
    List<Long> mIds = new ArrayList<Long>();
    boolean isLastRequest = false;

    public boolean isLastRequest() {
        return isLastRequest;
    }

    public List<Long> getIds() {
        return mIds;
    }

    public SuggestionsResponse(){

    }

    public SuggestionsResponse(List<Long> ids){
        mIds = ids;
    }
    public SuggestionsResponse(List<Long> ids, boolean isLastRequest){
        mIds = ids;
        this.isLastRequest = isLastRequest;
    }
}
