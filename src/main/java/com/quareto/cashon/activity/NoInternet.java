/*
 * Shows a full-screen "No Internet Connection" screen with a toolbar title and a Try again button.
 * onCreate builds the whole screen. Try again, the custom title bar's back and title views, and
 * the system back key each close the activity with the same left-slide animation, returning to the
 * activity beneath it. The theme colour comes from PermanentStore and must be a string
 * Color.parseColor accepts, such as "#08745d"; otherwise onCreate throws IllegalArgumentException.
 */
package com.quareto.cashon.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.Utils.PermanentStore;

public class NoInternet extends AppCompatActivity {


    RelativeLayout back_bt;
    RelativeLayout point_block;
    TextView total_points;
    TextView titletext;

    int color;
    SharedPreferences sharedpreferences1;


    private Toolbar toolbar;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView adds content, which is why this
        // request and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        boolean customtitlebar = false;

        setContentView(R.layout.activity_no_internet);

        String colorValue = PermanentStore.getInstance().getColorChange_value();
        color = Color.parseColor(colorValue);


        toolbar = (Toolbar) findViewById(R.id.toolbarInternet);
        // The toolbar's own title is blanked so the text appears only in the toolbar_title
        // TextView. That view gets a fixed green rather than the stored theme colour.
        toolbar.setTitle("");
        mTitle=(TextView)toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("No Internet Connection");
        mTitle.setTextColor(Color.parseColor("#18957b"));
        setSupportActionBar(toolbar);

        {
            // getSupportActionBar has a toolbar to return here because setSupportActionBar ran
            // just above.
            getSupportActionBar().setLogo(R.mipmap.toolbaricon);
        }




        if (customtitlebar){
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar);

            RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.titlebar);
            titleBar.setBackgroundColor(color);

            titletext = (TextView) findViewById(R.id.titlebartext);
            point_block = (RelativeLayout) findViewById(R.id.point_block);
            back_bt = (RelativeLayout) findViewById(R.id.back_bt);
            total_points = (TextView) findViewById(R.id.total_points);

            Typeface tfbold = Typeface.createFromAsset(getBaseContext().getAssets(),
                    "fonts/roboto__bold.ttf");
            total_points.setTypeface(tfbold);
            Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),
                    "fonts/roboto_regular.ttf");
            titletext.setTypeface(tf);
            titletext.setText("No Internet Connection");
            point_block.setVisibility(View.INVISIBLE);

            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Closing mirrors Try again and the back key, so every way out of this screen
                    // uses the same slide transition.
                    finish();
                    overridePendingTransition(R.anim.left_slide_in,  R.anim.left_slide_out);
                }
            });

            titletext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.left_slide_in,  R.anim.left_slide_out);
                }
            });

        }

        // Try again does not test the connection itself; it only finishes this activity, so any
        // retry happens in the activity that reappears.
        RelativeLayout Tryagain = (RelativeLayout) findViewById(R.id.Tryagain);
        Tryagain.setBackgroundColor(color);
        Tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_slide_in,  R.anim.left_slide_out);
            }
        });


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition takes effect when called right after the finish done by
        // super.onBackPressed, so the order of these two lines matters.
        overridePendingTransition(R.anim.left_slide_in,  R.anim.left_slide_out);
    }
}
