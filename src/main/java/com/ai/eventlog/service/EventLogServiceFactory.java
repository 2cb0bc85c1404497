/*
 * Builds the Retrofit client for the event-log endpoint. It serializes EventLog with a Gson that
 * keeps only @Expose fields, and adds Basic authentication from the given username and password to
 * every request. ToBase64 is a hand-written padded Base64 encoder used to build that header value.
 */
package com.ai.eventlog.service;

import com.ai.mustvote.services.ArrayTypeAdapterFactory;
import com.ai.mustvote.services.JsonDateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.Date;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class EventLogServiceFactory
{
    private static final String PAD1 = "=";
    private static final String PAD2 = "==";
    private static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    /**
     * Base URL; the paths in IEventLogService are resolved against it.
     */
    private static final String SERVICE_URL=com.ai.mustvote.core.Constants.EVENT_LOG_URL;

    public static IEventLogService getServiceInstance(final String username, final String password)
    {
        // Joined as "username:password", the form Basic authentication expects before encoding.
        final String credentials = String.format("%s:%s", username, password);
        // The date format and the date deserializer only apply to Date values; EventLog has none,
        // so only the @Expose filter affects its body.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ArrayTypeAdapterFactory())
                .registerTypeAdapter(Date.class, new JsonDateDeserializer())
                .excludeFieldsWithoutExposeAnnotation()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'")
                .create();

        RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(SERVICE_URL);

        // Set OkHttp as the HTTP client
        builder.setClient(new OkClient(new OkHttpClient()));

        // Set the gson converter into retrofit so that we can use typed object
        builder.setConverter(new GsonConverter(gson));

        // Logging is turned off, so request headers, including the credentials, are not written to
        // the log.
        builder.setLogLevel(RestAdapter.LogLevel.NONE);

        // Set the login info as header parameters into each request
        builder.setRequestInterceptor(new RequestInterceptor()
        {
            @Override
            public void intercept(RequestFacade request)
            {
                // The header is rebuilt on every request from the captured credentials; getBytes()
                // uses the platform default charset.
                String encodedString = "Basic " + ToBase64(credentials.getBytes());
                // Sets the Accept header on every call, apart from the Content-Type the service
                // method passes in.
                request.addHeader("Accept", "application/json;odata=verbose");
                request.addHeader("Authorization", encodedString);
            }
        });

        RestAdapter adapter = builder.build();
        return adapter.create(IEventLogService.class);
    }

    /**
     * Encodes bytes as standard Base64 with '=' padding; empty input returns "".
     */
    public static String ToBase64(byte input[])
    {
        int inputLength = input.length;
        // Each 3 input bytes give 4 characters, so this capacity is enough for the padded result.
        StringBuilder output = new StringBuilder((inputLength + 3) * 4 / 3); // Initial capacity for the output

        int inputIndex = 0;
        // Runs only while at least three bytes remain, leaving 0, 1 or 2 bytes for the tail
        // branches below.
        while (inputIndex < inputLength - 2)
        { // Deal with the full three-byte groups
            // Masking with 0xFF keeps negative bytes from sign-extending before they are packed
            // into 24 bits.
            int combined =  (  (input[inputIndex++] & 0xFF)<<16 | (input[inputIndex++] & 0xFF)<<8 | (input[inputIndex++] & 0xFF)    );
            output.append(BASE64_ALPHABET.charAt((combined >> 18) & 0x3F)); output.append(BASE64_ALPHABET.charAt((combined >> 12) & 0x3F));
            output.append(BASE64_ALPHABET.charAt((combined >> 06) & 0x3F)); output.append(BASE64_ALPHABET.charAt((combined >> 00) & 0x3F));
        }
        // One byte left: 8 bits become two characters plus "==". For 0xFF, 255>>2 = 63 gives '/',
        // and (255<<4)&0x3F = 48 gives 'w', so the result is "/w==".
        if (inputLength - inputIndex == 1)
        { // Deal with the final byte
            int combined = input[inputIndex] & 0xFF;
            output.append(BASE64_ALPHABET.charAt((combined >> 02) & 0x3F)); output.append(BASE64_ALPHABET.charAt((combined << 04) & 0x3F));
            output.append(PAD2);
        }
        // Two bytes left: 16 bits become three characters; the last holds the low 4 bits shifted
        // up by 2, followed by one '='.
        if (inputLength - inputIndex == 2)
        { // Deal with the final 2 bytes
            int combined = ((input[inputIndex++] & 0xFF)<< 8 | (input[inputIndex] & 0xFF));
            output.append(BASE64_ALPHABET.charAt((combined >> 10) & 0x3F)); output.append(BASE64_ALPHABET.charAt((combined >> 04) & 0x3F));
            output.append(BASE64_ALPHABET.charAt((combined << 02) & 0x3F)); output.append(PAD1);
        }
        return output.toString();
    }

}
