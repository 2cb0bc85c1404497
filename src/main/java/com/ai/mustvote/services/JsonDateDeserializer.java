package com.ai.mustvote.services;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Represents a Date Deserializer that uses the Value of a Date/Time in milliseconds since midnight 1/1/1970 UTC and
 * creates the date with the specific type of <code>Date</code>.
 */
public class JsonDateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The milliseconds are the 13 characters following a 6-character prefix
        long millisecondsSinceEpoch = Long.parseLong(json.getAsJsonPrimitive().getAsString().substring(6,19));
        // A null or non-primitive element, a value shorter than 19 characters, or non-digit
        // characters in that range throws instead of returning null. Exactly 13 digits are read,
        // so negative or shorter millisecond values are cut or rejected.
        return new Date(millisecondsSinceEpoch);
        }

}
