/*
 * Opens an offer's click URL in a WebView and acts on the redirects the server sends back.
 * onCreate reads the offer's extras, clears today's record of clicked offers when its stored date
 * is not today, shows a wait dialog and loads a click URL chosen by offer type. MyWebViewClient
 * intercepts navigations. A URL back to the reward host records the offer as clicked today and
 * finishes with RESULT_CANCELED. Other URLs either open outside the app as they are (types 7 and
 * 8), or are split into target, tid, app id and points, stored as a pending install and handed to
 * GetInstallappService before the browser or store opens. The wait dialog is shared by onCreate
 * and the client, and is set to null once it is dismissed.
 */
package com.quareto.cashon.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.SoftIncentAppDetail;
import com.quareto.cashon.service.GetInstallappService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class App_install_webview extends AppCompatActivity {

    TextView titletext;
    RelativeLayout back_bt;
    TextView total_points;
    RelativeLayout titleBar;
    RelativeLayout point_block;
    int color;
    /**
     * The offer fields below are filled from the launching intent's extras only. Without extras
     * they stay null and no page is loaded.
     */
    String campaignid;
    String app_packagename;
    String appname;
    String apppoint;
    String appid;
    /**
     * Offer type code from the "type" extra. It picks the wait message, the click endpoint and how
     * each redirect is handled ("2", "3", "4", "7" and "8" are compared).
     */
    String apptype;
    public static final String TAG = App_install_webview.class.getSimpleName();
    WebView web;
    SharedPreferences sharedpreferences1;
    String pacNameString;
    private static final int PLAY_STORE_ACTIVITY = 1100;
    private Toolbar toolbar;
    private TextView mTitle;
    /**
     * Created in onCreate. The first path that finishes the activity dismisses it and sets it to
     * null, so the null checks keep a later callback from dismissing it again.
     */
    private ProgressDialog waitDialog = null;
    public MyWebViewClient mwvc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the full-screen and no-title
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        boolean customtitlebar = false;
        setContentView(R.layout.activity_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("CashOn");
        mTitle.setTextColor(Color.parseColor("#18957b"));
        setSupportActionBar(toolbar);
        if (customtitlebar == true) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_actionbar);
            titleBar = (RelativeLayout) findViewById(R.id.titlebar);
            titletext = (TextView) findViewById(R.id.titlebartext);
            point_block = (RelativeLayout) findViewById(R.id.point_block);
            back_bt = (RelativeLayout) findViewById(R.id.back_bt);
            total_points = (TextView) findViewById(R.id.total_points);
            Typeface tfbold = Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/roboto__bold.ttf");
            total_points.setTypeface(tfbold);
            back_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titletext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The client stores the date with the same "dd-MMM-yy" pattern, so a plain string compare
        // detects a new day.
        Date date1 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");

        String currentDate = sdf.format(date1);
        String compareDate = PermanentStore.getInstance().get_APP_TODAY_Date();
        // When the stored date differs from today, including when it is empty, both the date and
        // the '@'-joined list of app ids are cleared. The list then only ever covers the current
        // day.
        if (!currentDate.equals(compareDate)) {
            PermanentStore.getInstance().set_APP_TODAY_Date("");
            PermanentStore.getInstance().set_APP_TODAY_ID("");
        }
        web = (WebView) findViewById(R.id.faq_about);
        mwvc = new MyWebViewClient();
        web.setWebViewClient(mwvc);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With no cache, each visit to the click URL is fetched from the network instead of being
        // served from a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        waitDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The dialog, the message choice and the load all happen only when extras exist. Otherwise
        // the screen stays an empty WebView.
        if (extras != null) {
            campaignid = extras.getString("campaignid");
            app_packagename = extras.getString("app_packagename");
            appname = extras.getString("appname");
            apppoint = extras.getString("apppoint");
            appid = extras.getString("appid");
            apptype = extras.getString("type");
            Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/roboto_regular.ttf");

            // Types 2 and 8 end in a browser, so their message names the browser. Every other type
            // gets the store redirect text.
            if (apptype.equals("2") || apptype.equals("8")) {
                waitDialog.setMessage("Please Wait while we redirect you to Browser...");
            } else {
                waitDialog.setMessage(getResources().getString(R.string.popup_redirect_playstore));
            }
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();

            String serverUrl = "https://rewards.example/app/";
            String url = "";
            // Types 7 and 8 hit the click-earn endpoint with only the user id, app id and country
            // ISO. Other types also send the campaign, points and app name. Uri.encode keeps
            // spaces or '&' in the name from splitting the query.
            if (apptype.equals("7") || apptype.equals("8")) {
                url = serverUrl + "api/install_app_click_forclickearn.php?userid=" + Splash.myprofile.user_id + "&appid=" + appid
                        + "&iso=" + PermanentStore.getInstance().get_CountryISO();
            } else {
                url = serverUrl + "api/install_app_click.php?userid=" + Splash.myprofile.user_id + "&appid=" + appid
                        + "&campaignid=" + campaignid + "&sourceid=1&app_points=" + apppoint + "&app_name=" + Uri.encode(appname) + "&iso=" + PermanentStore.getInstance().get_CountryISO();
            }


            Log.d(TAG, "" + url);
            web.loadUrl(url);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_contact1);
        Log.d("setting", "click");
        // The wallet is shown with two decimals: "12.5" becomes "12.50" and a null wallet becomes
        // "0.00". A value that does not parse as a float is shown unchanged after its stack trace
        // is printed.
        String title = PermanentStore.getInstance().get_CountryCurrency();
        String rs = Splash.myprofile.user_wallet == null ? "0" : Splash.myprofile.user_wallet;
        try {
            float rsf = Float.parseFloat(rs);
            rs = String.format("%.2f", rsf);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The currency label and the formatted amount become the menu item's title through HTML.
        // The null check skips menus that lack the item.
        Spanned htmltext = Html.fromHtml("<font size=\"18\">" + title + " </font><font size='18'>" + rs + "</font>");
        if (item != null) {
            item.setTitle(htmltext);
        }
        if (Splash.myprofile.user_wallet != null) {
            Splash.myprofile.user_wallet.trim();
        }


        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The wallet item closes this screen and sends message 17 to the main activity. Any
            // exception from these steps is printed and otherwise ignored.
            case R.id.action_contact1:
                try {
                    finish();
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                    MainActivity.mainActivitycontext.sendMessageToActivity(17);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides for each navigation in the WebView whether to finish here, open an outside app,
     * record a pending install, or let the page load.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * These keep their values across calls. They are filled only when a redirect splits into
         * four parts, so a later store link without parts reuses the last values, or empty strings
         * on the first call.
         */
        String tid = "";
        String serverapppoints = "";
        String serverappid = "";

        @Override
        public void onPageFinished(final WebView view, String url) {

        }

        /**
         * Any load error closes the dialog and returns RESULT_OK with an empty intent.
         * runOnUiThread ensures finish and the dialog work happen on the UI thread.
         */
        @Override
        public void onReceivedError(WebView view, int errorCod, String description, String failingUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();

                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(TAG, "shouldOverrideUrlLoading : " + apptype + "  " + url);
            // A redirect back to the reward host means the click is done. MainActivity.appid, not
            // this screen's appid, is appended to today's list: "" becomes "A", then "A" becomes
            // "A@B".
            if (url.contains("rewards.example")) {

                Log.d(TAG, "shouldOverrideUrlLoading1 : " + apptype);
                String todayAppIds = PermanentStore.getInstance().get_APP_TODAY_ID();
                if (todayAppIds.equals("")) {
                    todayAppIds = MainActivity.appid;
                } else {
                    todayAppIds = todayAppIds + "@" + MainActivity.appid;
                }

                Date date1 = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");

                String date = sdf.format(date1);


                PermanentStore.getInstance().set_APP_TODAY_ID(todayAppIds);
                PermanentStore.getInstance().set_APP_TODAY_Date(date);
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", "1");
                // RESULT_CANCELED with MESSAGE "1" marks this return apart from the other paths,
                // which use RESULT_OK. Returning false lets the WebView load the URL while the
                // activity is already finishing.
                setResult(RESULT_CANCELED, returnIntent);
                finish();
                return false;
            } else {
                // Redirect URL carries target url, tid, app id and points separated by "@quareto="
                String[] arr = url.split("@quareto=");

                // Types 7 and 8 open the full URL unchanged in an outside viewer and store
                // nothing. NEW_TASK is set because the intent is started after finish().
                if (apptype.equals("7")) {
                    Log.d(TAG, "shouldOverrideUrlLoading2 : " + apptype);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    Intent it = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    return true;
                } else if (apptype.equals("8")) {
                    Log.d(TAG, "shouldOverrideUrlLoading3 : " + apptype);
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                    Intent it = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    return true;
                } else {
                    // Only a URL that splits into exactly four parts (three separators) gives
                    // target, tid, app id and points. Any other count falls through to the store
                    // check below.
                    if (arr.length == 4) {
                        Log.d(TAG, "shouldOverrideUrlLoading4 : " + apptype);
                        url = arr[0];
                        tid = arr[1];
                        serverappid = arr[2];
                        serverapppoints = arr[3];

                        try {
                            // Type 2 stores the pending install, starts the install service after
                            // the row exists, and opens the target in a browser.
                            if (apptype.equals("2")) {

                                DatabaseAdapter.getInstnace().InsertPackege(campaignid, serverappid, "1", app_packagename, "0", tid, serverapppoints, appname, apptype);
                                startService(new Intent(App_install_webview.this, GetInstallappService.class));
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                    waitDialog = null;
                                }
                                Intent returnIntent = new Intent();

                                setResult(RESULT_OK, returnIntent);
                                finish();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(browserIntent);
                                return true;

                            } else if (url.contains("market") || url.contains("play.google.com")) {
                                if (apptype.equals("3") || apptype.equals("4")) {
                                    appname = appname + " (" + "Install and Download" + ")";
                                    // the keep and use-data rules count from this install: boot time (ms) and no MB used yet
                                    SoftIncentAppDetail soft = DatabaseAdapter.getInstnace().GetSoftIncentAppDetail(serverappid);
                                    DatabaseAdapter.getInstnace().InsertSoftIncentData(serverappid, String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()),
                                            soft.r3mbs, "0", soft.r2days, "0", soft.r2amt, soft.r3amt, "0", soft.r1amt);
                                }
                                DatabaseAdapter.getInstnace().InsertPackege(campaignid, serverappid, "1", app_packagename, "0", tid, serverapppoints, appname, apptype);
                                startService(new Intent(App_install_webview.this, GetInstallappService.class));
                                if (waitDialog != null && waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                    waitDialog = null;
                                }
                                Intent returnIntent = new Intent();

                                setResult(RESULT_OK, returnIntent);
                                finish();

                                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(it);
                                return true;

                            } else {
                                // A four-part URL whose target is neither type 2 nor a store link
                                // is loaded in the same WebView. It returns true because the load
                                // was started here.
                                view.loadUrl(url);
                                return true;
                            }

                        } catch (ActivityNotFoundException e) {
                            return true;
                        }
                    } else {
                        Log.d(TAG, "shouldOverrideUrlLoading5 : " + apptype);
                    }

                    try {

                        // A store link without four parts is stored with whatever tid, app id and
                        // points the fields still hold from earlier calls.
                        if (url.contains("market") || url.contains("play.google.com")) {
                            Log.d(TAG, "shouldOverrideUrlLoading6 : " + apptype);

                            if (apptype.equals("3") || apptype.equals("4")) {
                                appname = appname + " (" + "Install and Download" + ")";
                            }
                            DatabaseAdapter.getInstnace().InsertPackege(campaignid, serverappid, "1", app_packagename, "0", tid, serverapppoints, appname, apptype);
                            startService(new Intent(App_install_webview.this, GetInstallappService.class));
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                                waitDialog = null;
                            }
                            Intent returnIntent = new Intent();

                            setResult(RESULT_OK, returnIntent);
                            finish();
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(it);
                            return true;

                        } else {

                            // Any other URL returns false so the WebView follows it itself, which
                            // lets intermediate redirects continue until one of the cases above
                            // matches.
                            return false;
                        }
                    } catch (ActivityNotFoundException e) {

                        return false;
                    }
                }

            }
        }
    }
}
