/*
 * Lists stored push notifications in a full-screen activity with a toolbar titled from the
 * Notification string. onCreate first calls update_gcm_notification on the shared DatabaseAdapter
 * and then reads the rows with read_gcm_met. An empty result hides the list and shows the
 * notification message view; otherwise the rows go to a CustomListForgcm adapter. The custom title
 * bar path also shows the wallet balance from the cached Splash.myprofile, loading it from the
 * database when absent. Back and the title-bar views close the activity with a left-slide
 * animation.
 */
package com.quareto.cashon.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Read_gcm;
import com.quareto.cashon.adapter.CustomListForgcm;

import java.util.ArrayList;

public class NotificationActivity extends AppCompatActivity {

    RelativeLayout back_bt;
    RelativeLayout point_block;
    TextView total_points;
    TextView titletext;
    Typeface tf,tfbold;
    RelativeLayout titleBar;
    private Toolbar toolbar;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings precede setContentView because features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean customtitlebar = false;
        setContentView(R.layout.gcm_notification);



        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText( getResources().getString(R.string.Notification));
        mTitle.setTextColor(Color.parseColor("#18957b"));
        // setSupportActionBar must run before getSupportActionBar below, which otherwise has no
        // toolbar to return.
        setSupportActionBar(toolbar);

        {
            getSupportActionBar().setLogo(R.mipmap.toolbaricon);
        }

        if (customtitlebar) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar);
            titleBar = (RelativeLayout) findViewById(R.id.titlebar);
            titletext = (TextView) findViewById(R.id.titlebartext);

            point_block = (RelativeLayout) findViewById(R.id.point_block);

            back_bt = (RelativeLayout) findViewById(R.id.back_bt);
            total_points = (TextView) findViewById(R.id.total_points);
            tfbold = Typeface.createFromAsset(getBaseContext().getAssets(),
                    "fonts/roboto__bold.ttf");

            total_points.setTypeface(tfbold);
            tf = Typeface.createFromAsset(getBaseContext().getAssets(),
                    "fonts/roboto_regular.ttf");
            titletext.setTypeface(tfbold);
            titletext.setText(getResources().getString(R.string.Notification));

            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                }
            });

            titletext.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                }
            });

            total_points.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                    // After finishing, the click hands the code 17 to the running MainActivity
                    // through its static context.
                    MainActivity.mainActivitycontext.sendMessageToActivity(17);
                }
            });

            String title = PermanentStore.getInstance().get_CountryCurrency();

            // The profile is cached in the static Splash.myprofile, so it is read from the
            // database only when no screen has loaded it yet, and later readers share the same
            // object.
            if (Splash.myprofile  == null)
                Splash.myprofile = DatabaseAdapter.getInstnace().Getprofile();
            String rs = Splash.myprofile .user_wallet;
            try {
                // A parseable balance is shown with two decimals, e.g. "12.5" becomes "12.50"; if
                // parsing fails the raw string is kept, so "abc" is shown as is.
                Float rsf = Float.parseFloat(rs);
                rs = String.format("%.2f", rsf);

            } catch (NumberFormatException ex) {
                ex.printStackTrace();

            }

            // The currency label and the amount go into separate font tags, and Html.fromHtml
            // turns the markup into styled text.
            total_points.setText(Html.fromHtml("<font size=\"18\">" + title
                    + " </font><font size='18'>" + rs + "</font>"));

            changeColorOfTitalBar();
            titleBar.setBackgroundColor(changeColorOfTitalBar());
        }



        //For GCM notification

        ListView gcmlistview = (ListView) findViewById(R.id.gcmlist);
        TextView notification = (TextView) findViewById(R.id.notification);
        // The update runs before the read, so the list is built from the rows as they stand after
        // update_gcm_notification.
        DatabaseAdapter.getInstnace().update_gcm_notification();

        ArrayList<Read_gcm> gcmlist = DatabaseAdapter.getInstnace().read_gcm_met();

        // With zero rows the ListView is removed from the layout and only the notification message
        // stays visible.
        if (gcmlist.size() == 0) {
            gcmlistview.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
        } else {
            notification.setVisibility(View.GONE);

            // The list is made visible again in case it was left GONE, then the adapter is
            // attached.
            if (gcmlistview.getVisibility() == View.GONE) {
                gcmlistview.setVisibility(View.VISIBLE);
            }
            CustomListForgcm customlistfor_gcm = new CustomListForgcm(NotificationActivity.this, gcmlist);
            gcmlistview.setAdapter(customlistfor_gcm);

        }
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of super.onBackPressed, and the slide animation is
        // applied straight after it.
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    /**
     * Reads the stored colour string and parses it; the value must be in a format Color.parseColor
     * accepts, such as "#08745d".
     */
    private int changeColorOfTitalBar(){

        String colorValue = PermanentStore.getInstance().getColorChange_value();
        return Color.parseColor(colorValue);
    }
}
