package com.ai.mustvote.events;

/**
 * Lets fragments notify their host when they are resumed.
 */
public interface OnFragmentInteractionListener {
    /**
     * Called with the name of the fragment that has just resumed.
     */
    void onFragmentResumed(String fragName);
}
