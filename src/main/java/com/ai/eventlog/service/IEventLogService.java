/*
 * Retrofit contract: a POST to /EventLogs under the factory's endpoint, with two caller-supplied
 * headers and the EventLog as the JSON body; the result arrives asynchronously through the
 * Callback.
 */
package com.ai.eventlog.service;

import com.ai.eventlog.model.EventLog;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface IEventLogService
{
    // Posts an event log entry
    @POST("/EventLogs")
    public void createEventLog(@Header("OData-Version") String odataVersion,@Header("Content-Type") String contentType,
                               @Body EventLog event, Callback<EventLog> callback);

}
