/*
 * Shows a full-screen overlay over the app. On creation it opens SkippableProfileActivityDialog,
 * with "showsSkip" set to "yes", unless the stored profile flag is set. Tapping the overlay closes
 * it and, when Splash.wlcomePopShowOrNot is true, asks MainActivity to show its welcome dialog.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quareto.cashon.R;
import com.quareto.cashon.Splash;

public class Overlay_screen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_overlay_screen);
        // The flag defaults to false, so the profile dialog opens every
        // time until true is stored under "isProfUpdate".
        SharedPreferences profileupdate1 = Overlay_screen.this.getSharedPreferences("ProfUpdate", Context.MODE_PRIVATE);
        boolean isProfUpdate = profileupdate1.getBoolean("isProfUpdate", false);

        if (!isProfUpdate) {
            Intent i = new Intent(Overlay_screen.this, SkippableProfileActivityDialog.class);
            i.putExtra("showsSkip", "yes");
            // The dialog activity is started on top, while this overlay stays beneath it until
            // tapped.
            startActivity(i);
        }

        RelativeLayout overlay = (RelativeLayout) findViewById(R.id.overlay_install);
        overlay.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // The overlay finishes before the welcome dialog is requested, and the
                // MainActivity check skips the dialog when that static context is not set.
                Overlay_screen.this.finish();

                if(Splash.wlcomePopShowOrNot)
                {

                    if(MainActivity.mainActivitycontext != null){
                        MainActivity.welocomeDailog();

                    }
                }
            }
        });

    }
}
