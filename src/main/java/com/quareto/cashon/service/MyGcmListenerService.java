package com.quareto.cashon.service;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.TransparentActivity;

/**
 * Receives push messages "<type>@<text>" under the key "message": keeps the text for the
 * notification list and shows the message through TransparentActivity.
 */
public class MyGcmListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        PermanentStore.getInstance().setContext(getApplicationContext());
        DatabaseAdapter.getInstnace().initializeDatabase(getApplicationContext());
        DatabaseAdapter.getInstnace().insergcm(message.split("@")[1], "0");

        Intent intent = new Intent(this, TransparentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gcm_message", message);
        startActivity(intent);
    }
}
