/*
 * Receives install referrer broadcasts and stores "source@@medium@@campaign" under
 * "referrerString" in the "Signup" preferences, where GetInstallappService's polling loop picks it
 * up. The value is taken from a query-string "referrer" extra when present, otherwise from
 * separate utm extras.
 */
package com.quareto.cashon.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

public class Refralreciever extends BroadcastReceiver {
    /**
     * Holds the last value written to the preferences, kept in memory for the life of the process.
     */
    public static String referrerString = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getData();
        Bundle extras = intent.getExtras();
        String responce = extras.getString("referrer");

        if ((responce != null) && !responce.equals(""))  {
            formatReferrer(responce, context);
            System.out.println(responce);
        }
        else    if(extras.getString("utm_source")!=null) {
            String src = extras.getString("utm_source");
            String med = extras.getString("utm_medium");
            String camp = extras.getString("utm_campaign");
            // Missing medium or campaign extras become the text "null", as in
            // "google@@null@@null".
            referrerString = src+"@@"+med+"@@"+camp;
            SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
            SharedPreferences.Editor editValueServer = sharedpreferences.edit();
            editValueServer.putString("referrerString", referrerString).commit();
        }

        System.out.println(responce);
    }

    static void formatReferrer(String referrer, Context context) {
        // Pairs that do not split into exactly a key and a value are ignored, and a repeated key
        // keeps its last value. Values are not URL-decoded; for example
        // "utm_source=g&utm_medium=cpc&utm_campaign=x" becomes "g@@cpc@@x".
        String[] pairs = referrer.split("&");
        HashMap<String, String> params = new HashMap<String, String>();
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length != 2) {
                continue;
            }
            params.put(keyValue[0], keyValue[1]);
        }
        boolean hasRequired = (params.get("utm_campaign") != null)
                && (params.get("utm_medium") != null)
                && (params.get("utm_source") != null);
        if (hasRequired) {

            referrerString = params.get("utm_source") + "@@" + params.get("utm_medium") + "@@" + params.get("utm_campaign");
            SharedPreferences sharedpreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
            SharedPreferences.Editor editValueServer = sharedpreferences.edit();
            editValueServer.putString("referrerString", referrerString).commit();
        } else {
            // Nothing is stored unless all three utm keys are present.
            Log.w("GoogleAnalyticsTracker", "Badly formatted referrer missing campaign, name or source");
        }

    }
}
