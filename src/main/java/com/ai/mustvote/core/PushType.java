/*
 * String identifiers for incoming push kinds: a message, a voter status change, sync triggers for
 * ACL, ward and campaign data, and the start of election day.
 */
package com.ai.mustvote.core;

public class PushType {
    public final static String MESSAGE = "message";
    public final static String ACTION_MARK_VOTED = "voterstatuschanged"; //mark voted
    public final static String ACTION_SYNC_ACL = "acl";
    public final static String ACTION_SYNC_WARD = "ward";
    public static final String ACTION_SYNC_CAMPAIGN = "campaign";
    public static final String ACTION_ELECTION_DAY_START = "electiondayon";
}
