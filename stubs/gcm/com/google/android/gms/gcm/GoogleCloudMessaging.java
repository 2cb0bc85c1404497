// Stand-in for the unserved library play-services-gcm: only the members this app calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
