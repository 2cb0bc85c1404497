/*
 * Persists app state in one private SharedPreferences file: report counters, sync timestamps,
 * login details, campaign and calendar ids, flags and comma-separated id lists. Each setter opens
 * an editor, writes one or more keys and returns the result of a synchronous commit. Each getter
 * reads the same key with a fixed default: 0, false, an empty string, or a formatted epoch
 * timestamp for sync dates. The sync-date defaults depend on getSelectedLanguage, whose stored
 * code builds the Locale used for formatting. logOut resets the identity-related keys in a single
 * commit so they change together.
 */
package com.ai.mustvote.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ai.mustvote.model.Person;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Wraps one SharedPreferences instance taken in the constructor, and every accessor goes through
 * it. Instances built from any Context open the same named file, so they see each other's
 * committed values.
 */
public class SharedPreferencesHelper {
    /**
     * Name of the preferences file; renaming it makes every previously saved value unreachable
     * through this class.
     */
    private static final String APP_PREFERENCE_NAME = "ConnectorPreferences";


    /**
     * Key written by setAppConfig for the service URL.
     */
    private static final String SERVICE_URL = "ServiceURL";

    private SharedPreferences mPreferences;
    /**
     * Public so other code can use these key names through getPreferences();
     * clearAppropriateSettings removes both of them.
     */
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    private static final String IS_CONTACTS_PARSED = "contactsParsed";
    private static final String LOGGED_IN_USER_PASSWORD="loggedInUserPassword";
    private static final String LOGGED_IN_USER_PHONE="loggedInUserPhone";
    private static final String CURRENT_REGISTERED_USER_ID="currentRegisteredUserId";
    private static final String SUGGESTED_VOTER_IDS="suggestedVoterIds";
    /**
     * Stored under the string "currentUserId"; setCurrentUserId, setCurrentPerson and logOut all
     * write this one key, and getCurrentUserId reads it.
     */
    private static final String LOGGED_IN_USER_ID="currentUserId";
    private static final String LAST_SYNC_DATETIME_MY_VOTERS="lastSyncDateMyVoters";
    private static final String LAST_SYNC_DATETIME_ACL="lastSyncDateAcl";
    private static final String LAST_SYNC_DATETIME_BHAGS="lastSyncDateBhags";
    private static final String LAST_SYNC_DATETIME_VIBHAGS="lastSyncDateVibhags";
    private static final String LAST_SYNC_DATETIME_WARDS="lastSyncDateWards";
    private static final String RETRY_SUGGESTION_REQUEST="retrySuggestionRequest";
    private static final String SELECTED_LANGUAGE="selectedLanguage";
    private static final String NOTIFICATION_POSTS_IDS="notificationPostsIds";
    private static final String CURRENT_CAMPAIGN_ID="currentCampaignId";
    private static final String IS_PREPARED_FOR_ELECTION_DAY="isPreparedForElectionDay";
    private static final String CALENDAR_EVENT_ID="calendarEventId";

    /**
     * Report counters, all stored as longs and read back as 0 when never set.
     */
    private static final String STATE_KARYAKARTA="karyakarta";
    private static final String STATE_KARYAKARTA_FIFTY_PLUS="karyakartaFiftyPlus";
    private static final String STATE_KARYAKARTA_LT_FIFTY="karyakartaLtFifty";
    private static final String STATE_VOTERS_ADDED="votersAdded";
    private static final String STATE_VOTED_PERCENTAGE="VotedPercentage";
    private static final String STATE_CONFIRM_FOLLOWED_UP="confirmFollowedUp";

    public SharedPreferencesHelper(Context context) {
        // MODE_PRIVATE limits the file to this app; the Context is used only here and is not kept.
        mPreferences = context.getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    //Report related methods
    public long getKaryaKarta(){
        return mPreferences.getLong(STATE_KARYAKARTA,0l);
    }
    public long getKaryaKartaFiftyPlus(){
        return mPreferences.getLong(STATE_KARYAKARTA_FIFTY_PLUS,0l);
    }
    public long getKaryaKartaLtFifty(){
        return mPreferences.getLong(STATE_KARYAKARTA_LT_FIFTY,0l);
    }
    public long getVotersAdded(){
        return mPreferences.getLong(STATE_VOTERS_ADDED,0l);
    }
    public long getConfirmFollowedUp(){
        return mPreferences.getLong(STATE_CONFIRM_FOLLOWED_UP,0l);
    }
    public long getVotedPercentage(){
        return mPreferences.getLong(STATE_VOTED_PERCENTAGE,0l);
    }

    /**
     * A synchronous commit returns false if the write fails, and the same pattern is used by every
     * boolean setter in this class.
     */
    public boolean setKaryaKarta(long karyaKarta){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(STATE_KARYAKARTA,karyaKarta);
        return editor.commit();
    }
    public boolean setKaryaKartaFiftyPlus(long karyaKartaFiftyPlus){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(STATE_KARYAKARTA_FIFTY_PLUS,karyaKartaFiftyPlus);
        return editor.commit();
    }

    public boolean setKaryaKartaLtFifty(long karyaKartaLtFifty){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(STATE_KARYAKARTA_LT_FIFTY,karyaKartaLtFifty);
        return editor.commit();
    }
    public boolean setConfirmFollowedUp(long confirmFollowedUp){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(STATE_CONFIRM_FOLLOWED_UP,confirmFollowedUp);
        return editor.commit();
    }
    public boolean setVotersAdded(long votersAdded){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(STATE_VOTERS_ADDED,votersAdded);
        return editor.commit();
    }
    public boolean setVotedPercentage(long votedPercentage){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(STATE_VOTED_PERCENTAGE,votedPercentage);
        return editor.commit();
    }


    public String getLastSyncDatetimeMyVoters(){
        String languageToLoad  = getSelectedLanguage();

        // The default is built only for the case where the key is absent: the epoch instant, new
        // Date(0), formatted with the pattern. No time zone is set on the formatter, so the device
        // default applies; in a UTC zone the result is 1970-01-01T00:00:00.0000000Z, with the
        // seven S letters padding the zero milliseconds.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",new Locale(languageToLoad));
        String dateString=dateFormat.format(new Date(0));
        return mPreferences.getString(LAST_SYNC_DATETIME_MY_VOTERS,dateString);
    }

    public boolean setLastSyncDatetimeMyVoters(String lastSyncDateTimeMyVoters){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LAST_SYNC_DATETIME_MY_VOTERS,lastSyncDateTimeMyVoters);
        return editor.commit();

    }

    public boolean getRetrySuggestionRequest(){
        return mPreferences.getBoolean(RETRY_SUGGESTION_REQUEST,false);
    }

    public boolean getIsPreparedForElectionDay(){
        return mPreferences.getBoolean(IS_PREPARED_FOR_ELECTION_DAY,false);
    }

    public boolean setIsPreparedForElectionDay(boolean prepared){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putBoolean(IS_PREPARED_FOR_ELECTION_DAY,prepared);
        return editor.commit();
    }

    public boolean getIsContactsParsed(){
        return mPreferences.getBoolean(IS_CONTACTS_PARSED,false);
    }
    /**
     * Reads the same key and default as getIsContactsParsed, so both return the same value.
     */
    public boolean getIs(){
        return mPreferences.getBoolean(IS_CONTACTS_PARSED,false);
    }
    public boolean setRetrySuggestionRequest(boolean retry){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putBoolean(RETRY_SUGGESTION_REQUEST,retry);
        return editor.commit();
    }

    public boolean setIsContactsParsed(boolean isParsed){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putBoolean(IS_CONTACTS_PARSED,isParsed);
        return editor.commit();
    }


    /**
     * Same epoch default as getLastSyncDatetimeMyVoters, built with the same pattern and the
     * stored language's Locale.
     */
    public String getLastSyncDatetimeWards(){
        String languageToLoad  = getSelectedLanguage();

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", new Locale(languageToLoad));
        String dateString=dateFormat.format(new Date(0));
        return mPreferences.getString(LAST_SYNC_DATETIME_WARDS,dateString);
    }

    public boolean setLastSyncDateTimeWards(String lastSyncDateTimeWards){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LAST_SYNC_DATETIME_WARDS,lastSyncDateTimeWards);
        return editor.commit();
    }

    /**
     * Same epoch default as the other sync getters; logOut writes this exact string back for this
     * key.
     */
    public String getlastSyncDatetimeAcl(){

        String languageToLoad  = getSelectedLanguage();

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",new Locale(languageToLoad));
        String dateString=dateFormat.format(new Date(0));

        return mPreferences.getString(LAST_SYNC_DATETIME_ACL,dateString);
    }

    public boolean setlastSyncDatetimeAcl(String lastSyncDateAcl){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LAST_SYNC_DATETIME_ACL,lastSyncDateAcl);
        return editor.commit();
    }


    /**
     * Same epoch default as the other sync getters; logOut leaves this key as it is.
     */
    public String getLastSyncDatetimeBhags(){

        String languageToLoad  = getSelectedLanguage();

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",new Locale(languageToLoad));
        String dateString=dateFormat.format(new Date(0));

        return mPreferences.getString(LAST_SYNC_DATETIME_BHAGS,dateString);
    }

    public boolean setLastSyncDateTimeBhags(String lastSyncDateTimeBhags){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LAST_SYNC_DATETIME_BHAGS,lastSyncDateTimeBhags);
        return editor.commit();
    }

    /**
     * Same epoch default as the other sync getters; logOut leaves this key as it is.
     */
    public String getLastSyncDatetimeVibhags(){

        String languageToLoad  = getSelectedLanguage();

        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",new Locale(languageToLoad));
        String dateString=dateFormat.format(new Date(0));

        return mPreferences.getString(LAST_SYNC_DATETIME_VIBHAGS,dateString);

    }

    public boolean setLastSyncDateTimeVibhags(String lastSyncDateTimeVibhags){

        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LAST_SYNC_DATETIME_VIBHAGS, lastSyncDateTimeVibhags);
        return editor.commit();
    }



    public long getCurrentCampaignId(){
        return mPreferences.getLong(CURRENT_CAMPAIGN_ID,0l);
    }
    public boolean setCurrentCampaignId(long currentCampaignId){
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(CURRENT_CAMPAIGN_ID,currentCampaignId);
        return editor.commit();
    }


    public long getCurrentRegisteredUserId(){

        // Returns 0 when nothing is registered, which is also the value logOut writes.
        return mPreferences.getLong(CURRENT_REGISTERED_USER_ID,0);

    }

    public boolean setCurrentRegisteredUserId(long currentRegisteredUserId){

        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(CURRENT_REGISTERED_USER_ID, currentRegisteredUserId);
        return editor.commit();
    }

    public long getCalendarEventId(){
        return mPreferences.getLong(CALENDAR_EVENT_ID,0l);
    }
    public boolean setCalendarEventId(long eventId){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(CALENDAR_EVENT_ID,eventId);
        return editor.commit();
    }

    public String getLoggedInUserPhone(){
        // Returns an empty string both when never set and after logOut, so callers can test for
        // emptiness in both cases.
        return mPreferences.getString(LOGGED_IN_USER_PHONE,"");
    }

    public boolean setLoggedInUserPhone(String loggedInUserPhone){
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LOGGED_IN_USER_PHONE,loggedInUserPhone);
        return editor.commit();
    }

    /**
     * apply() writes asynchronously and reports no result, unlike the commit-based setters. Only
     * the two public token keys are removed, and the login data stays.
     */
    public void clearAppropriateSettings() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(SENT_TOKEN_TO_SERVER);
        editor.remove(REGISTRATION_COMPLETE);
        editor.apply();
    }

    /**
     * Exposes the underlying preferences so callers can read or write keys, such as the public
     * ones above, without these accessors.
     */
    public SharedPreferences getPreferences() {
        return mPreferences;
    }





    public boolean setAppConfig(String serviceUrl, String storageUrl, String containerName,
                                String accountName, String accountKey) {
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(SERVICE_URL,serviceUrl);
        return editor.commit();
    }

    public boolean setCurrentUserId(long currentUserId){

        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(LOGGED_IN_USER_ID, currentUserId);
        return editor.commit();
    }

    public long getCurrentUserId(){
        return mPreferences.getLong(LOGGED_IN_USER_ID,0);
    }
    /**
     * Each id is written followed by a comma, so [5, 12] becomes "5,12," and an empty list stores
     * "". A null list throws on ids.size().
     */
    public boolean setNotificationPostsIds(List<Long> ids){
        StringBuilder str=new StringBuilder();

        for(int i=0;i<ids.size();i++){
            str.append(ids.get(i)).append(",");
        }


        SharedPreferences.Editor editor=mPreferences.edit();

        editor.putString(NOTIFICATION_POSTS_IDS,str.toString());

        return editor.commit();

    }

    public List<Long> getNotificationPostsIds(){
        String str=mPreferences.getString(NOTIFICATION_POSTS_IDS,"");
        // StringTokenizer skips empty tokens, so the trailing comma adds nothing: "5,12," gives
        // [5, 12]. A token that is not a valid long throws NumberFormatException.
        StringTokenizer st=new StringTokenizer(str,",");
        List<Long> ids=new ArrayList<>();
        while (st.hasMoreTokens()){
            ids.add(Long.parseLong(st.nextToken()));
        }
        return ids;
    }

    /**
     * Replaces the whole stored list, in the same trailing-comma format as
     * setNotificationPostsIds.
     */
    public boolean setSuggestedVoterIds(List<Long> ids){
        StringBuilder str=new StringBuilder();

        for(int i=0;i<ids.size();i++){
            str.append(String.valueOf(ids.get(i))).append(",");
        }


        SharedPreferences.Editor editor=mPreferences.edit();

        editor.putString(SUGGESTED_VOTER_IDS,str.toString());

        return editor.commit();

    }


    /**
     * Appends to the stored string instead of replacing it. With "5," stored, adding [7, 5] stores
     * "5,7,5,". Duplicates are kept here and dropped only by getSuggestedVoterIds.
     */
    public boolean addSuggestedVoterIds(List<Long> ids){
        StringBuilder str=new StringBuilder();

        for(int i=0;i<ids.size();i++){
            str.append(String.valueOf(ids.get(i))).append(",");
        }

        SharedPreferences.Editor editor=mPreferences.edit();

        // When not empty, the stored string ends in a comma, because both writers in this class
        // add one after each id, so direct concatenation keeps the ids separated.
        String existingIds=mPreferences.getString(SUGGESTED_VOTER_IDS,"");

        editor.putString(SUGGESTED_VOTER_IDS,String.format("%s%s",existingIds,str.toString()));

        return editor.commit();

    }


    public List<Long> getSuggestedVoterIds(){
        String str= mPreferences.getString(SUGGESTED_VOTER_IDS,"");


        StringTokenizer st=new StringTokenizer(str,",");
        List<Long> ids=new ArrayList<>();
        while (st.hasMoreTokens()){

            Long id=Long.parseLong(st.nextToken());
            // Keeps the first occurrence in its original order and drops repeats: "5,7,5," gives
            // [5, 7]. ArrayList.contains is linear, so the loop grows quadratically with the
            // number of ids.
            if(!ids.contains(id)){
                ids.add(id);
            }

        }




        return ids;

    }

    /**
     * Returns the raw stored form, including the trailing comma and any duplicates.
     */
    public String getSuggestedVoterIdsAsString(){
        return mPreferences.getString(SUGGESTED_VOTER_IDS,"");
    }

    public boolean setLoggedInUserPassword(String loggedInUserPassword) {
        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putString(LOGGED_IN_USER_PASSWORD,loggedInUserPassword);
        return editor.commit();
    }

    public String getLoggedInUserPassword(){
        return mPreferences.getString(LOGGED_IN_USER_PASSWORD,"");
    }

    public boolean setSentTokenToServer(boolean flag){

        SharedPreferences.Editor editor=mPreferences.edit();

        editor.putBoolean(SENT_TOKEN_TO_SERVER,flag);

        return editor.commit();
    }

    public boolean getSentTokenToServer(){
        return mPreferences.getBoolean(SENT_TOKEN_TO_SERVER,false);
    }

    /**
     * Writes id, phone and web PIN in one commit, under the same keys as setCurrentUserId,
     * setLoggedInUserPhone and setLoggedInUserPassword, so those getters return this person's
     * values afterwards.
     */
    public boolean setCurrentPerson(Person person){

        SharedPreferences.Editor editor=mPreferences.edit();
        editor.putLong(LOGGED_IN_USER_ID,person.getId());
        editor.putString(LOGGED_IN_USER_PHONE,person.getPhoneNumber());
        editor.putString(LOGGED_IN_USER_PASSWORD,person.getWebPIN());

        return editor.commit();

    }

    /**
     * Resets user, campaign, registered-user ids, phone, password and suggested ids in one commit.
     * It also sets the ACL and my-voters sync dates back to the epoch string their getters would
     * return by default. Other sync dates, report counters, flags, notification ids, calendar id
     * and language stay unchanged.
     */
    public boolean logOut() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(LOGGED_IN_USER_ID,0);
        editor.putLong(CURRENT_CAMPAIGN_ID,0);
        editor.putLong(CURRENT_REGISTERED_USER_ID,0);
        editor.putString(LOGGED_IN_USER_PHONE,"");
        editor.putString(LOGGED_IN_USER_PASSWORD,"");
        editor.putString(SUGGESTED_VOTER_IDS,"");

        // Language is not changed by logOut, so this string matches what the sync getters build
        // for the same language.
        String languageToLoad  = getSelectedLanguage();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'",new Locale(languageToLoad));
        String dateString=dateFormat.format(new Date(0));
        editor.putString(LAST_SYNC_DATETIME_ACL,dateString);
        editor.putString(LAST_SYNC_DATETIME_MY_VOTERS,dateString);

        return editor.commit();
    }

    public boolean setSelectedLanguage(String languageCode) {

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(SELECTED_LANGUAGE,languageCode);
        return editor.commit();
    }

    public String getSelectedLanguage() {
        // Default code used when none is stored; it also builds the Locale for every sync-date
        // default.
        return mPreferences.getString(SELECTED_LANGUAGE,"gj");
    }


}
