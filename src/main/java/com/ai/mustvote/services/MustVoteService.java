/*
 * Wraps a Retrofit-generated service for an OData-style backend, turning plain arguments into the
 * filter strings, field lists, expand lists and request bodies that service expects. Every method
 * delegates to one proxy built in the constructor with the caller's credentials. Methods taking a
 * Callback return at once and deliver the result through it, while methods returning a value block
 * the calling thread until the response arrives. Create and update calls pass the same fixed
 * version string and JSON media type alongside the body.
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

public class MustVoteService {
	/**
	 * Built once per instance, so every request made through this object carries the credentials
	 * given to the constructor.
	 */
	IMustVoteService service;

	/**
	 * Read timeout 0 means OkHttp never times out a read, while connecting is limited to 30
	 * seconds.
	 */
	public MustVoteService(String userName, String password){
		service = MustVoteServiceFactory.getServiceInstance(userName, password, 0, 30);
	}

	public void registerDevice(Device device, Callback<Device> callback){
		service.registerDevice("4.0", "application/json;odata.metadata=minimal", device, callback);
	}

	public void getDeviceFromRegistrationId(String deviceRegistrationId, Callback<List<Device>> callback){
		// The id is placed between single quotes as given, so abc becomes the filter
		// DeviceRegistrationID eq 'abc'.
		service.getDeviceFromRegistrationId(String.format("DeviceRegistrationID eq '%s'", deviceRegistrationId), callback);
	}

	public void requestOtp(String phoneNumber, Callback<AuthenticationRequest> callback){
		AuthenticationRequest request = new AuthenticationRequest();
		request.setPhoneNumber(phoneNumber);
		service.requestOtp("4.0", "application/json;odata.metadata=minimal", request, callback);
	}

	/**
	 * The request body sets the verification flag to true, and the id selects which authentication
	 * request is updated.
	 */
	public void markOtpVerified(long id, Callback<Object> callback){
		AuthenticationRequest request = new AuthenticationRequest();
		request.setIsVerified(true);
		service.markOtpVerified(id, "4.0", "application/json;odata.metadata=minimal", "*", request, callback);
	}
	
	public void getPersonFromPhone(String phoneNumber, Callback<List<Person>> callback){
		// Expanding RegisteredUser and its ACLs returns each person with their access lists in the
		// same response.
		service.getPersonFromPhone(String.format("PhoneNumber eq '%s'", phoneNumber),"RegisteredUser,RegisteredUser/ACLs", callback);
	}
	
	public void updatePerson(Person person, Callback<Object> callback){
		// The record is addressed by the person's own id, so that id must be set before calling.
		service.updatePerson(person.getId(), "4.0", "application/json;odata.metadata=minimal", "*", person, callback);
	}
	
	/**
	 * Builds a fresh status with code 1 for the given id and passes "return-content", with the
	 * callback typed to receive a VoterStatus.
	 */
	public void markVoted(long id, Callback<VoterStatus> callback){
		VoterStatus status = new VoterStatus();
		status.setStatusCode(1);
		service.updateVoterStatus(id, "4.0", "application/json;odata.metadata=minimal", "*", "return-content", status, callback);
	}

	/**
	 * Blocking variant that takes the id from the status object itself and sends the object as
	 * given.
	 */
	public Object markVotedSync(VoterStatus voterStatus){
		return service.updateVoterStatusSync(voterStatus.getId(), "4.0", "application/json;odata.metadata=minimal", "*", voterStatus);
	}
	
	public void createRegisteredUser(RegisteredUser registeredUser, Callback<Object> callback){
		service.createRegisteredUser("4.0", "application/json;odata.metadata=minimal", registeredUser, callback);
	}
	
	public void fetchCampaigns(Callback<List<Campaign>> callback){
		service.fetchCampaigns(callback);
	}

	/**
	 * Picks one of four endpoints, all requesting the same voter field list. If byElectionId is
	 * true, the election card search runs whatever the ward and bhag are. Otherwise the branch
	 * depends on which of ward and bhag are null. A null ward with a non-null bhag reaches the
	 * last branch, where String.format writes the ward as 'null'.
	 */
	public void searchVoters(int campaignId, String searchText, String wardNumber, String bhagNumber, boolean byElectionId, Callback<List<Voter>> callback){
		// An OData string literal doubles each quote inside it.
		String quotedSearchText = String.format("'%s'", searchText.replace("'", "''"));
		// For searchText O'Neil the quoted text is 'O''Neil'. The election card path also passes
		// the fixed literal 'electioncardid'.
		if(byElectionId){
			service.searchVoterByElectionCardId(campaignId, quotedSearchText, "'electioncardid'","Id,LastNameEn,LastNameGu,Voter_Campaign,VibhagNumber,WardNumber,BhagNumber,ElectionCardID,FirstNameEn,FirstNameGu,FatherNameEn,FatherNameGu,HusbandNameEn,HusbandNameGu,GenderEn,GenderGu,Age,Reference,IsVoted,FamilyCode,VoterNumber", callback);
		}else if(wardNumber == null && bhagNumber == null ){
			service.searchVoters(campaignId, quotedSearchText, "Id,LastNameEn,LastNameGu,Voter_Campaign,VibhagNumber,WardNumber,BhagNumber,ElectionCardID,FirstNameEn,FirstNameGu,FatherNameEn,FatherNameGu,HusbandNameEn,HusbandNameGu,GenderEn,GenderGu,Age,Reference,IsVoted,FamilyCode,VoterNumber", callback);
		}else if(wardNumber != null && bhagNumber == null ){
			// Ward-only branch: the ward is wrapped in quotes, so 12 becomes '12'.
			service.searchVotersWithWardFilter(campaignId, quotedSearchText, String.format("'%s'", wardNumber), "Id,LastNameEn,LastNameGu,Voter_Campaign,VibhagNumber,WardNumber,BhagNumber,ElectionCardID,FirstNameEn,FirstNameGu,FatherNameEn,FatherNameGu,HusbandNameEn,HusbandNameGu,GenderEn,GenderGu,Age,Reference,IsVoted,FamilyCode,VoterNumber", callback);
		}else{
			service.searchVotersWithWardAndBhagFilter(campaignId, quotedSearchText, String.format("'%s'", wardNumber), String.format("'%s'", bhagNumber), "Id,LastNameEn,LastNameGu,Voter_Campaign,VibhagNumber,WardNumber,BhagNumber,ElectionCardID,FirstNameEn,FirstNameGu,FatherNameEn,FatherNameGu,HusbandNameEn,HusbandNameGu,GenderEn,GenderGu,Age,Reference,IsVoted,FamilyCode,VoterNumber", callback);
		}
	}

	public void getFamilyMembers(String familyCode, String wardNumber, String bhagNumber, Callback<List<Voter>> callback){
		// All three values must match. For example, family F1 in ward 3, bhag 7 gives FamilyCode
		// eq 'F1' and WardNumber eq '3' and BhagNumber eq '7'.
		service.getFamilyMembers(String.format("FamilyCode eq '%s' and WardNumber eq '%s' and BhagNumber eq '%s'", familyCode, wardNumber, bhagNumber), callback);
	}

	/**
	 * Blocking call for one campaign, ward and bhag. The campaign id goes into the filter as a
	 * bare number, while ward and bhag are quoted string literals.
	 */
	public List<Voter> getVotersByACL(long campaignId, String wardNumber, String bhagNumber){
		return service.getVotersByACL("Id,LastNameEn,LastNameGu,Voter_Campaign,VibhagNumber,WardNumber,BhagNumber,ElectionCardID,FirstNameEn,FirstNameGu,FatherNameEn,FatherNameGu,HusbandNameEn,HusbandNameGu,GenderEn,GenderGu,Age,Reference,IsVoted,FamilyCode,VoterNumber",
				String.format("Voter_Campaign eq %s and WardNumber eq '%s' and BhagNumber eq '%s'", campaignId, wardNumber, bhagNumber));
	}
	
	/**
	 * Same filter shape as getVotersByACL, but over voter status records, requesting only ids,
	 * location numbers and the status code.
	 */
	public List<VoterStatus> getVoterStatusSetByACL(long campaignId, String wardNumber, String bhagNumber){
		return service.getVoterStatusSetByACL("Id,CampaignId,WardNumber,BhagNumber,StatusCode,VoterId",
				String.format("CampaignId eq %s and WardNumber eq '%s' and BhagNumber eq '%s'", campaignId, wardNumber, bhagNumber));
	}

	/**
	 * dateString is inserted as given inside a DateTimeOffset literal, so only MyVoter rows
	 * modified after it match. Each returned row has its Voter expanded.
	 */
	public void fetchMyVoters(long userId, long campaignId, String dateString, Callback<List<MyVoter>> callback){
		service.fetchMyVoters(String.format("MyVoter_RegisteredUser eq %s and Voter/Voter_Campaign eq %s and Modified gt DateTimeOffset'%s'",
				userId, campaignId, dateString), "Voter", callback);
	}
	
	public void updateMyVoter(long myVoterId, MyVoter myVoter, Callback<Object> callback){
		service.updateMyVoter(myVoterId, "4.0", "application/json;odata.metadata=minimal", "*", myVoter, callback);
		
	}
	
	/**
	 * Takes the same arguments as addMyVoter, including the Voter expansion; the two differ only
	 * in the service method they call.
	 */
	public void saveMyVoterCard(long registeredUserId, long voterId, long campaignId, Callback<List<MyVoter>> callback){
		service.saveMyVoterCard(registeredUserId, voterId, campaignId, "Voter", callback);
	}

	public void addMyVoter(long registeredUserId, long voterId, long campaignId, Callback<List<MyVoter>> callback){
		service.addMyVoter(registeredUserId, voterId, campaignId, "Voter", callback);
	}
	
	/**
	 * The whole id string is quoted as one literal, so 4,9 becomes '4,9'; no per-id splitting
	 * happens here.
	 */
	public void addMyVoters(long registeredUserId, String voterIds, long campaignId, Callback<List<MyVoter>> callback){
		voterIds = String.format("'%s'", voterIds);
		service.addMyVoters(registeredUserId, voterIds, campaignId, "Voter", callback);
	}
	
	public void getPersonById(long personId, Callback<Person> callback){
		service.getPersonById(personId, "RegisteredUser,RegisteredUser/ACLs", callback);
	}
	
	public void getRegisteredUserById(long userId, Callback<RegisteredUser> callback){
		service.getRegisteredUserById(userId, "ACLs", callback);
	}
	
	public void getVoterByElectionCardId(String electionCardId, Callback<List<Voter>> callback){
		service.getVoterByElectionCardId(String.format("ElectionCardID eq '%s'", electionCardId), callback);
	}
	
	public void deleteMyVoter(long myVoterId, Callback<Object> callback){
		service.deleteMyVoters(myVoterId, callback);
	}
	
	public void getMySuggestedVotersCards(long userId, long campaignId, Callback<List<Voter>> callback){
		service.getMySuggestedVoterCards(userId, campaignId, "MyVoters", callback);
	}
	
	public void getSuggestedVoters(long campaignId, long suggestedVotersAclId, Callback<List<Voter>> callback){
		// Formats the ACL id as a decimal string, so 42 becomes "42".
		String filter = String.format("%s", suggestedVotersAclId);
		service.getSuggestedVoters(campaignId, filter, callback);
	}
	
	/**
	 * Builds an OR filter over the given ids, limited to one campaign. For ids 5 and 9 in campaign
	 * 7, the loop yields "Id eq 5 or Id eq 9 or ". Trimming three characters leaves "Id eq 5 or Id
	 * eq 9 ", and the final filter is Voter_Campaign eq 7 and (Id eq 5 or Id eq 9 ).
	 */
	public void getSuggestedVotersByFilterAsync(long currentCampaignId, List<Long> votersIds, Callback<List<Voter>> callback){
		StringBuilder filter = new StringBuilder();
		for (Long v : votersIds) {
			filter.append(String.format("Id eq %s or ", v));
		}
		
		String filterQuery = "";
		
		// An empty id list leaves filterQuery empty, so neither an id condition nor a campaign
		// condition is sent.
		if(filter.length() > 0){
			// drop the trailing "or "
			String orQueryString = filter.substring(0, filter.length() - 3);
			filterQuery = String.format("Voter_Campaign eq %s and (%s)", currentCampaignId, orQueryString);
		}
		// Uses the same voter field list as the search methods, with 200 passed alongside the
		// filter.
		service.getSuggestedVotersByFilterAsync("Id,LastNameEn,LastNameGu,Voter_Campaign,VibhagNumber,WardNumber,BhagNumber,ElectionCardID,FirstNameEn,FirstNameGu,FatherNameEn,FatherNameGu,HusbandNameEn,HusbandNameGu,GenderEn,GenderGu,Age,Reference,IsVoted,FamilyCode,VoterNumber",
												filterQuery, 200, callback);
	}
	
	public void createMessage(Message message, Callback<Object> callback){
		service.createMessage("4.0", "application/json;odata.metadata=minimal", message, callback);
	}
	
	/**
	 * Asynchronous form; the overload below without a callback blocks and returns the message
	 * directly. Both expand MessageAttachments.
	 */
	public void getMessageFromId(long id, Callback<Message> callback){
		service.getMessageFromId(id, "MessageAttachments", callback);
	}

	public void getAllLatestMessages(long id, Callback<ArrayList<Message>> callback){
		// Matches only ids above the given one, so 120 gives Id gt 120; passing the newest known
		// id fetches only later messages.
		service.getAllLatestMessages(String.format("Id gt %s", id), "MessageAttachments", callback);
	}

	public Message getMessageFromId(long id){
		return service.getMessageFromId(id, "MessageAttachments");
	}
	
	/**
	 * The four blocking lookups here share one pattern: an owning id plus a modified-after
	 * timestamp, so callers receive only rows changed since the time they pass. Bhags and vibhags
	 * reach the campaign through their Ward and Bhag/Ward paths.
	 */
	public List<Ward> getCampaignWards(long campaignId, String modifiedDate){
		return service.getCampaignWardsByFilter("Id,WardNumber,CampaignId", String.format("CampaignId eq %s and Modified gt DateTimeOffset'%s'", campaignId, modifiedDate));
	}
	
	public List<ACL> getACLsByRegisteredUserId(long registeredUserId, String modifiedDate){
		return service.getACLsByRegisteredUserId(String.format("ACL_RegisteredUser eq %s  and Modified gt DateTimeOffset'%s'", registeredUserId, modifiedDate));
	}
	
	public List<Bhag> getBhagsByCampaignId(long campaignId, String modifiedDate){
		return service.getBhagsByCampaignId("Id,BhagNumber,BhagAddress,Bhag_Ward", String.format("Ward/CampaignId eq %s and Modified gt DateTimeOffset'%s'", campaignId, modifiedDate));
	}
	
	public List<Vibhag> getVibhagsByCampaignId(long campaignId, String modifiedDate){
		return service.getVibhagsByCampaignId("Id,VibhagNumber,Area,Vibhag_Bhag", String.format("Bhag/Ward/CampaignId eq %s and Modified gt DateTimeOffset'%s'", campaignId, modifiedDate));
	}
	
	public void getRegisteredUserStatsForCampaign(long campaignId, Callback<List<RegisteredUsersStats>> callback){
		// The campaign id is sent as a bare decimal string rather than a filter expression, unlike
		// the stats call below.
		service.getRegisteredUserStatsForCampaign(String.format("%s", campaignId), callback);
	}
	
	public void getMyVoterStatsForCampaign(long campaignId, Callback<List<MyVoterStats>> callback){
		service.getMyVoterStatsForCampaign(String.format("CampaignId eq %s", campaignId), callback);
	}
	
	public void getVotersByVibhag(long vibhagId, Callback<List<Voter>> callback){
		// Addresses the vibhag by id and expands its Voters.
		service.getVotersByVibhag(vibhagId, "Voters", callback);
	}

	/**
	 * Unlike updateMyVoter, this passes "return-content", and its callback is typed to receive the
	 * updated MyVoter.
	 */
	public void setPhoneNumberToMyVoter(long myVoterId, String mobileNumber, Callback<MyVoter> callback) {
		MyVoter myVoter = new MyVoter();
		myVoter.setPhoneNumber(mobileNumber);
		service.updateMyVoter(myVoterId, "4.0", "application/json;odata.metadata=minimal", "*", "return-content", myVoter, callback);
	}
}
