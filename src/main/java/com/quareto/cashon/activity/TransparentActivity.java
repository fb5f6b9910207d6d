/*
 * Shows a popup chosen by the "gcm_message" extra, split on "@": the first part picks InApp,
 * ReferEarn or Rating (case-insensitive) and the second part is the text given to AlertBoxMessage.
 * Rating needs MainActivity.mainActivitycontext, and any other type finishes the activity.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.quareto.cashon.Utils.AlertBoxMessage;

public class TransparentActivity extends Activity {

    /**
     * Set to true only for ReferEarn, before AlertPopUp runs.
     */
    public static boolean gcmPopUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle extras = getIntent().getExtras();
        String gcm_message = extras.getString("gcm_message");
        String[] msg=gcm_message.split("@");
        if (msg[0].equalsIgnoreCase("InApp")){
            AlertBoxMessage.GeneralGcmPopUp(msg[1], this);
        }
        else if (msg[0].equalsIgnoreCase("ReferEarn")){
            gcmPopUp = true;
            AlertBoxMessage.AlertPopUp(msg[1], this, true);
        }
        else if (msg[0].equalsIgnoreCase("Rating")){
            if(MainActivity.mainActivitycontext!=null)
            {
                AlertBoxMessage.feedbackBox(msg[1], this);
            }
            else
                finishAndRemoveTask();
        }
        else
            finish();
    }

    /**
     * Left empty, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
