/*
 * Declares the remote OData calls for Retrofit, which generates the implementation. Each method's
 * annotation gives the HTTP verb and path. @Path fills the {id} in key segments such as
 * /Persons({id}), @Query adds URL parameters such as $filter, $expand, $select and $top, @Header
 * adds request headers, and @Body sends an object serialized by the configured converter. Methods
 * whose last parameter is a Callback run asynchronously and report through it. Methods that return
 * a value run synchronously and block the calling thread until the response arrives. Each PATCH
 * method takes an If-Match header value, making the update conditional on an entity tag.
 */
package com.ai.mustvote.services;

import com.ai.mustvote.model.ACL;
import com.ai.mustvote.model.AuthenticationRequest;
import com.ai.mustvote.model.Bhag;
import com.ai.mustvote.model.Campaign;
import com.ai.mustvote.model.Device;
import com.ai.mustvote.model.Message;
import com.ai.mustvote.model.MyVoter;
import com.ai.mustvote.model.MyVoterStats;
import com.ai.mustvote.model.Person;
import com.ai.mustvote.model.RegisteredUser;
import com.ai.mustvote.model.RegisteredUsersStats;
import com.ai.mustvote.model.Vibhag;
import com.ai.mustvote.model.Voter;
import com.ai.mustvote.model.VoterStatus;
import com.ai.mustvote.model.Ward;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface IMustVoteService {
    /**
     * Callers supply the OData-Version and Content-Type header values on every POST and PATCH
     * here; they are not fixed in the annotations.
     */
    @POST("/Devices")
    void registerDevice(@Header("OData-Version") String odataVersion, @Header("Content-Type") String contentType, @Body Device device, Callback<Device> callback);
    @POST("/AuthenticationRequests")
    void requestOtp(@Header("OData-Version") String odataVersion, @Header("Content-Type") String contentType, @Body AuthenticationRequest request, Callback<AuthenticationRequest>callback);
    /**
     * The id goes inside the parentheses, so an id of 42 requests /AuthenticationRequests(42), and
     * If-Match carries the entity tag the update depends on.
     */
    @PATCH("/AuthenticationRequests({id})")
    void markOtpVerified(@Path("id") long authRequestId, @Header("OData-Version") String odataVersion, @Header("Content-Type") String contentType, @Header("If-Match") String ifMatch, @Body AuthenticationRequest request, Callback<Object> callback);
    @POST("/RegisteredUsers")
    void createRegisteredUser(@Header("OData-Version") String odataVersion, @Header("Content-Type") String contentType, @Body RegisteredUser user, Callback<Object> callback);
    /**
     * The caller builds the whole OData $filter text, and $expand names the related properties to
     * return inline.
     */
    @GET("/Persons")
    void getPersonFromPhone(@Query("$filter")String filterString,@Query("$expand")String expand, Callback<List<Person>> callback);
    @GET("/Persons({id})")
    void getPersonById(@Path("id")long personId, @Query("$expand")String complexTypeProperty, Callback<Person> callback);
    @GET("/RegisteredUsers({id})")
    void getRegisteredUserById(@Path("id")long registeredUserId, @Query("$expand")String complexTypeProperty, Callback<RegisteredUser> callback);
    @GET("/Campaigns")
    void fetchCampaigns(Callback<List<Campaign>> callback);
    @GET("/Devices")
    void getDeviceFromRegistrationId(@Query("$filter")String filters, Callback<List<Device>> callback);
    @GET("/Messages")
    void getAllLatestMessages(@Query("$filter")String filterString, @Query("$expand")String complexTypeProperty, Callback<ArrayList<Message>> callback);
    @POST("/Messages")
    void createMessage(@Header("OData-Version") String odataVersion, @Header("Content-Type") String contentType, @Body Message msg, Callback<Object> callback);
    /**
     * This asynchronous form and the synchronous one below share the path and query and differ
     * only in whether a Callback is passed.
     */
    @GET("/Messages({id})")
    void getMessageFromId(@Path("id")long id, @Query("$expand")String complexTypeProperty, Callback<Message> callback);
    @GET("/Messages({id})")
   Message getMessageFromId(@Path("id")long id, @Query("$expand")String complexTypeProperty);
    /**
     * These function-style endpoints take plain query parameters instead of an OData key or
     * filter; the names are sent exactly as written, so personId here and PersonId below are
     * different parameter names on the wire.
     */
    @GET("/GetMySuggestedVoterCards")
    void getMySuggestedVoterCards(@Query("personId")long personId, @Query("campaignId")long campaignId, @Query("$expand")String complexTypeProperty, Callback<List<Voter>> callback);
    @GET("/SaveMyVoterCard")
    void saveMyVoterCard(@Query("PersonId")long personId, @Query("VoterId")long voterId, @Query("CampaignId")long campaignId, @Query("$expand")String complexTypeProperty, Callback<List<MyVoter>> callback);
    @GET("/AddMyVoter")
    void addMyVoter(@Query("PersonId")long personId, @Query("VoterId")long voterId, @Query("CampaignId")long campaignId, @Query("$expand")String complexTypeProperty, Callback<List<MyVoter>> callback);
    /**
     * Voters is a single string parameter, so the caller must encode several voters into one
     * value.
     */
    @GET("/AddMyVoters")
    void addMyVoters(@Query("PersonId")long personId, @Query("Voters")String Voters, @Query("CampaignId")long campaignId, @Query("$expand")String complexTypeProperty, Callback<List<MyVoter>> callback);
    @GET("/DeleteMyVoter")
    void deleteMyVoters(@Query("MyVoterId")long myVoterId, Callback<Object> callback);
    @GET("/MyVoters")
    void fetchMyVoters(@Query("$filter")String filterString, @Query("$expand")String expand, Callback<List<MyVoter>> callback);
    /**
     * Two overloads share this path: this one sends no Prefer header and takes an untyped
     * response, while the next sends Prefer and deserializes the response as a MyVoter.
     */
    @PATCH("/MyVoters({id})")
            void updateMyVoter(@Path("id") long myVoterId,
                                     @Header("OData-Version") String odataVersion,
                                     @Header("Content-Type") String contentType,
                                     @Header("If-Match") String ifMatch,
                                     @Body MyVoter voter,
                                     Callback<Object> callback);
    @PATCH("/MyVoters({id})")
    void updateMyVoter(@Path("id") long myVoterId,
                       @Header("OData-Version") String odataVersion,
                       @Header("Content-Type") String contentType,
                       @Header("If-Match") String ifMatch,
                       @Header("Prefer") String prefer,
                       @Body MyVoter voter,
                       Callback<MyVoter> callback);
    @GET("/MyVoterStatsSet")
    void getMyVoterStatsForCampaign(@Query("$filter")String filterString, Callback<List<MyVoterStats>> callback);
    @GET("/UpdateAndGetRegisteredUserStats")
    void getRegisteredUserStatsForCampaign(@Query("CampaignId")String campaignId, Callback<List<RegisteredUsersStats>> callback);

    @GET("/GetMySuggestedVoters")
    void getSuggestedVoters(
            @Query("campaignId")
    long campaignId,
            @Query("SuggestedVotersId") String votersIdString,
            Callback<List<Voter>> votersCallback
    );

    /**
     * The asynchronous update sends Prefer and receives the VoterStatus in the response, while
     * updateVoterStatusSync below omits Prefer, returns the body as a plain Object and blocks the
     * calling thread.
     */
    @PATCH("/VoterStatusSet({id})")
    void updateVoterStatus(@Path("id") long voterStatusId,
                               @Header("OData-Version") String odataVersion,
                               @Header("Content-Type") String contentType,
                               @Header("If-Match") String ifMatch,
                               @Header("Prefer") String prefer,
                               @Body VoterStatus voterStatus,
                               Callback<VoterStatus> callback);
    @PATCH("/VoterStatusSet({id})")
    Object updateVoterStatusSync(@Path("id") long voterStatusId,
                       @Header("OData-Version") String odataVersion,
                       @Header("Content-Type") String contentType,
                       @Header("If-Match") String ifMatch,
                       @Body VoterStatus voterStatus);
    /**
     * Four methods call /SearchVoter and differ only in the extra parameters they add: none,
     * WardNumber, WardNumber with BhagNumber, or SearchBy.
     */
    @GET("/SearchVoter")
    void searchVoters(@Query("campaignId") int campaignId,
                      @Query(value = "searchText")
    String searchText,
                      @Query("$select")
    String selectCols,
                      Callback<List<Voter>> callback);
    @GET("/SearchVoter")
    void searchVotersWithWardFilter(@Query("campaignId") int campaignId,
                      @Query(value = "searchText")
                      String searchText,
                      @Query(value = "WardNumber")
                      String wardNumber,
                      @Query("$select")
                      String selectCols,
                      Callback<List<Voter>> callback);
    @GET("/SearchVoter")
    void searchVotersWithWardAndBhagFilter(@Query("campaignId") int campaignId,
                      @Query(value = "searchText")
                      String searchText,
                      @Query(value = "WardNumber")
                      String wardNumber,
                      @Query(value = "BhagNumber")
                      String bhagNumber,
                      @Query("$select")
                      String selectCols,
                      Callback<List<Voter>> callback);
    /**
     * The election card id is sent as the searchText parameter, with SearchBy added alongside it.
     */
    @GET("/SearchVoter")
    void searchVoterByElectionCardId(
            @Query(value = "campaignId") int campaignId,
            @Query(value = "searchText") String electionCardId,
            @Query(value = "SearchBy") String searchBy,
            @Query("$select") String selectCols,
            Callback<List<Voter>> callback);
    @PATCH("/Persons({id})")
    void updatePerson(@Path("id") long personId, @Header("OData-Version") String odataVersion, @Header("Content-Type") String contentType, @Header("If-Match") String ifMatch, @Body Person person, Callback<Object> callback);
    /**
     * The list getters from here to getACLsByRegisteredUserId are synchronous and block the
     * calling thread, so they belong off the Android main thread.
     */
    @GET("/Voters")
    List<Voter> getVotersByACL(@Query("$select")String selectCols, @Query("$filter")String filterString);
    @GET("/Bhags")
    List<Bhag> getBhagsByCampaignId(@Query("$select")String selectCols, @Query("$filter")String filterString);
    @GET("/Vibhags")
    List<Vibhag> getVibhagsByCampaignId(@Query("$select")String selectCols, @Query("$filter")String filterString);
    @GET("/VoterStatusSet")
    List<VoterStatus> getVoterStatusSetByACL(@Query("$select")String selectCols, @Query("$filter")String filterString);
    @GET("/ACLs")
    List<ACL> getACLsByRegisteredUserId(@Query("$filter")String filterString);
    /**
     * Three asynchronous methods share GET /Voters, and which voters come back depends entirely on
     * the filter, select and top values the caller passes.
     */
    @GET("/Voters")
    void getVoterByElectionCardId(@Query("$filter") String filterString, Callback<List<Voter>> callback);
    @GET("/Voters")
    void getFamilyMembers(@Query("$filter") String filterString, Callback<List<Voter>> callback);
    /**
     * $top caps the result count, so a value of 10 returns at most ten voters.
     */
    @GET("/Voters")
    void getSuggestedVotersByFilterAsync(@Query("$select") String selectColumns,
                                         @Query("$filter") String querycondition,
                                         @Query("$top") int numofresult,
                                         Callback<List<Voter>> callback);
    /**
     * The fully qualified retrofit.Callback is the same type as the imported Callback.
     */
    @GET("/GetVotersByVibhag")
    void getVotersByVibhag(
            @Query("VibhagId")
    long vibhagId,
            @Query("$expand")
    String expand,
    retrofit.Callback<List<Voter>> votersCallback
    );
    /**
     * Synchronous like the other list getters; it returns the wards matching the given $filter,
     * with the columns named in $select.
     */
    @GET("/Wards")
    List<Ward> getCampaignWardsByFilter(@Query("$select") String selectColumns,
            @Query("$filter") String querycondition);
}
