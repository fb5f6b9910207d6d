/*
 * Shows one shop cash-back offer and records the user's click on it by loading a tracking request
 * in a WebView. onCreate takes the offer at the index given by the "position" intent extra from
 * the list held by MainActivity, fills in the cash-back text, shows a wait dialog, then loads the
 * tracking URL. MyWebViewClient ends the flow: a load error or a link back to the server host
 * closes the activity, and a finished page swaps the root layout for the WebView. Both onCreate
 * and the client callbacks use the waitDialog field, which is set to null once dismissed.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.PermanentStore;

import java.util.ArrayList;

public class ShopEarn2 extends Activity {
    /**
     * Points to the same list as MainActivity.appdetailsShopEarn, so that list must already hold
     * the offer before this activity starts.
     */
    ArrayList<Appdetails> shopOffers;
    String appname, apppoint, apptype, appid;
    RelativeLayout titleBar, back_bt;
    RelativeLayout point_block;
    TextView titletext, total_points, percentTextView;
    private TextView congtarsTextView;
    RelativeLayout rootRl;
    int color;
    String campaignid, pacNameString;
    private ProgressDialog waitDialog = null;
    String applink;
    SharedPreferences sharedpreferences1;
    SharedPreferences.Editor appsnotavailabelEditor;
    public SharedPreferences appsnotavailabelfortoday;
    String app_packagename;
    String linkString = "";
    WebView web;
    public MyWebViewClient mwvc = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, and its result decides whether
        // the custom title bar views below are bound.
        boolean customtitlebar = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.shop_earn_2);
        shopOffers = MainActivity.appdetailsShopEarn;
        rootRl = (RelativeLayout) findViewById(R.id.rootRl);

        web = (WebView) findViewById(R.id.shopEarnWebView);
        percentTextView = (TextView) findViewById(R.id.percentTextView);
        congtarsTextView = (TextView) findViewById(R.id.congtarsTextView);
        // The profile is loaded from the database only when it is not already cached, because
        // user_msisdn is needed here and user_id is needed for the tracking URL.
        if (Splash.myprofile == null) {
            Splash.myprofile = DatabaseAdapter.getInstnace()
                    .Getprofile();
        }
        congtarsTextView.setText("Congratulation " + Splash.myprofile.user_msisdn + ", \n You are on your way to");
        web.setVisibility(View.GONE);
        if (customtitlebar) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                    R.layout.custom_actionbar);
            titleBar = (RelativeLayout) findViewById(R.id.titlebar);
            titletext = (TextView) findViewById(R.id.titlebartext);
            point_block = (RelativeLayout) findViewById(R.id.point_block);
            back_bt = (RelativeLayout) findViewById(R.id.back_bt);
            total_points = (TextView) findViewById(R.id.total_points);

            Typeface tfbold = Typeface.createFromAsset(getBaseContext()
                    .getAssets(), "fonts/roboto__bold.ttf");
            total_points.setTypeface(tfbold);

            Typeface tf = Typeface.createFromAsset(getBaseContext()
                    .getAssets(), "fonts/roboto_regular.ttf");
            titletext.setTypeface(tfbold);
            titletext.setText("Deals!");

            // These calls replace the bold typeface set just above, so both the title and the
            // points text end up in the regular font.
            titletext.setTypeface(tf);
            total_points.setTypeface(tf);

            total_points.setVisibility(View.GONE);
        }


        back_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.left_slide_in,
                        R.anim.left_slide_out);
            }
        });

        changeColorOfTitalBar();

        titleBar.setBackgroundColor(color);
        titleBar.setBackgroundColor(color);


        mwvc = new MyWebViewClient();
        web.setWebViewClient(mwvc);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        waitDialog = new ProgressDialog(this);

        // The extra is a string parsed with Integer.parseInt, so "3" selects the fourth offer.
        // Non-numeric text throws NumberFormatException, and an index past the list end throws
        // IndexOutOfBoundsException.
        String position = getIntent().getStringExtra("position");

        campaignid = shopOffers
                .get(Integer.parseInt(position)).campaignid;
        appname = shopOffers
                .get(Integer.parseInt(position)).appname;
        apppoint = shopOffers
                .get(Integer.parseInt(position)).apppoint;
        applink = shopOffers
                .get(Integer.parseInt(position)).applink;
        apptype = shopOffers
                .get(Integer.parseInt(position)).type;
        appid = shopOffers
                .get(Integer.parseInt(position)).appid;

        // The value "per" marks a percentage offer, so apppoint "5" shows "5 % Cash Back". Any
        // other value shows apppoint followed by the country currency.
        if (DatabaseAdapter.getInstnace().getAppRsOoPer(shopOffers.get(Integer.parseInt(position)).appid).equals("per")) {
            percentTextView.setText(apppoint+" % Cash Back");
        } else {
            // Html.fromHtml lets the stored currency be an HTML entity that is rendered as its
            // symbol.
            percentTextView.setText(apppoint + " "+ Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency())+"  Cash Back");
        }


        // Type "6" offers open in the browser, and all other types get the Play Store redirect
        // message.
        if (apptype.equals("6")) {
            waitDialog.setMessage("Please Wait while we redirect you to Browser...");
        } else {
            waitDialog.setMessage(getResources().getString(R.string.popup_redirect_playstore));
        }
        // Touches outside the dialog do not close it, so it stays up until one of the web client
        // callbacks dismisses it.
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();


        if (apptype.equals("6") == true) {
        }

        String serverUrl = "https://rewards.example/backend/";
        // "&" in the link would split it into separate query parameters
        applink = applink.replace("&","@");
        // Only appname goes through Uri.encode, while the link is sent raw apart from the "&" swap
        // above, so "a?x=1&y=2" is sent as "a?x=1@y=2". packege_name is always sent empty.
        String url = serverUrl + "api/install_app_click_forshop.php?userid=" + Splash.myprofile.user_id + "&appid=" + appid + "&campaignid=" + campaignid + "&sourceid=1&app_points=" + apppoint + "&app_name=" + Uri.encode(appname) + "&packege_name=" + "&link=" + applink;
        web.loadUrl(url);


    }


    public void closeActivity() {
        this.finish();

    }

    private class MyWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view, int errorCod, final String description, String failingUrl) {
            // Dismissing the dialog and finishing are posted to the UI thread. The result is
            // RESULT_OK even though the page failed to load.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                        // Clearing waitDialog makes whichever of onReceivedError and onPageFinished
                        // runs second skip the dismiss.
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
            // Only URLs containing the server host are caught. Returning true stops the WebView
            // from loading that URL and closes the activity. Any other URL returns false, so the
            // WebView loads it itself.
            boolean flag = false;
            if (url.contains("rewards.example")) {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }
                finish();
                flag = true;

            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This callback can fire once per loaded page, including redirects. The null check
            // means the dialog is dismissed only the first time, while the visibility swap runs
            // every time.
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            web.setVisibility(View.VISIBLE);
            rootRl.setVisibility(View.GONE);
        }
    }

    private void changeColorOfTitalBar() {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for any other stored text. The parsed value goes into the color
        // field, which onCreate then applies to the title bar.
        String colorValue = PermanentStore.getInstance().getColorChange_value();

        color = Color.parseColor(colorValue);

    }


}
