/*
 * Holds app-wide settings: the service, stats, event-log, store and attachment addresses, the
 * anonymous account's password and the blob connection string. Each of these is read once, at
 * class load, from a system property. It also holds the local attachment folder and four city
 * coordinate pairs.
 */
package com.ai.mustvote.core;

import android.os.Environment;

import java.io.File;

public class Constants {

    // Service addresses and the anonymous account's password: settings whose defaults are the
    // app's own values; runs and tests point them at a server on this machine (-Dmustvote.*).
    public static final String SERVICE_URL = setting("serviceUrl", "https://voting-service.example/ApplicationData.svc");
    public static final String STATS_HOST = setting("statsHost", "https://voter-stats.example");
    public static final String EVENT_LOG_URL = setting("eventLogUrl", "https://logservice.example/ApplicationData.svc");
    public static final String ANONYMOUS_PASSWORD = setting("anonymousPassword", "YOUR_SERVICE_PASSWORD");
    public static final String STORE_PAGE_URL = setting("storePageUrl", "https://play.google.com/store/apps/details?id=com.ai.mustvote");
    public static final String BLOB_CONNECTION_STRING = setting("blobConnectionString", String.format("DefaultEndpointsProtocol=http;AccountName=%s;AccountKey=%s", "YOUR_ACCOUNT_NAME", "YOUR_ACCOUNT_KEY"));
    public static final String ATTACHMENTS_URL = setting("attachmentsUrl", "https://attachments-store.example/attachments/");

    public static final String ATTACHMENTS_LOCAL_STORAGE_DIRECTORY_LOCATION =
            Environment.getExternalStorageDirectory() + File.separator + "MustVote" + File.separator + "Attachments";

    public static final double[] RAJKOT_LAT_LONG = {22.3039, 70.8022};
    public static final double[] AHMEDABAD_LAT_LONG = {23.0225, 72.5714};
    public static final double[] BHAVNAGAR_LAT_LONG = {21.7645, 72.1519};
    public static final double[] VADODARA_LAT_LONG = {22.3072, 73.1812};

    /**
     * Looks up the system property named mustvote.<name> and falls back to the default when it is
     * not set; for example, -Dmustvote.serviceUrl=<url> replaces SERVICE_URL's default. It runs
     * during static field initialisation, so property changes made after the class loads have no
     * effect.
     */
    private static String setting(String name, String defaultValue) {
        return System.getProperty("mustvote." + name, defaultValue);
    }
}
