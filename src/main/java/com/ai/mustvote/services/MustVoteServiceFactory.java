/*
 * Builds a Retrofit proxy for IMustVoteService that uses OkHttp for transport and Gson for
 * conversion. An interceptor adds Basic authentication and a JSON Accept header to every request.
 * Each call creates a new client, converter and adapter, and the credentials stay fixed for the
 * proxy's lifetime.
 */
package com.ai.mustvote.services;

import android.util.Base64;

import com.ai.mustvote.core.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class MustVoteServiceFactory {
	public static IMustVoteService getServiceInstance(final String username, final String password, int readTimeOut, int connectionTimeOut){
		// User and password are joined with a colon, so a and b give a:b, which the interceptor
		// Base64-encodes per request.
		final String credentials = String.format("%s:%s", username, password);

		// Only fields marked with @Expose are read or written, and dates use this pattern, which
		// has no time zone.
		Gson gson = new GsonBuilder()
				.registerTypeAdapterFactory(new ArrayTypeAdapterFactory())
				.excludeFieldsWithoutExposeAnnotation()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();

		RestAdapter.Builder builder = new RestAdapter.Builder();
		builder.setEndpoint(Constants.SERVICE_URL);
		
		OkHttpClient okHttpClient = new OkHttpClient();
		
		// Timeouts are in seconds, and OkHttp treats 0 as no limit, so writes never time out.
		okHttpClient.setReadTimeout(readTimeOut, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(connectionTimeOut, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(0, TimeUnit.SECONDS);
		
		builder.setClient(new OkClient(okHttpClient));
		builder.setConverter(new GsonConverter(gson));
		builder.setLogLevel(RestAdapter.LogLevel.NONE);
		builder.setRequestInterceptor(new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				// NO_WRAP keeps the encoded value free of line breaks, which a header value cannot
				// contain.
				String authorizationValue = "Basic "
	                    + Base64.encodeToString(
	                            credentials.getBytes(),
	                            Base64.NO_WRAP);

				request.addHeader("Accept", "application/json");
				request.addHeader("Authorization", authorizationValue);
			}
		});

		RestAdapter adapter = builder.build();
		return adapter.create(IMustVoteService.class);
	}
}
