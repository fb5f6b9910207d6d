/*
 * Shows a server-hosted FAQ, About or Terms page in a WebView, picked by a "position" extra of 4,
 * 5 or 6. The page name is country-specific unless the stored country ISO is IN. A wait dialog
 * shown at start is dismissed when the page finishes, on back press or on destroy. Other code can
 * post a message with what 1 through the handler. Its text is shown in an alert whose OK finishes
 * the activity with RESULT_OK.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.Utils.PermanentStore;

public class Class_Text extends AppCompatActivity {

    TextView titletext;
    RelativeLayout back_bt;
    TextView total_points;
    RelativeLayout titleBar;
    RelativeLayout point_block;
    int color;
    WebView faq_help;

    private Toolbar toolbar;
    private TextView mTitle;
    private ProgressDialog waitDialog = null;
    SharedPreferences sharedpreferences1;
    /**
     * This is evaluated when the instance is constructed, so PermanentStore must already hold a
     * currency before this activity is created.
     */
    String title1 = PermanentStore.getInstance().get_CountryCurrency().toUpperCase();
    public MyWebViewClient mwvc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        toolbar = (Toolbar) findViewById(R.id.toolbar2);
        toolbar.setTitle("");
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.Notification));
        mTitle.setTextColor(Color.parseColor("#18957b"));


        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.mipmap.toolbaricon);

        color = Color.parseColor("#18957b");
        faq_help = (WebView) findViewById(R.id.faq_about);
        mwvc = new MyWebViewClient();
        faq_help.setWebViewClient(mwvc);
        WebSettings webSettings = faq_help.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        waitDialog = new ProgressDialog(this);


        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras, neither the dialog nor any page is shown.
        if (extras != null) {
            Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/roboto_regular.ttf");
            Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/roboto__bold.ttf");
            // getInt returns 0 for a missing key. No branch then matches, and the dialog stays up
            // until back press or destroy.
            int position = extras.getInt("position");
            waitDialog.setMessage("Please wait...");
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            if (position == 4) {
                mTitle.setText("FAQ");
                // The ISO is lowered into the page name, so "KE" loads faq_ke.html, while "IN" in
                // any case loads the plain faq.html.
                if (!(PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("IN"))) {
                    faq_help.loadUrl("https://rewards.example/app/app_html_pages/faq_" + PermanentStore.getInstance().get_CountryISO().toLowerCase() + ".html");
                } else {
                    faq_help.loadUrl("https://rewards.example/app/app_html_pages/faq.html");
                }

            } else if (position == 5) {
                mTitle.setText(getResources().getString(R.string.about) + " us");
                final Activity activity = this;
                faq_help.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                        // WebView progress runs 0 to 100 and Activity.setProgress expects 0 to
                        // 10000, so it is scaled by 100: 37 becomes 3700.
                        activity.setProgress(progress * 100);
                    }
                });
                if (!(PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("IN"))) {
                    faq_help.loadUrl("https://rewards.example/app/app_html_pages/about_" + PermanentStore.getInstance().get_CountryISO().toLowerCase() + ".html");
                } else {
                    faq_help.loadUrl("https://rewards.example/app/app_html_pages/about.html");
                }
            } else if (position == 6) {
                mTitle.setText("Terms & Conditions");
                final Activity activity = this;
                faq_help.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                        activity.setProgress(progress * 100);
                    }
                });
                if (!(PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("IN"))) {
                    faq_help.loadUrl("https://rewards.example/app/app_html_pages/term_condition_" + PermanentStore.getInstance().get_CountryISO().toLowerCase() + ".html");
                } else {
                    faq_help.loadUrl("https://rewards.example/app/app_html_pages/term_condition.html");
                }
            }


        }


    }

    /**
     * Only what 1 is handled. Its obj must be non-null, because toString is called on it. Other
     * codes are ignored.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    ShowMessageToUser(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Posts through the handler, so the alert is built on the handler's thread even when the
     * caller runs elsewhere.
     */
    public void sendMessageToActivity1(int msg, Object obj) {
        Message m = new Message();
        m.what = msg;
        m.obj = obj;
        updateHandler.sendMessage(m);
    }

    /**
     * Confirming with OK returns the launching intent as the result and closes the screen.
     */
    public void ShowMessageToUser(String smsbody) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Message");
        builder1.setMessage(smsbody);
        builder1.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                });
        builder1.show();

    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCod, String description, String failingUrl) {
            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request) {
            // Returning false lets the WebView follow every link itself.
            return false;

        }

        /**
         * The first finished page dismisses and nulls the dialog, so later loads within the page
         * skip it.
         */
        @Override
        public void onPageFinished(final WebView view, String url) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The load is stopped and the dialog dismissed so neither outlives the closing screen.
        faq_help.stopLoading();
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing at destroy is dismissed so it does not outlive the activity's
        // window.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
