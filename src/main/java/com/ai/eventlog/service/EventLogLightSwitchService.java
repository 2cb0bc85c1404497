/*
 * Builds the Retrofit service from the given credentials and posts each EventLog with fixed
 * OData-Version and Content-Type headers, passing the reply to the caller's callback.
 */
package com.ai.eventlog.service;

import com.ai.eventlog.model.EventLog;

import retrofit.Callback;

public class EventLogLightSwitchService{

    private IEventLogService service;

    // Constructors
    public EventLogLightSwitchService(String username, String password)
    {
        service = EventLogServiceFactory.getServiceInstance (username, password);
    }

    public void createEventLog (EventLog event, Callback<EventLog> callback)
    {
        // "4.0" fills the OData-Version header and the second string fills Content-Type.
        service.createEventLog("4.0", "application/json;odata.metadata=minimal", event, callback);
    }

}
