/*
 * Handles each incoming intent on the IntentService worker thread. It fetches a GCM token and
 * gathers ANDROID_ID, the telephony device id and a country code, then sends them through
 * ServerInterface.getUserStatus. The answer is stored as "recordFound" in the "Signup"
 * preferences.
 */
package com.quareto.cashon.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GetUserStatusService extends IntentService {

    private static final String TAG = "GetUserStatusService";
    private String reg_deviceId = "";

    public GetUserStatusService() {
        super(TAG);
    }

    /**
     * This method will be called from background thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Locks on the constant TAG string, so calls from any instance in the process run one
        // after another.
        synchronized (TAG) {
            GCM_ForPushNotification();
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String iemino = telephonyManager.getDeviceId();

            String iso = telephonyManager.getSimCountryIso();
            // Uses the SIM country only when it is exactly two letters. Otherwise it falls back to
            // the network country, except on CDMA phones, where the SIM value is kept as returned.
            if (iso!=null && iso.length() == 2)
                iso = iso.toLowerCase();

            else if(telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA){
                iso = telephonyManager.getNetworkCountryIso().toLowerCase();
            }

            // When the token fetch failed and left the field empty, the id saved by
            // MyGcmRegistrationService is used.
            if(reg_deviceId == null || reg_deviceId.equals(""))
                reg_deviceId = MyGcmRegistrationService.Gcmdeviceid;

            String recordFound = ServerInterface.getUserStatus(deviceid,iemino,reg_deviceId,this,iso);

            SharedPreferences sharedpreferences = getSharedPreferences("Signup", Context.MODE_PRIVATE);
            SharedPreferences.Editor editValueServ = sharedpreferences.edit();

            // commit writes synchronously, so the value is on disk before the next intent is
            // handled.
            editValueServ.putString("recordFound", recordFound).commit();

        }
    }
    /**
     * Runs the token request on a separate thread and joins it, so the caller blocks until
     * reg_deviceId is set or the request has failed. It returns the field as it stands after the
     * join.
     */
    private String  GCM_ForPushNotification(){

        Thread t = new Thread() {

            public void run() {
                try {

                    InstanceID instanceID = InstanceID.getInstance(GetUserStatusService.this);
                    String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
                    reg_deviceId = token;
                }catch (IOException e) {
                    e.toString();
                    e.printStackTrace();
                }
            }
        };

        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return reg_deviceId;

    }
}
