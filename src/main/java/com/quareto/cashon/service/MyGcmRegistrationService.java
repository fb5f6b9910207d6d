/*
 * Fetches a GCM token on the IntentService worker thread each time the service is started, and
 * overwrites the static Gcmdeviceid only when the fetch succeeds.
 */
package com.quareto.cashon.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Fetches the push token and keeps it in Gcmdeviceid for the server calls.
 */
public class MyGcmRegistrationService extends IntentService {

    private static final String TAG = "MyGcmRegistrationService";
    /**
     * Stays empty until a token arrives; an IOException leaves whatever value it already held,
     * because the catch only prints the error.
     */
    public static String Gcmdeviceid = "";

    public MyGcmRegistrationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Gcmdeviceid = InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
