package com.quareto.cashon.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quareto.cashon.AnalyticsSampleApp;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Database.DatabaseHelper;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.AlertBoxMessage;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.DeviceLocation;
import com.quareto.cashon.Utils.PagerSlidingTabStrip;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Utililty;
import com.quareto.cashon.adapter.CustomColorList;
import com.quareto.cashon.service.GetInstallappService;
import com.quareto.cashon.service.MyServiceClass;
import com.quareto.cashon.service.ServerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

/**
 * Main screen of the app. It hosts the tab fragment, the toolbar wallet balance and the options
 * menu, and receives numbered events through updateHandler. Much of its state is static, so other
 * screens read and change it without a reference to this instance.
 */
public class MainActivity extends AppCompatActivity {
    public static String campaignid;
    /**
     * Holds the most recently created instance. It is set in onCreate before any view setup, and
     * the static dialogs and handler blocks depend on it being non-null.
     */
    public static MainActivity mainActivitycontext;
    public static String aggregatorid;
    public static String serverid;
    public static DisplayImageOptions displayImageOptions;
    public static ImageLoader imageLoader;
    /**
     * Screen size in pixels, captured in onCreate from the default display.
     */
    public static int width, height;
    public static Typeface tf, tfBold;
    public static boolean showRating, activeActivity = false;
    public static ArrayList<Appdetails> appdetailsShopEarn;
    public static String apppoint;
    public static String appid, applink, applogo, appname, appdescription, app_packagename, app_type, appbanner;
    public static int totalappcount;
    public static int appSelectedPositionInList;
    public static final String TAG = MainActivity.class.getSimpleName();
    public static boolean appInFront;
    private boolean isActivityOn;
    private DatabaseAdapter databaseAdapter;

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private RelativeLayout clickSurveyView;
    private View settingView;
    private ListView settingList;
    private int color;
    private String[] mPlanetTitles;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar toolbar;
    private ArrayList<Integer> imageList;
    private ArrayList<String> arrayList;
    private TextView settingTv;
    private MenuItem item;
    private LayerDrawable oldBackground;
    private final Handler handler = new Handler();
    private CustomColorList colorList;
    private Dialog mlmPopup;
    private ArrayList<Integer> listColorIcon;
    private boolean languagePending = true;
    private boolean langchanged = false;
    /**
     * Event codes: 5 shows the no-internet dialog, 16 and 21 refresh the app list and the balance,
     * 17, 18 and 24 switch to tabs 1, 0 and 2, 19 rebuilds the app list, 20 refreshes only the
     * balance, 22 starts the config download, and 25 shows the rate box. Unknown codes are
     * ignored. The handler is created with the activity, so it runs on that thread, and
     * runOnUiThread there executes its block at once.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int event = msg.what;
            switch (event) {
                case 5:
                    try {
                        // endprog declares Exception, and any failure while building the dialog is
                        // dropped here.
                        String msgText = getResources().getString(R.string.popup_no_internet_connection2);
                        endprog(msgText);
                    } catch (Exception e) {
                    }

                    break;
                case 16:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (MainActivity.mainActivitycontext != null) {
                                // This only queues event 19. The list rebuild therefore runs after
                                // this block has set the balance title.
                                MainActivity.this.sendMessageToActivity(19);
                            }
                            // A null wallet shows as 0. A numeric one is shown with two decimals,
                            // so "12.5" becomes "12.50". Non-numeric text is kept as it is.
                            String title = PermanentStore.getInstance().get_CountryCurrency();
                            String rs = null;
                            if (Splash.myprofile.user_wallet == null)
                                rs = "0";
                            else
                                rs = Splash.myprofile.user_wallet;
                            try {
                                float rsf = Float.parseFloat(rs);
                                rs = String.format("%.2f%n", rsf);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                            Spanned htmltext = Html.fromHtml("<font size=\"18\">" + title + " </font>"
                                    + "<font size='18'>" + rs + "</font>");
                            if (item != null)
                                item.setTitle(htmltext);
                        }
                    });
                    Mainpage.displayRedeemText();
                    break;
                case 17:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (PageSlidingTabStripFragment.tabs != null)
                                    PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 18:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (PageSlidingTabStripFragment.tabs != null)
                                    PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case 19:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mainActivitycontext != null) {
                                Log.i("read alex", "list:::case19:::::::::Splash.appdetails.size():::::: "
                                        + (Splash.appdetails == null ? 0 : Splash.appdetails.size()));
                                // Falls back to the database when no in-memory list exists yet, so
                                // an empty list is never shown just because nothing has been
                                // loaded.
                                if (Splash.appdetails == null || Splash.appdetails.size() == 0) {
                                    Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                                }
                                ArrayList<Appdetails> newlist;
                                // Today's ids are stored as one string joined by "@". Every app
                                // whose appid appears among them is dropped from the list. For
                                // example, "12@15" hides apps 12 and 15.
                                String ids = PermanentStore.getInstance().get_APP_TODAY_ID();
                                if (ids != null && !ids.equals("")) {
                                    String[] IdsArray = ids.split("@");
                                    if (IdsArray.length > 0) {
                                        newlist = new ArrayList<Appdetails>();
                                        for (int x = 0; x < Splash.appdetails.size(); x++) {
                                            Boolean found = false;
                                            for (int i1 = 0; i1 < IdsArray.length; i1++) {
                                                String id = IdsArray[i1];
                                                if (id.equals(Splash.appdetails.get(x).appid)) {
                                                    found = true;
                                                    break;
                                                }
                                            }
                                            if (!found)
                                                newlist.add(Splash.appdetails.get(x));
                                        }
                                        // The filtered list replaces Splash.appdetails itself. A
                                        // later event 19 filters the already filtered list, which
                                        // gives the same result.
                                        Splash.appdetails = newlist;
                                    } else
                                        newlist = Splash.appdetails;
                                } else
                                    newlist = Splash.appdetails;
                                // A new adapter is built every time. The list view only gets it if
                                // the page has created that view.
                                Mainpage.adapter1 = new CustomListForApp(mainActivitycontext, newlist);

                                if (Mainpage.listViewMenu != null)
                                    Mainpage.listViewMenu.setAdapter(Mainpage.adapter1);
                            }
                        }
                    });
                    break;

                case 20:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String title = PermanentStore.getInstance().get_CountryCurrency();
                            String rs = null;
                            if (Splash.myprofile.user_wallet == null)
                                rs = "0";
                            else
                                rs = Splash.myprofile.user_wallet;
                            try {
                                float rsf = Float.parseFloat(rs);
                                rs = String.format("%.2f%n", rsf);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                            try {
                                Spanned htmltext = Html.fromHtml("<font size=\"18\">" + title + " </font>"
                                        + "<font size='18'>" + rs + "</font>");
                                if (item != null)
                                    item.setTitle(htmltext);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    Mainpage.displayRedeemText();

                    break;
                case 21:
                    System.out.println("MainActivity.handleMessage--------21+++++++========");
                    // Unlike 16, this reloads the app details from the database on the handler's
                    // thread before the list is rebuilt.
                    Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (mainActivitycontext != null) {
                                Log.i("read alex", "2419:::::::::after:sendMessageToActivity:");
                                MainActivity.this.sendMessageToActivity(19);
                            }
                            String title = PermanentStore.getInstance().get_CountryCurrency();
                            String rs = null;
                            if (Splash.myprofile.user_wallet == null)
                                rs = "0";
                            else
                                rs = Splash.myprofile.user_wallet;
                            try {
                                float rsf = Float.parseFloat(rs);
                                rs = String.format("%.2f%n", rsf);
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                            Spanned htmltext = Html.fromHtml("<font size=\"18\">" + title + " </font>"
                                    + "<font size='18'>" + rs + "</font>");
                            if (item != null)
                                item.setTitle(htmltext);
                        }
                    });
                    Mainpage.displayRedeemText();
                    break;
                case 22:
                    Download_config downloadConfig = new Download_config();
                    downloadConfig.execute();
                    break;
                case 24:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                if (PageSlidingTabStripFragment.tabs != null)
                                    PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 25:
                    AlertBoxMessage.feedbackBox(getString(R.string.rateUsText), MainActivity.mainActivitycontext);
                    break;
            }

        }
    };

    public static void firstRecahrge() {
        // The dialog appears only when the stored dialog value is "1" and its flag is still true.
        String rechargeValue = PermanentStore.getInstance().get_DialogValue();
        boolean rechargeBoolean = PermanentStore.getInstance().get_DialogBooleanValue();
        if (rechargeValue.equals("1")) {
            if (rechargeBoolean) {
                firstRechargeDialog();
            }
        }
    }

    public static void firstRechargeDialog() {
        // The flag is cleared before the dialog is shown, so the dialog appears at most once per
        // stored flag.
        PermanentStore.getInstance().set_DialogBooleanValue(false);
        String colorValue = PermanentStore.getInstance().getColorChange_value();
        // The stored colour must be a format Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise this throws IllegalArgumentException.
        final int color = Color.parseColor(colorValue);
        final Dialog dialog = new Dialog(mainActivitycontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_recharge_success);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        RelativeLayout rlOk = (RelativeLayout) dialog.findViewById(R.id.rlOkMain);
        RelativeLayout rlCancel = (RelativeLayout) dialog.findViewById(R.id.rlCancel);
        TextView messageTitle = (TextView) dialog.findViewById(R.id.tvMessageProfile);
        View vLineProfile = dialog.findViewById(R.id.vLineProfile);
        messageTitle.setTypeface(tf);
        rlOk.setBackgroundColor(color);
        rlCancel.setBackgroundColor(color);
        vLineProfile.setBackgroundColor(color);
        messageTitle.setTextColor(color);
        rlOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Opens the store page through the market scheme. If no app handles that scheme,
                // it falls back to the web address of the same page.
                Uri uri = Uri.parse("market://details?id=" + mainActivitycontext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    mainActivitycontext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    mainActivitycontext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + mainActivitycontext.getPackageName())));
                }
            }
        });
    }

    // builds a string of four random digits
    public static String genrate_random() {
        String rand4Digt = null;
        for (int i = 0; i <= 3; i++) {
            int k = new Random().nextInt(10);
            String ran = Integer.toString(k);
            if (rand4Digt == null)
                rand4Digt = ran;
            else
                rand4Digt = rand4Digt + ran;
        }
        return rand4Digt;
    }

    public static void welocomeDailog() {
        final Dialog dialog = new Dialog(mainActivitycontext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_welcome);
        TextView tv = (TextView) dialog.findViewById(R.id.message2Profile);
        String layoutText = tv.getText().toString();
        String welcomeText;
        // When points are not "0", the literal "Rs 10" in the layout text is replaced with the
        // currency symbol and the welcome points. When they are "0", a fixed sentence is used.
        // welcomepoints must not be null.
        if (!Splash.welcomepoints.equalsIgnoreCase("0")) {
            welcomeText = layoutText.replace("Rs 10", Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + Splash.welcomepoints);
        } else
            welcomeText = "Welcome to CashOn- Great offers waiting for you";
        tv.setText(welcomeText);

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rlWelcomeNote);
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean managerlogin = false;
        // Passing null means the fragment manager restores no saved fragments. Because the tab
        // fragment is added again further down, a restored copy would otherwise appear alongside
        // the new one.
        super.onCreate(null);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The database adapter is initialised before the store gets its context and before any
        // view reads stored values.
        initilaizeDatabase();
        PermanentStore.getInstance().setContext(this);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        setContentView(R.layout.activity_main);
        isActivityOn = true;
        // This must be assigned before initViewsAndTabs, which loads fonts through
        // mainActivitycontext.
        mainActivitycontext = this;
        initilizeImageLoader();
        runTracker();
        // The theme colour is read once here and reused by every dialog this activity builds.
        color = Color.parseColor(PermanentStore.getInstance().getColorChange_value());

        initViewsAndTabs();
        // langchanged is always false on a fresh instance at this point, so the config download
        // always starts from onCreate.
        if (!langchanged) {
            sendMessageToActivity(22);
        }
        langchanged = false;
        // managerlogin is a local set to false, so the tab fragment is always added.
        if (!managerlogin) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, PageSlidingTabStripFragment.newInstance(), PageSlidingTabStripFragment.TAG)
                    .commit();

            InputMethodManager imm = (InputMethodManager) mainActivitycontext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mainActivitycontext.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the package manager reports a non-empty installer package for this
     * app. Any exception, including a null mainActivitycontext, yields false.
     */
    public static boolean isStoreVersion(Context context) {
        boolean result = false;
        try {
            final TelephonyManager tm = (TelephonyManager) mainActivitycontext.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(mainActivitycontext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);

            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            String deviceId = deviceUuid.toString();
            System.out.println("MainActivity.isStoreVersion" + deviceId);
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            // A sideloaded install reports a null or empty installer, which gives false.
            result = !TextUtils.isEmpty(installer);
        } catch (Throwable e) {

        }
        return result;
    }

    private void runTracker() {
        // Get tracker.
        Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName("App Detail Page");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    // method to call when any message needs to send to this activity.
    public void sendMessageToActivity(int msg) {
        // Goes through updateHandler, so the event runs later on the handler's thread rather than
        // inside the caller.
        Message m = new Message();
        m.what = msg;
        updateHandler.sendMessage(m);
    }

    private void initViewsAndTabs() {
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        tf = Typeface.createFromAsset(mainActivitycontext.getResources().getAssets(), "fonts/roboto_regular.ttf");
        tfBold = Typeface.createFromAsset(mainActivitycontext.getResources().getAssets(), "fonts/roboto__bold.ttf");

        // Looks up the platform's own title view by name. The id or the view may not exist, so it
        // is only styled when found.
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView title = (TextView) getWindow().findViewById(titleId);
        if (title != null) {
            title.setTypeface(tf);
            title.setTextSize(0);
            title.setText("");
            title.setTextColor(Color.WHITE);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is emptied so that the logo set below is all the toolbar shows.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.menuitem);

        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.mipmap.toolbaricon);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    private void initilizeImageLoader() {
        // Images get corners rounded with a radius of 10 px and are cached in memory and on disc.
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).
                cacheInMemory().
                cacheOnDisc().
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
        imageLoader = ImageLoader.getInstance();
    }

    private void initilaizeDatabase() {
        // Guarded so that repeated calls on one instance initialise only once. The application
        // context is used so the singleton does not hold on to this activity.
        if (databaseAdapter == null) {
            databaseAdapter = DatabaseAdapter.getInstnace();
            databaseAdapter.initializeDatabase(getApplicationContext());
        }
    }

    private class  DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Drawer positions: 0 is the earn tab, 1 is Mywallet, 2 is Myprofile, 3 is the rate box, 4 is
     * Feedback, 5 and 6 are Class_Text with position 4 and 5, and 7 is notifications. Except for
     * 3, each action runs 300 ms later on the main thread. Positions 4 to 7 open NoInternet when
     * there is no network.
     */
    private void selectItem(int position) {
        // Shared by the offline branches of positions 5 to 7, which run after this method has
        // returned.
        final Intent noInternetIntent = new Intent(mainActivitycontext, NoInternet.class);

        switch (position) {
            case 0: {
                Handler handler0 = new Handler();
                handler0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (PageSlidingTabStripFragment.tabs != null)
                                PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 300);
                break;
            }
            case 1: {

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent walletIntent = new Intent(mainActivitycontext, Mywallet.class);
                        startActivity(walletIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }, 300);

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            case 2: {
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent profileIntent = new Intent(mainActivitycontext, Myprofile.class);
                        startActivity(profileIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }, 300);

                break;
            }
            case 3: {
                AlertBoxMessage.feedbackBox(getString(R.string.rateUsText), MainActivity.mainActivitycontext);
                break;
            }
            case 4: {
                Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent feedbackIntent = new Intent(mainActivitycontext, Feedback.class);
                            startActivity(feedbackIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            Intent noInternet = new Intent(mainActivitycontext, NoInternet.class);
                            startActivity(noInternet);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);

                break;
            }
            case 5: {
                Handler handler5 = new Handler();
                handler5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent faqIntent = new Intent(mainActivitycontext, Class_Text.class);
                            faqIntent.putExtra("position", 4);
                            startActivity(faqIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            startActivity(noInternetIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);

                break;
            }
            case 6: {
                Handler handler6 = new Handler();
                handler6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent aboutUsIntent = new Intent(mainActivitycontext, Class_Text.class);
                            aboutUsIntent.putExtra("position", 5);
                            startActivity(aboutUsIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            startActivity(noInternetIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);

                break;
            }
            case 7: {
                Handler handler7 = new Handler();
                handler7.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent notificationsIntent = new Intent(mainActivitycontext, NotificationActivity.class);
                            startActivity(notificationsIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            startActivity(noInternetIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuitem, menu);
        item = menu.findItem(R.id.action_contact1);
        String title = PermanentStore.getInstance().get_CountryCurrency();
        String rs = null;
        if (Splash.myprofile.user_wallet == null) {
            rs = "0";
        } else {
            rs = Splash.myprofile.user_wallet;
        }
        try {
            float rsf = Float.parseFloat(rs);
            rs = String.format("%.2f", rsf);
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            rs = "0";
        }
        Spanned htmltext = Html.fromHtml("<font size=\"18\">" + title + " </font>" + "<font size='18'>" + rs + "</font>");
        if (item != null)
            item.setTitle(htmltext);

        if (Splash.myprofile.user_wallet != null)
            Splash.myprofile.user_wallet.trim();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch (item.getItemId()) {
            // The balance item switches to tab 1. Any exception from the drawer calls is caught
            // and printed.
            case R.id.action_contact1: {
                // open the earn tab
                try {
                    if (PageSlidingTabStripFragment.tabs != null)
                        PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(1);
                    if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                        mDrawerLayout.closeDrawer(mDrawerList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // Menu ids map onto the positions used by selectMenuItem. Note that menumywallet goes
            // to 0, the earn tab, and menuwallethistory goes to 1, Mywallet.
            case R.id.menurateus: {
                selectMenuItem(3);
                break;
            }
            case R.id.menufeedback: {
                selectMenuItem(4);
                break;
            }
            case R.id.menufaq: {
                selectMenuItem(5);
                break;
            }
            case R.id.menuaboutus: {
                selectMenuItem(6);
                break;
            }
            case R.id.menumywallet: {
                selectMenuItem(0);
                break;
            }
            case R.id.menuwallethistory: {
                selectMenuItem(1);
                break;
            }
            case R.id.menuprofile: {
                selectMenuItem(2);
                break;
            }
            case R.id.menunotifications: {
                selectMenuItem(7);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uses the same position mapping and 300 ms delay as selectItem. A change to one should be
     * matched in the other.
     */
    private void selectMenuItem(int position) {
        final Intent noInternetIntent = new Intent(mainActivitycontext, NoInternet.class);

        switch (position) {
            case 0: {
                Handler handler0 = new Handler();
                handler0.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (PageSlidingTabStripFragment.tabs != null)
                                PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, 300);
                break;
            }
            case 1: {

                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent walletIntent = new Intent(mainActivitycontext, Mywallet.class);
                        startActivity(walletIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }, 300);

                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            case 2: {
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent profileIntent = new Intent(mainActivitycontext, Myprofile.class);
                        startActivity(profileIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }

                }, 300);

                break;
            }
            case 3: {
                AlertBoxMessage.feedbackBox(getString(R.string.rateUsText), MainActivity.mainActivitycontext);
                break;
            }
            case 4: {
                Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent feedbackIntent = new Intent(mainActivitycontext, Feedback.class);
                            startActivity(feedbackIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            Intent noInternet = new Intent(mainActivitycontext, NoInternet.class);
                            startActivity(noInternet);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);

                break;
            }
            case 5: {
                Handler handler5 = new Handler();
                handler5.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent faqIntent = new Intent(mainActivitycontext, Class_Text.class);
                            faqIntent.putExtra("position", 4);
                            startActivity(faqIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            startActivity(noInternetIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);

                break;
            }
            case 6: {
                Handler handler6 = new Handler();
                handler6.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent aboutUsIntent = new Intent(mainActivitycontext, Class_Text.class);
                            aboutUsIntent.putExtra("position", 5);
                            startActivity(aboutUsIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            startActivity(noInternetIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);

                break;
            }
            case 7: {
                Handler handler7 = new Handler();
                handler7.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (new Utililty(mainActivitycontext).isNetworkConnected()) {
                            Intent notificationsIntent = new Intent(mainActivitycontext, NotificationActivity.class);
                            startActivity(notificationsIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            startActivity(noInternetIntent);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }

                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 300);
                break;
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On API 11 and above, the first call paints the toolbar directly. Later calls build a 200 ms
     * transition from the previous layer to the new one. Below API 11 the support action bar gets
     * a plain shape in the new colour.
     */
    public void changeColor(int newColor) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            Drawable colorDrawable = new ColorDrawable(newColor);
            LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable});
            if (oldBackground == null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    ld.setCallback(drawableCallback);
                    toolbar.setBackgroundColor(newColor);
                } else {
                    toolbar.setBackgroundColor(newColor);
                }
            } else {
                TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, ld});
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    td.setCallback(drawableCallback);

                } else {
                    toolbar.setBackgroundColor(newColor);

                }

                td.startTransition(200);

            }

            // Kept so the next call can transition from this colour.
            oldBackground = ld;

        } else {

            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().setColor(newColor);
            getSupportActionBar().setBackgroundDrawable(drawable);
        }
    }

    /**
     * Attached only below API 17. It forwards redraws to the action bar and runs the drawable's
     * scheduled frames on this activity's handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    /**
     * Applies the stored language once per instance. languagePending is set again only in
     * onRestart. Both "o" and "en" mean English, and any other code leaves the locale unchanged.
     */
    private void setLanguageFirstTime() {
        String languageArrayValue = PermanentStore.getInstance().get_Language();
        if (languagePending) {
            if (languageArrayValue.equals("o") || languageArrayValue.equals("en")) {
                setLocale("en");
            } else if (languageArrayValue.equals("mr")) {
                setLocale("mr");
            } else if (languageArrayValue.equals("tl")) {
                setLocale("tl");
            } else if (languageArrayValue.equals("hi")) {
                setLocale("hi");
            } else if (languageArrayValue.equals("bn")) {
                setLocale("bn");
            } else if (languageArrayValue.equals("tm")) {
                setLocale("tm");
            }
            languagePending = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After a language change the activity is relaunched and this one finished, so every
        // layout is inflated again with the new locale's strings.
        if (langchanged) {
            languagePending = true;
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();

        }
    }

    /**
     * Changes the locale of this activity's resources only. Views that are already inflated keep
     * their old text.
     */
    public void setLocale(String lang) {
        try {
            Locale myLocale = new Locale(lang);
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class DownloadSeriesFileFromServer_AsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // India uses "series.csv". Other countries use a lowercased per-country name, so "US"
            // becomes "series_us.csv". The stored ISO code must not be null.
            if (!PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("IN"))
                ServerInterface.getConfigFilesFromServer("series_" + PermanentStore.getInstance().get_CountryISO().toLowerCase() + ".csv");
            else
                ServerInterface.getConfigFilesFromServer("series.csv");
            // Parses the file just fetched, so it must come after the download.
            MyServiceClass.readSeriesCsv();
            return null;
        }
    }

    // get current device mobile (location)
    public String getMobileCity() {
        return new DeviceLocation().getCurrentCity(this);
    }

    private boolean downloadconfigfinished;

    // download event for config file
    class Download_config extends AsyncTask<Void, Void, Void> {
        String mobile_city = "";
        private boolean appdetailschanged = false;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread, and the city is then sent with the server requests in
            // doInBackground.
            mobile_city = getMobileCity();

            System.out.println("Download_config.onPreExecute--------------------++++++++++++++===");

            // Loads the stored list first, so the screen has data before the network step
            // finishes.
            Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();

            // The blocking progress dialog appears only when the overlay flag is set. That is also
            // when the first-flow flag is cleared.
            if (PermanentStore.getInstance().get_OverLayValue()) {
                progressDialog = new ProgressDialog(MainActivity.this);
                progressDialog.setMessage("Refreshing Offers!! Please wait...");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                PermanentStore.getInstance().set_FirstFlow(false);
            }
        }

        @Override
        protected void onPostExecute(Void results) {

            // The dialog may never have been created if the overlay flag was off in onPreExecute.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // When the overlay flag is set it is cleared and Overlay_screen is opened. In that
            // case the version check is skipped for this run.
            if (PermanentStore.getInstance().get_OverLayValue()) {
                PermanentStore.getInstance().set_OverLayValue(false);
                Intent intent = new Intent(MainActivity.this, Overlay_screen.class);
                startActivity(intent);
            } else {
                if (!activeActivity) {
                }

                checkVersion(PermanentStore.getInstance().get_VersionValue());
            }

            new Mainpage.SyncWalletWithServer().execute();
            if (Splash.referralSmsOn){
                checkAndSendRefferer();
            }
            mainActivitycontext.startService(new Intent(MainActivity.this, GetInstallappService.class));

            // Event 19 is queued so the list shows whatever doInBackground stored.
            sendMessageToActivity(19);
            downloadconfigfinished = true;

            // The series file is downloaded only when the stored flag is "1". Clearing the flag
            // right after means it is fetched once per flag.
            if (PermanentStore.getInstance().get_SERIES().equals("1")) {
                new DownloadSeriesFileFromServer_AsyncTask().execute();
                PermanentStore.getInstance().set_SERIES("");
            }
            appdetailsShopEarn = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabaseShopEarn();

            sendUnStalledAppToServer();

            // A pending notification popup switches to tab 2 and is then cleared so it acts only
            // once.
            if (TransparentActivity.gcmPopUp) {
                sendMessageToActivity(24);
                TransparentActivity.gcmPopUp=false;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                if (Splash.allThreeFlag) {
                    ServerInterface.getHomeData(mobile_city);
                }

                // A non-empty result means the server files changed and were read into a new list.
                // Null or empty means the local data is used.
                ArrayList<Appdetails> appdetails1 = ServerInterface.readServerFilesIfChanged();

                if (appdetails1 == null || appdetails1.size() == 0) {
                    // A missing file also has length 0, so in either case the file is downloaded
                    // again.
                    File appDataFile = new File(DatabaseHelper.appfilepath, "appdata.xml");
                    long appDataSize = 0;
                    if (appDataFile != null)
                        appDataSize = appDataFile.length();
                    if (appDataSize == 0) {
                        // Cancellation is checked between the network and database steps, so a
                        // cancelled task stops before its next call.
                        if (isCancelled()) {
                            return null;
                        }
                        ServerInterface.getConfigFilesFromServer("appdata.xml");
                    }
                    if (Splash.appdetails == null) {
                        Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                    }
                    if (Splash.appdetails != null) {
                        ArrayList<String> appidArrayList = new ArrayList<String>();

                        if (!isCancelled()) {
                            String ActiveAppids = null;
                            // When the home data was fetched above, the priority from that
                            // response is used instead of a second request. In the install flow
                            // the flag is cleared, so the next run asks the server directly.
                            if (Splash.allThreeFlag) {
                                if (Splash.installFlow) {
                                    Splash.allThreeFlag = false;
                                }
                                ActiveAppids = ServerInterface.threeResponse.getPriority().toString();
                            } else
                                ActiveAppids = ServerInterface.getActiveAppIdsFromServer(mobile_city);
                            // The active ids are joined by "@", and element 0 is skipped. For
                            // example, "x@12@15" marks apps 12 and 15 as active.
                            String[] ActiveAppidsSplit = ActiveAppids.split("@");

                            for (int i = 1; i < ActiveAppidsSplit.length; i++) {
                                appidArrayList.add(ActiveAppidsSplit[i]);
                            }


                            if (!isCancelled()) {
                                // The database is updated first and the list reloaded afterwards,
                                // so Splash.appdetails reflects the new active set.
                                DatabaseAdapter.getInstnace().updateAppdetails(appidArrayList);
                                Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                            }
                        }
                    }
                } else {

                    appdetailschanged = true;
                    Splash.appdetails = appdetails1;

                    if (Splash.appdetails != null) {
                        ArrayList<String> appidArrayList = new ArrayList<String>();

                        String ActiveAppids = null;
                        if (Splash.allThreeFlag) {
                            if (Splash.installFlow) {
                                Splash.allThreeFlag = false;
                            }
                            ActiveAppids = ServerInterface.threeResponse.getPriority().toString();
                        } else
                            ActiveAppids = ServerInterface.getActiveAppIdsFromServer(mobile_city);
                        String[] ActiveAppidsSplit = ActiveAppids.split("@");

                        for (int i = 1; i < ActiveAppidsSplit.length; i++) {
                            appidArrayList.add(ActiveAppidsSplit[i]);
                        }
                        DatabaseAdapter.getInstnace().updateAppdetails(appidArrayList);
                        Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    // collects the names and packages of offers still waiting for install
    private void sendUnStalledAppToServer() {
        UserNewApps userNewApps = new UserNewApps();
        userNewApps.execute();
    }

    private class UserNewApps extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String user_id = DatabaseAdapter.getInstnace().Getprofile().user_id;
                ArrayList<Appdetails> appDetail = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                String finalAppName = "";
                String finalAppPackageName = "";
                // Collects apps whose install status is "Install", whose new flag is "0" or "1",
                // and whose type is 0, 2, 3 or 4. Names and packages are joined by commas in the
                // same order, for example "A,B" and "a.pkg,b.pkg". The loop expects none of these
                // fields to be null.
                for (int i = 0; i < appDetail.size(); i++) {
                    String appname = appDetail.get(i).appname;
                    String appNew = appDetail.get(i).app_new;
                    String installStatus = appDetail.get(i).app_install_status;
                    String type = appDetail.get(i).type;
                    if (((appNew.equals("1")) && (installStatus.equals("Install")))
                            || ((appNew.equals("0")) && (installStatus.equals("Install")))) {
                        if (type.equals("0") || type.equals("2") || type.equals("3") || type.equals("4")) {
                            String name = appDetail.get(i).appname;
                            String packageString = appDetail.get(i).app_package;
                            if (finalAppName.equals(""))
                                finalAppName = name;
                            else
                                finalAppName = finalAppName + "," + name;
                            if (finalAppPackageName.equals(""))
                                finalAppPackageName = packageString;
                            else
                                finalAppPackageName = finalAppPackageName + "," + packageString;
                        }
                    }
                }
                ServerInterface.userNewOffer(user_id, finalAppName, finalAppPackageName);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }


/*Collects the phone contacts whose number has at least ten digits,
 * skipping those already referred, and returns them as ContactsList items */

    public class GetNumbersAndSendMsgAsyncTask extends AsyncTask<Void, Void, ArrayList<ContactsList>> {
        Vector<String> phoneNo = new Vector<String>();
        Vector<String> nameVector = new Vector<String>();

        @Override
        protected void onPostExecute(final ArrayList<ContactsList> contactsListArrayList) {
            super.onPostExecute(contactsListArrayList);
            // Nothing is shown when no list was collected.
            if (contactsListArrayList != null && contactsListArrayList.size() != 0) {
                // MLM type 0 shows a dialog listing the contacts, with a button to add more and a
                // button to send. Any other type sends straight away.
                if (PermanentStore.getInstance().get_MLM_TYPE() == 0) {
                    mlmPopup = new Dialog(MainActivity.this);
                    mlmPopup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mlmPopup.setContentView(R.layout.dialog_mlm);
                    RelativeLayout addMoreClickButton = (RelativeLayout) mlmPopup.findViewById(R.id.addMore);
                    RelativeLayout sendButton = (RelativeLayout) mlmPopup.findViewById(R.id.sendButton);
                    TextView textView = (TextView) mlmPopup.findViewById(R.id.heading);
                    textView.setText(PermanentStore.getInstance().get_MLM_MSG());
                    addMoreClickButton.setBackgroundColor(color);
                    sendButton.setBackgroundColor(color);
                    mlmPopup.show();
                    addMoreClickButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mainActivitycontext, MLMMessgaeActivity.class);
                            intent.putExtra("Contact_NUMBER", phoneNo.toArray(new String[0]));
                            intent.putExtra("Contact_NAME", nameVector.toArray(new String[0]));
                            startActivity(intent);
                            mlmPopup.dismiss();
                        }
                    });
                    sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendSMS(contactsListArrayList);
                            mlmPopup.dismiss();
                        }
                    });

                    CustomAdaperForContacts customAdaperForContacts = new CustomAdaperForContacts(MainActivity.this, R.layout.custom_list_mlm, contactsListArrayList);
                    ListView listView = (ListView) mlmPopup.findViewById(R.id.listViewContacts);
                    listView.setAdapter(customAdaperForContacts);
                } else {
                    sendSMS(contactsListArrayList);
                }

            }

        }

        @Override
        protected ArrayList<ContactsList> doInBackground(Void... params) {
            try {
                ArrayList<ContactsList> contactsListArrayList = new ArrayList<ContactsList>();
                StringBuffer output = new StringBuffer();
                ContentResolver cr = getContentResolver();
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));

                        // Only contacts flagged as having a phone number are queried for numbers.
                        // Each number found becomes its own entry.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            while (pCur.moveToNext()) {
                                String phone = pCur.getString(pCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.NUMBER));

                                String name = pCur.getString(pCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                                // The length counts the raw string, including spaces and "+". For
                                // example, "98765 43210" has 11 characters and is kept.
                                if (phone.length() >= 10) {

                                    phoneNo.add(phone);
                                    nameVector.add(name);
                                    ContactsList contactsList = new ContactsList(name, phone, true);
                                    contactsListArrayList.add(contactsList);
                                }
                            }
                            pCur.close();
                        }
                    }
                }
                cur.close();
                Set<String> phoneNumbersAlreadYSend = PermanentStore.getInstance().get_UsersReffererSend();

                ArrayList<ContactsList> contactsListArrayListForUnique5 = new ArrayList<ContactsList>();
                int count = 0;

                int totalNumber = PermanentStore.getInstance().get_MLM_CONTACTS();


                // Numbers already in the stored referred set are skipped. The same number under
                // two contacts is taken twice.
                for (int i = 0; i < contactsListArrayList.size(); i++) {

                    if (phoneNumbersAlreadYSend == null || !phoneNumbersAlreadYSend.contains(contactsListArrayList.get(i).getMobNumnber())) {
                        contactsListArrayListForUnique5.add(contactsListArrayList.get(i));
                        count++;
                    }
                    // A list is returned only when exactly get_MLM_CONTACTS() new numbers have
                    // been gathered. If there are fewer, or the limit is 0 or less, the method
                    // ends with null.
                    if (count == totalNumber)
                        return contactsListArrayListForUnique5;
                }
            } catch (Exception e) {
            }
            return null;
        }
    }

    static final int REQUEST_INSTALL_OFFER = 10001;
    private static final int REQUEST_PICK_CONTACT = 10002;
    private ProgressDialog progressDialog;


    private void checkAndSendRefferer() {
        new GetNumbersAndSendMsgAsyncTask().execute();
    }

    private void sendSMS(ArrayList<ContactsList> phoneNo) {
        String referralText = "Hi! Install CashOn and download at least one app from offers to help your friend earn the referral bonus " + ServerURL.REFER_URL + Splash.myprofile.user_msisdn + "A" + Splash.myprofile.user_id;

        // Each number is added to the stored referred set, so a later contact scan skips it.
        Set<String> contactsSend = new HashSet<String>(PermanentStore.getInstance().get_UsersReffererSend());

        for (int i = 0; i < phoneNo.size(); i++) {
            try {
                SmsManager smsManager = SmsManager.getDefault();
                smsManager.sendMultipartTextMessage(phoneNo.get(i).getMobNumnber(), null, smsManager.divideMessage(referralText), null, null);
                contactsSend.add(phoneNo.get(i).getMobNumnber());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Saved after every number, so the numbers handled before a failure stay recorded.
            PermanentStore.getInstance().set_UsersReffererSend(contactsSend);

        }
    }

    public void checkVersion(String version) {

        String messageString = "New Version of app is available with many more rewarding features. Please update now.";
        if (version != null && !version.equals("")) {
            // Versions are compared as floats, so "4.0" shows the dialog and "3.9" or lower does
            // not. A value that is not a number throws NumberFormatException.
            if (Float.parseFloat("3.9") < Float.parseFloat(version)) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_recharge);
                dialog.setCanceledOnTouchOutside(false);
                RelativeLayout rlOk = (RelativeLayout) dialog.findViewById(R.id.rlOkSplash);
                RelativeLayout rlCancel = (RelativeLayout) dialog.findViewById(R.id.rlCancel);
                TextView message = (TextView) dialog.findViewById(R.id.message2Profile);
                TextView messageTitle = (TextView) dialog.findViewById(R.id.tvMessageProfile);
                TextView cancelText = (TextView) dialog.findViewById(R.id.tvCancel);
                View vLineProfile = dialog.findViewById(R.id.vLineProfile);
                message.setText(messageString);
                messageTitle.setText("App Update");
                cancelText.setText("Later");
                rlOk.setBackgroundColor(color);
                rlCancel.setBackgroundColor(color);
                vLineProfile.setBackgroundColor(color);
                messageTitle.setTextColor(color);
                rlOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Only Update stores the version. Later just dismisses the dialog, so it
                        // appears again on the next check.
                        PermanentStore.getInstance().set_VersionValue(version);
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                        // The activity is finished once the store has been opened.
                        finish();
                    }
                });
                rlCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * The dialog can only be closed through OK, and OK also finishes this activity.
     */
    public void endprog(String msg) throws Exception {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_splash_page);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout rlOk = (RelativeLayout) dialog.findViewById(R.id.rlOkProfile);
        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                }
            }
        });
        TextView textView = (TextView) dialog.findViewById(R.id.message2Profile);
        textView.setTypeface(MainActivity.tf);
        View vLine = dialog.findViewById(R.id.vLineProfile);
        TextView titalMessage = (TextView) dialog.findViewById(R.id.tvMessageProfile);
        titalMessage.setTypeface(MainActivity.tf);
        textView.setText(msg);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_INSTALL_OFFER) {
            // A cancelled result with MESSAGE set to "1" means the offer is not available today.
            if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    String message1 = data.getStringExtra("MESSAGE");
                    if (message1 != null) {
                        if (message1.equals("1")) {
                            AlertBoxMessage.AlertMessage("Message", "This offer is not valid for today.\n\n Kindly try tomorrow.", mainActivitycontext, tf);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c = managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String cNumber = c.getString(c.getColumnIndexOrThrow("data1"));
                    // All whitespace is removed first, so the prefix checks see the digits.
                    cNumber = cNumber.replaceAll("\\s", "");

                    // The number must be at least 3 characters long, or substring throws.
                    String firstLateer = cNumber.substring(0, 1);
                    String firstThreeLatter = cNumber.substring(0, 3);
                    if (firstLateer.equals("0")) {
                        // Leading zeros are dropped, but at least one character is always kept.
                        // For example, "0098" becomes "98" and "0" stays "0".
                        cNumber = cNumber.replaceFirst("^0+(?!$)", "");
                    } else if (firstThreeLatter.equals("+" + PermanentStore.getInstance().get_CountryISD())) {
                        cNumber = cNumber.substring(3);
                    }
                    Mainpage.mobilenumber.setText(cNumber);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the MLM popup is showing, back does nothing here. Otherwise it asks before
        // exiting.
        if (mlmPopup != null && mlmPopup.isShowing()) {

        } else
            showExitDialog();
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);
        RelativeLayout rlexit = (RelativeLayout) dialog.findViewById(R.id.rlOkExit);
        RelativeLayout rlnotexit = (RelativeLayout) dialog.findViewById(R.id.rlCancelExit);
        TextView tvMessageExit = (TextView) dialog.findViewById(R.id.tvMessageExit);
        View vLineExit = dialog.findViewById(R.id.vLineExit);

        rlexit.setBackgroundColor(color);
        rlnotexit.setBackgroundColor(color);
        tvMessageExit.setTextColor(color);
        vLineExit.setBackgroundColor(color);

        dialog.show();

        rlexit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();
                // Ends the whole process, so all static state, including mainActivitycontext and
                // Splash.appdetails, is gone on the next launch.
                System.exit(1);

            }
        });
        rlnotexit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
    }

}
