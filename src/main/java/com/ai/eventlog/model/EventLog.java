/*
 * Plain data record for one event-log entry, sent as the JSON request body by IEventLogService.
 * Each field is private and has a getter and setter. The factory's Gson skips any field without
 * @Expose, so every field here carries that annotation. Gson has no naming policy set, so the JSON
 * keys are the capitalized field names, such as "UserName" or "App_EventLog".
 */
package com.ai.eventlog.model;

import com.google.gson.annotations.Expose;

public class EventLog {
    public boolean isDebug(){return IsDebug;}
    public void setIsDebug(boolean isDebug){IsDebug=isDebug;}
    /**
     * Primitive flag, so an entry that is never set serializes as false rather than being left
     * out.
     */
    @Expose
    private boolean IsDebug;

    public String getUserName(){return UserName;}
    public void setUserName(String userName){UserName=userName;}
    @Expose
    private String UserName;

    public  String getScenario(){return  Scenario;}
    public void setScenario(String scenario){Scenario=scenario;}
    @Expose
    private String Scenario;

    public String getBugId(){return BugId;}
    public void setBugId(String bugId){BugId=bugId;}
    @Expose
    private String BugId;

    public long getId() {return Id;}
    public void setId(long id) {Id = id; }
    /**
     * Primitive long, so an unset Id goes out as 0, not null; the same holds for App_EventLog and
     * Client_EventLog.
     */
    @Expose
    private long Id;

    public long getApp_EventLog(){return App_EventLog;}
    public void setApp_EventLog(long app_EventLog){App_EventLog=app_EventLog;}
    @Expose
    private long App_EventLog;

    public long getClient_EventLog(){return Client_EventLog;}
    public void setClient_EventLog(long client_EventLog){Client_EventLog=client_EventLog;}
    @Expose
    private long Client_EventLog;

    /**
     * String fields left unset stay null; Gson's default builder leaves null fields out of the
     * JSON.
     */
    public String getEventName(){return EventName;}
    public void setEventName(String eventName){EventName=eventName;}
    @Expose
    private String EventName;

    public String getLog(){return Log;}
    public void setLog(String log){Log=log;}
    @Expose
    private String Log;

    public String getResult(){return Result;}
    public void setResult(String result){Result=result;}
    @Expose
    private String Result;

    public String getType(){return Type;}
    public void setType(String type){Type=type;}
    @Expose
    private String Type;

    public String getUserId(){return UserId;}
    public void setUserId(String userId){UserId=userId;}
    @Expose
    private String UserId;

    public String getUseCase(){return UseCase;}
    public void setUseCase(String useCase){UseCase=useCase;}
    @Expose
    private String UseCase;

    public String getFeature(){return Feature;}
    public void setFeature(String feature){Feature=feature;}
    @Expose
    private String Feature;

    public String getAppVersion(){return AppVersion;}
    public void setAppVersion(String appVersion){AppVersion=appVersion;}
    @Expose
    private String AppVersion;



}
