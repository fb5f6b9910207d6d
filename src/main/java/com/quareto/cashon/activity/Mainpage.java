/*
 * Drives the four tab pages of the main screen: an offer list to earn from, a recharge form that
 * spends the wallet, a refer page with share buttons, and a shop list. The page is chosen by the
 * position stored in newInstance. Worker tasks and threads call ServerInterface and
 * DatabaseAdapter, then report back through updateHandler message codes, so view work runs on the
 * handler's thread. Much of the state is static and shared across instances and other screens:
 * Splash.appdetails, Splash.myprofile, MainActivity's selected-app fields and the redeem form
 * views. A recharge needs a verified number, obtained by OTP through showDialog. It then goes from
 * the recharge button's checks to AlertMessageRecharge, doRecharge, Recharge_background and, for
 * pending results, the RechargeStatusConfirm poller.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Database.DatabaseHelper;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.AlertBoxMessage;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.Constant;
import com.quareto.cashon.Utils.DeviceLocation;
import com.quareto.cashon.Utils.ImageLoader1;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Recharge;
import com.quareto.cashon.Utils.ServerConfig;
import com.quareto.cashon.Utils.SoftIncentAppDetail;
import com.quareto.cashon.Utils.SoftIncentDataForAnApp;
import com.quareto.cashon.Utils.Utililty;
import com.quareto.cashon.service.AppServerInterface;
import com.quareto.cashon.service.ServerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance exists per tab page. Implementing OnRefreshListener lets the earn page's swipe
 * gesture start Download_config through onRefresh; the other pages never register it.
 */
public class Mainpage extends Fragment implements  SwipeRefreshLayout.OnRefreshListener {
    ViewGroup container;
    /**
     * Number of offers flagged new that are not yet installed, computed by showAppCounter. It is
     * static, so every tab instance sees the same count, and it is reset to 0 at the start of each
     * count.
     */
    public static int totalappcount =0;
    private static final String ARG_POSITION = "position";
    /**
     * Static earn list view, set by initEarn. Message 6 builds a new adapter on it, so that
     * message needs the earn page's view to have been created first.
     */
    public static ListView listViewMenu;
    String appname;
    String apppoint;
    String appID;
    /**
     * Target number field of the recharge form. It is static so the handler, Recharge_background
     * and the radio listeners reach it. In self mode it holds the verified number and is disabled;
     * in other mode it is cleared and editable.
     */
    public static EditText mobilenumber;
    private ImageView rechage_num_his,contactList;
    /**
     * Recharge being processed. doRecharge writes it and Recharge_background reads it both in the
     * background and in onPostExecute, so a second doRecharge before the first task ends replaces
     * the record the first task is still using.
     */
    public static Recharge recharge;
    /**
     * Number entered in the sign-up dialog, kept after it passes the country regex.
     * OtpConferm_asyn posts this value to the server and saves it as the profile number.
     */
    public static String mobile_no;
    /**
     * Four-digit code made by genrate_random for each sign-up attempt. It is static so the polling
     * thread, getSmsDetails and Otp_confirm_Dialog all compare against the same value.
     */
    public static String otpnumber;
    public static TextView _phoneNo;
    private TextView phinecountrycode;
    public static RelativeLayout _rlPhoneNo;
    public static RelativeLayout Rechargebutton;
    public static TextView textView2;
    public static TextView amount_rs1;
    private TextView spinnerAmount;
    public static AdView adView1,adView2,adView3;
    private int position;
    TextView mywallet,installtext1,minRechaValTextView;
    private TextView Spinneroprator,showname;
    RelativeLayout _rechargenumberlayout, _opratornamelayout,_display_amount_block;
    TextView textView3;
    TextView rbSelf, rbOther;
    TextView rsTextView;
    public RelativeLayout _rlrelativeLayout11;
    Spinner Spinnerhistory;
    public static View redeemView;
    View earnView,shopView;
    View referView = null;
    LayoutInflater inflater;
    ArrayList<String> oprator, oprator1;
    private ArrayList<String> amountArray;
    public static CustomListForApp adapter1;
    String mydate = "null";
    String username = "null";
    String userdob = mydate;
    String userlocation = "null";
    String useremail = "null";
    String usergender = "null";
    String usermsisdn = "null";
    RadioButton radio1, radio2;
    RadioButton prepaidRadio, postPaidRadio;
    RadioGroup selfRechargeGroup, rechargeTypeRadio;
    public static TextView tvOpr;
    public static View viewOpr;
    ListView operatorList;
    AlertDialog.Builder alertDialog;
    String userincome = "null";
    SwipeRefreshLayout swiperef;

    TextView cashOnTextView, validOffer1TextView, validOffer2TextView;
    TextView cashOnPointTextView, offer1PointTextView, offer2PointTextView, textView9;
    TextView total_points, totalPointTextView;
    LinearLayout cashonAppRl, validOffer1Rl, validOffer2Rl;

    TextView textView7, tap_share, textView8, textView10, textView11;
    RelativeLayout walletMoneyBg;
    public static final int PICK_CONTACT = 10002;
    public String add_user_number;
    String rs;
    ImageView whatsappimage, facebook, twiter_icon, smsimage, emailimage;
    /**
     * Shared by Recharge_background and RechargeStatusConfirm. Both write "dialog_value" = "1"
     * into the "dialog_sharePref" file just before MainActivity.firstRecahrge runs on the main
     * thread.
     */
    static SharedPreferences.Editor dialogEditor;
    static SharedPreferences dialogSharePref;
    SharedPreferences sharedpreferences1;
    String showadd;
    boolean numericCheck;
    boolean reficCheck;

    private SwipeRefreshLayout swipeRefreshLayout;

    TextView refferpoints;
    String recharcgeresponse;
    TextView refferpoints1, refferpoints2, refferpoints3, plus1, plus2, uniquelinktextview;
    String campaignid;

    ProgressDialog progressDialog;

    String app_PackageName;
    Bundle bun;
    String apptype;

    /**
     * Phone sign-up dialog. showDialog builds a new one only when this is null or not showing.
     * This keeps the setup done by message 7 and a tap on the phone row from stacking two dialogs.
     */
    public static Dialog Reedempagedialog;
    /**
     * Instance that created the redeem view, assigned in onCreateView for position 1.
     */
    public static Mainpage redeemPage;
    Dialog history_dialogue;

    /**
     * Guard for the RechargeStatusConfirm poller. It is set to true before the thread starts and
     * again inside run, and cleared when run ends or throws. Recharge_background and
     * SyncWalletWithServer check it before they start another poller.
     */
    public static boolean m_rechargeConformThreadrunning = false;
    /**
     * Once true, message 6 stops reloading Splash.appdetails from the database and shows whatever
     * list is in memory. Nothing here resets it, so later lists come from Download_config's
     * assignments.
     */
    public static boolean appRecievedFromDataBase = false;

    private TextView _textView2;

    RelativeLayout adsaa;

    /**
     * showAppCounter only counts when this equals 1. It starts at 1 and nothing here changes it.
     */
    private int lasttab = 1;

    /**
     * Wall-clock milliseconds of the last RefreshApps start from the offer dialog. It is static,
     * so the five-minute spacing holds across tab instances. Starting from 0 means the first
     * install or close click refreshes, because the difference is far above 300000.
     */
    public static long LastRefreshAppTime = 0;
    /**
     * Wait dialog for the OTP flow. Message 2 shows it, creating it only when null. Message 3
     * dismisses it and sets it back to null, so the next message 2 builds a fresh one.
     */
    private ProgressDialog waitDialog = null;


    /**
     * Either "self" or "other". It is passed into the Recharge record and set by the self/other
     * labels and by the self/other radio group.
     */
    public String selfOtherType = "self";
    /**
     * Operator and number of the last doRecharge. After a success or pending reply,
     * Recharge_background stores the operator under that number in the "Operator" preferences, and
     * the number field's watcher reads it back the next time that number is typed.
     */
    protected String saveOperator = "";
    protected String otherNumber = "";

    ArrayAdapter<String> adapter;
    ArrayAdapter<String> ad1;
    ArrayAdapter<String> ad2;


    int counterdialogue = 1;

    TextView prepaidTextView, postPaidTextView;
    /**
     * Operator name found by the number watcher from the saved preference or the prefix lookup.
     * Its amount list is then taken from ServerInterface.oprAmountMap.
     */
    String selectedOperator = "";
    /**
     * Set just before the amount checks: the prepaid minimum when rechargeTypeString is "0", the
     * postpaid minimum when it is "1".
     */
    int minimumRechargeAmount = 0;
    /**
     * Currency text read once, when the fragment object is constructed. It may contain HTML
     * entities, so every display passes it through Html.fromHtml.
     */
    String title = PermanentStore.getInstance().get_CountryCurrency();
    /**
     * Offer detail dialog. While it is non-null and showing, OpenpalyDialog returns without
     * building another. Its install and close buttons set it back to null after dismissing.
     */
    Dialog installdialog1 = null;
    /**
     * Recharge type code sent with the record: "0" when the prepaid radio or label is chosen, "1"
     * for postpaid. Prepaid is the default.
     */
    String rechargeTypeString = "0";

    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that constructs the fragment. That is the main thread when the UI
     * creates the fragments. Worker threads reach it through sendMessageToActivity, so the view
     * work in these cases runs on that thread.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Codes: 1 confirms a verified number, 2 and 3 show and hide the wait dialog, 4 and 5
            // show the try-later text, 6 rebuilds the earn list, 7 sets up the redeem form, 8
            // opens manual OTP entry, and 9 moves to tab 2. Any other code is ignored.
            int event = msg.what;
            switch (event) {
                case 1:
                    new OtpConferm_asyn().execute();
                    break;
                case 2:
                    if (waitDialog == null) {
                        waitDialog = new ProgressDialog(MainActivity.mainActivitycontext);
                    }
                    waitDialog.setMessage(getResources().getString(R.string.please_wait));
                    waitDialog.show();
                    waitDialog.setCanceledOnTouchOutside(false);
                    break;

                case 3:
                    if (waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                    break;

                case 4:
                    ShowMessageToUser(getResources().getString(R.string.popup_try_latter));
                    break;

                case 5:
                    ShowMessageToUser(getResources().getString(R.string.popup_try_latter));
                    break;

                case 6:

                    // Only the first message 6 in the process reads the offer list from the
                    // database. Later ones display Splash.appdetails as left by the last refresh.
                    if (appRecievedFromDataBase == false) {
                        appRecievedFromDataBase = true;
                        Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                    }

                    // runOnUiThread runs the Runnable at once when the caller is already on the
                    // main thread, and otherwise posts it there.
                    MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<Appdetails> newlist;

                            // Hide the apps whose ids are listed for today
                            String ids = PermanentStore.getInstance().get_APP_TODAY_ID();
                            // The stored value is ids joined by "@". For example, "12@40" removes
                            // every offer whose appid is 12 or 40. A null or empty value leaves
                            // the list unchanged.
                            if (ids != null && ids.equals("") == false) {
                                String[] IdsArray = ids.split("@");
                                if (IdsArray.length > 0) {

                                    newlist = new ArrayList<>();

                                    for (int x = 0; x < Splash.appdetails.size(); x++) {
                                        Boolean found = false;
                                        for (int i = 0; i < IdsArray.length; i++) {
                                            String id = IdsArray[i];
                                            if (id.equals(Splash.appdetails.get(x).appid)) {
                                                found = true;
                                                break;
                                            }
                                        }

                                        if (!found)
                                            newlist.add(Splash.appdetails.get(x));
                                    }

                                    // The filtered list replaces Splash.appdetails, so it stays
                                    // aligned with the adapter. The click handler below indexes
                                    // Splash.appdetails by the clicked row position, and a
                                    // mismatch would open the wrong offer.
                                    Splash.appdetails = newlist;
                                }
                                else
                                    newlist = Splash.appdetails;
                            }
                            else {
                                newlist = Splash.appdetails;
                            }


                            // A new adapter is built on every message 6, so the rows always show
                            // the current Splash.appdetails.
                            adapter1 = new CustomListForApp(MainActivity.mainActivitycontext, newlist);
                            listViewMenu.setAdapter(adapter1);

                            listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        final int position1, long id) {

                                    // Types "0", "2", "3" and "4" check the install state first.
                                    // Types "7" and "8" go straight to the detail dialog. A click
                                    // on any other type does nothing.
                                    if (Splash.appdetails.get(position1).type.equals("0")
                                            ||  Splash.appdetails.get(position1).type.equals("2")
                                            ||  Splash.appdetails.get(position1).type.equals("3")
                                            ||  Splash.appdetails.get(position1).type.equals("4") ) {
                                        // An offer marked Installed whose points are not flagged
                                        // as earned-and-then-uninstalled gets a status popup
                                        // instead of the install dialog. Message 19 is sent to the
                                        // activity before the popup.
                                        if (Splash.appdetails.get(position1).app_install_status.equals("Installed") && Splash.appdetails.get(position1).bPointsEarnedButUnInstalled == false) {
                                            MainActivity.mainActivitycontext.sendMessageToActivity(19);


                                            // Soft-incentive rules stored for the campaign take
                                            // priority. Without them, the popup is picked from the
                                            // campaign's install status and the hour count parsed
                                            // from the instruction text.
                                            SoftIncentDataForAnApp data = DatabaseAdapter.getInstnace().getRulesData(Splash.appdetails.get(position1).campaignid);
                                            if (data != null)
                                                AlertBoxMessage.AlertMessage_for_softincent(data, MainActivity.mainActivitycontext, MainActivity.tf);
                                            else {
                                                String tansactionStatus = null;
                                                String callbackStringFinal = "";
                                                try {

                                                    tansactionStatus = DatabaseAdapter.getInstnace().InstallunInstallstatus(Splash.appdetails.get(position1).campaignid);

                                                    // The hour count is the last three characters before
                                                    // the first "hrs", trimmed. For "Install within 48
                                                    // hrs", part1 is "Install within 48 ", whose last
                                                    // three characters are "48 ", giving "48". With no
                                                    // "hrs", the split has one element and reading index
                                                    // 1 throws, so the text stays empty.
                                                    String[] description1 = Splash.appdetails.get(position1).instruction.split("hrs");
                                                    String part1 = description1[0];
                                                    String part2 = description1[1];
                                                    callbackStringFinal = part1.substring(part1.length() - 3);
                                                    callbackStringFinal = callbackStringFinal.trim();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                // An empty hour count falls back to "24", so the
                                                // popup then shows "24 Hours".
                                                if (callbackStringFinal != null && callbackStringFinal.equals(""))
                                                    callbackStringFinal = "24";
                                                callbackStringFinal = callbackStringFinal + " Hours";
                                                // Status "1" from InstallunInstallstatus shows the
                                                // pending popup with the hour text. Any other status
                                                // shows the already-installed message.
                                                if (tansactionStatus.equals("1")) {
                                                    AlertBoxMessage.AlertMessageForPendingPopup("Message", callbackStringFinal, MainActivity.mainActivitycontext, MainActivity.tf);
                                                } else {
                                                    AlertBoxMessage.AlertMessage("Message", "This App is already installed on your phone.", MainActivity.mainActivitycontext, MainActivity.tf);
                                                }
                                            }
                                        } else {
                                            // The offer is not marked Installed, or is flagged as
                                            // earned-and-then-uninstalled, so the package is
                                            // looked up on the device. If it is present, the new
                                            // flag is cleared in the database and in memory before
                                            // the same popup choice as above.
                                            boolean found = AppServerInterface.isAppInstalled(Splash.appdetails.get(position1).app_package);
                                            if (found) {

                                                DatabaseAdapter.getInstnace().update_NewApp(Splash.appdetails.get(position1).appid);
                                                Splash.appdetails.get(position1).app_new = "0";

                                                MainActivity.mainActivitycontext.sendMessageToActivity(19);

                                                SoftIncentDataForAnApp data = DatabaseAdapter.getInstnace().getRulesData(Splash.appdetails.get(position1).campaignid);
                                                if (data != null)
                                                    AlertBoxMessage.AlertMessage_for_softincent(data, MainActivity.mainActivitycontext, MainActivity.tf);
                                                else {
                                                    String tansactionStatus = null;
                                                    String callbackStringFinal = "";
                                                    try {
                                                        DatabaseAdapter dbadapter = DatabaseAdapter.getInstnace();
                                                        tansactionStatus = dbadapter.InstallunInstallstatus(Splash.appdetails.get(position1).campaignid);


                                                        String[] description1 = Splash.appdetails.get(position1).instruction.split("hrs");
                                                        String part1 = description1[0];
                                                        String part2 = description1[1];
                                                        callbackStringFinal = part1.substring(part1.length() - 3);
                                                        callbackStringFinal = callbackStringFinal.trim();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    if (callbackStringFinal != null && callbackStringFinal.equals(""))
                                                        callbackStringFinal = "24";
                                                    callbackStringFinal = callbackStringFinal + " Hours";
                                                    if (tansactionStatus.equals("1")) {
                                                        AlertBoxMessage.AlertMessageForPendingPopup("Message", callbackStringFinal, MainActivity.mainActivitycontext, MainActivity.tf);
                                                    } else {
                                                        AlertBoxMessage.AlertMessage("Message", "This App is already installed on your phone.", MainActivity.mainActivitycontext, MainActivity.tf);
                                                    }
                                                }
                                            } else {
                                                // The package is not on the device, so the detail
                                                // dialog opens for this row.
                                                OpenpalyDialog(position1);

                                            }

                                        }
                                    } else if (Splash.appdetails.get(position1).type.equals("7") || Splash.appdetails.get(position1).type.equals("8")) {
                                        OpenpalyDialog(position1);
                                    }
                                }
                            });
                        }
                    });
                    break;

                case 7:
                    MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // Sets up the redeem form. redeemView is inflated here only when the
                            // redeem page has not created it yet, using the inflater and container
                            // saved by onCreateView.
                            int color;
                            String colorValue = PermanentStore.getInstance().getColorChange_value();
                            color = Color.parseColor(colorValue);
                            if (redeemView == null) {
                                redeemView = inflater.inflate(R.layout.redeempage, container, false);
                            }
                            InitializeRedeemPage(redeemView);

                            mobilenumber.requestFocus();
                            // A profile number counts as verified when it is neither "null" nor
                            // empty. If verified, the phone row turns grey and shows the number,
                            // and the target field follows the self/other radio. If not, the
                            // sign-up dialog opens and the form controls stay unclickable until
                            // OtpConferm_asyn re-enables them.
                            if (!Splash.myprofile.user_msisdn.equals("null")
                                    && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {
                                String sMobile = getResources().getString(R.string.reedem_mobile);

                                if (isAdded()) {
                                    sMobile = getResources().getString(R.string.reedem_mobile);
                                }
                                _phoneNo.setText(sMobile + ": " + Splash.myprofile.user_msisdn);
                                String user_msisdn = Splash.myprofile.user_msisdn;


                                Rechargebutton.setBackgroundColor(color);
                                _rlPhoneNo.setBackgroundColor(Color.parseColor("#e3e3e3"));
                                _phoneNo.setTextColor(Color.parseColor("#000000"));

                                // radio2 is the "other" choice, which empties and unlocks the
                                // field. Otherwise the verified number is filled in and the field
                                // is locked.
                                if (radio2.isChecked()) {
                                    mobilenumber.setText("");
                                    mobilenumber.setEnabled(true);
                                } else {
                                    mobilenumber.setText(Splash.myprofile.user_msisdn);
                                    mobilenumber.setEnabled(false);
                                }

                                _rechargenumberlayout.setClickable(false);
                            }
                            else {
                                showDialog();
                                _rlPhoneNo.setBackgroundColor(color);
                                _phoneNo.setTextColor(Color.parseColor("#ffffff"));
                                Rechargebutton.setBackgroundColor(color);
                                _rechargenumberlayout.setClickable(false);
                                _display_amount_block.setClickable(false);

                                _opratornamelayout.setClickable(false);
                                mobilenumber.setEnabled(false);
                                rbSelf.setClickable(false);
                                Spinneroprator.setClickable(false);
                                spinnerAmount.setClickable(false);
                                radio1.setClickable(false);
                                radio2.setClickable(false);
                                prepaidRadio.setClickable(false);
                                postPaidRadio.setClickable(false);
                                prepaidTextView.setClickable(false);
                                postPaidTextView.setClickable(false);

                            }
                        }
                    });
                    break;

                case 8:
                    Otp_confirm_Dialog();
                    break;

                case 9:
                    try {
                        // tabs is null while the tab strip is not built. Any failure switching
                        // tabs is logged and ignored.
                        if (PageSlidingTabStripFragment.tabs != null) {
                            PageSlidingTabStripFragment.tabs.setCurrentTabAsRequired(2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }


                    break;

            }
        }
    };

    /**
     * This is the only place the position argument is set. onCreate reads it through
     * getArguments(), which would be null for an instance made with the plain constructor.
     */
    public static Mainpage newInstance(int position) {
        Mainpage f = new Mainpage();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        f.setArguments(b);

        return f;
    }

    /**
     * Builds four decimal digits, each from SecureRandom.nextInt(10), and joins them as text, so
     * leading zeros survive: drawing 0, 4, 2 and 7 gives "0427". The text is matched against SMS
     * bodies, and its integer value against typed input.
     */
    public static String genrate_random() {

        String ran = "";

        String rand4Digt = null;

        SecureRandom random = new SecureRandom();
        for (int i = 0; i <= 3; i++) {
            int k = random.nextInt(10);
            ran = Integer.toString(k);

            if (rand4Digt == null) {
                rand4Digt = ran;
            } else {
                rand4Digt = rand4Digt + ran;
            }
        }
        return rand4Digt;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(null);

        // The tab index stored by newInstance; onCreateView picks the page layout from it.
        position = getArguments().getInt(ARG_POSITION);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Inflates one layout by position: 0 earn list, 1 redeem form, 2 refer page, 3 shop list. Any
     * other position returns null. The inflater and container are kept because message 7 may have
     * to inflate the redeem layout later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = null;
        this.inflater = inflater;
        this.container = container;

        if (position == 0) {
            earnView = inflater.inflate(R.layout.layout1, container, false);
            adView3 = (AdView) earnView.findViewById(R.id.adViewGallery3);

            initEarn(earnView);
            v = earnView;

        } else if (position == 1) {
            redeemView = inflater.inflate(R.layout.redeempage, container, false);
            redeemPage = this;

            // The task's doInBackground only hands the view back. InitializeRedeemPage and the
            // listener wiring therefore run in onPostExecute on the main thread, after this method
            // has returned the view.
            redeembackground redeem = new redeembackground();
            redeem.execute(redeemView);
            adView1 = (AdView) redeemView.findViewById(R.id.adViewGallery);
            v = redeemView;
        } else if (position == 2) {
            referView = inflater.inflate(R.layout.layout3, container, false);

            cashonAppRl = (LinearLayout) referView.findViewById(R.id.cashonAppRl);
            validOffer1Rl = (LinearLayout) referView.findViewById(R.id.validOffer1Rl);
            validOffer2Rl = (LinearLayout) referView.findViewById(R.id.validOffer2Rl);

            // A refer reward of 0 hides its row. loadReferDetail still adds all three rewards into
            // the total.
            if (ServerConfig.m_referpoints1 == 0) {
                cashonAppRl.setVisibility(View.GONE);
            }
            if (ServerConfig.m_referpoints2 == 0) {
                validOffer1Rl.setVisibility(View.GONE);
            }
            if (ServerConfig.m_referpoints3 == 0) {
                validOffer2Rl.setVisibility(View.GONE);
            }

            // loadReferDetail fills the texts now. Referbackground_AsycTask then binds the share
            // views and wires their buttons once it completes.
            loadReferDetail(referView);

            Referbackground_AsycTask refer = new Referbackground_AsycTask();
            refer.execute(referView);

            adView2 = (AdView) referView.findViewById(R.id.adViewGallery1);
            v = referView;
        } else if (position == 3) {
            shopView = inflater.inflate(R.layout.layout4, container, false);
            int color;
            String colorValue = PermanentStore.getInstance().getColorChange_value();
            color = Color.parseColor(colorValue);

            final ListView installedeAppList = (ListView) shopView.findViewById(R.id.installedeAppList);
            RelativeLayout noOffer = (RelativeLayout) shopView.findViewById(R.id.noOffer);
            RelativeLayout referButton = (RelativeLayout) shopView.findViewById(R.id.referButton);
            referButton.setBackgroundColor(color);

            referButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 9 moves the tab strip to tab index 2.
                    sendMessageToActivity(9);
                }
            });
            // The shop list is read from the database once, when the view is created. An empty
            // list shows the no-offer panel; otherwise the list view is made visible.
            final ArrayList<Appdetails> installedList = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabaseShopEarn();

            if (installedList.size() == 0) {
                noOffer.setVisibility(View.VISIBLE);
            } else {
                installedeAppList.setVisibility(View.VISIBLE);
            }

            InstalledAppListAdapter adapter = new InstalledAppListAdapter(installedList);
            installedeAppList.setAdapter(adapter);

            installedeAppList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped row index is passed to ShopEarn1 as a String extra named
                    // "position".
                    Intent i = new Intent(MainActivity.mainActivitycontext, ShopEarn1.class);
                    String positionString = String.valueOf(position);
                    i.putExtra("position", positionString);
                    startActivity(i);
                }
            });
            v = shopView;

        }

        return v;

    }

    /**
     * Fills the refer page from ServerConfig: three reward labels, their amounts with the
     * currency, the total of the three, and the step-by-step refer text.
     */
    private void loadReferDetail(View v) {

        cashOnTextView = (TextView) v.findViewById(R.id.cashOnTextView);
        validOffer1TextView = (TextView) v.findViewById(R.id.validOffer1TextView);
        validOffer2TextView = (TextView) v.findViewById(R.id.validOffer2TextView);
        totalPointTextView = (TextView) v.findViewById(R.id.totalPointTextView);
        cashOnPointTextView = (TextView) v.findViewById(R.id.cashOnPointTextView);
        offer1PointTextView = (TextView) v.findViewById(R.id.offer1PointTextView);
        offer2PointTextView = (TextView) v.findViewById(R.id.offer2PointTextView);
        textView9 = (TextView) v.findViewById(R.id.textView9);

        cashOnTextView.setText(ServerConfig.m_referpoints1Text);
        validOffer1TextView.setText(ServerConfig.m_referpoints2Text);
        validOffer2TextView.setText(ServerConfig.m_referpoints3Text);

        cashOnPointTextView.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + ServerConfig.m_referpoints1);
        offer1PointTextView.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + ServerConfig.m_referpoints2);
        offer2PointTextView.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + ServerConfig.m_referpoints3);

        // The total is an int sum, so rewards of 10, 5 and 0 show as "15" with no decimals.
        int totalPoint = ServerConfig.m_referpoints1 + ServerConfig.m_referpoints2 + ServerConfig.m_referpoints3;
        totalPointTextView.setText(String.valueOf(totalPoint));

        cashOnPointTextView.setTypeface(MainActivity.tf);
        offer1PointTextView.setTypeface(MainActivity.tf);
        offer2PointTextView.setTypeface(MainActivity.tf);
        cashOnTextView.setTypeface(MainActivity.tf);
        validOffer1TextView.setTypeface(MainActivity.tf);
        validOffer2TextView.setTypeface(MainActivity.tf);
        textView9.setTypeface(MainActivity.tf);
        totalPointTextView.setTypeface(MainActivity.tf);

        // Inserts a line break before each step marker from "2)" to "6)". For example, "1) Share
        // 2) Install" becomes "1) Share <br/>2) Install". "1)" stays on the first line, and
        // markers from "7)" up stay inline.
        String referText = ServerConfig.m_referpointsText;
        referText = referText.replace("2)", "<br/>2)");
        referText = referText.replace("3)", "<br/>3)");
        referText = referText.replace("4)", "<br/>4)");
        referText = referText.replace("5)", "<br/>5)");
        referText = referText.replace("6)", "<br/>6)");

        // Html.fromHtml turns the inserted <br/> tags into line breaks and applies the black font
        // tag to the text.
        textView9.setText(Html.fromHtml("<font color=#000000>" + referText));
    }

    /**
     * Binds the share controls and reads the wallet and number from the profile. It runs from
     * Referbackground_AsycTask.doInBackground, so its one view change, the background colour, is
     * posted to the main thread.
     */
    private void referAFriend(View v) {
        refferpoints = (TextView) v.findViewById(R.id.refferpoints);
        refferpoints1 = (TextView) v.findViewById(R.id.refferpoints1);
        refferpoints2 = (TextView) v.findViewById(R.id.refferpoints2);
        refferpoints3 = (TextView) v.findViewById(R.id.refferpoints3);
        plus1 = (TextView) v.findViewById(R.id.plus1);
        plus2 = (TextView) v.findViewById(R.id.plus2);
        walletMoneyBg = (RelativeLayout) v.findViewById(R.id.walletmoneybg);

        whatsappimage = (ImageView) v.findViewById(R.id.whatsappimage);
        facebook = (ImageView) v.findViewById(R.id.facebook);
        twiter_icon = (ImageView) v.findViewById(R.id.twiter_icon);
        smsimage = (ImageView) v.findViewById(R.id.smsimage);
        emailimage = (ImageView) v.findViewById(R.id.emailimage);

        uniquelinktextview = (TextView) v.findViewById(R.id.installtext);
        MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int color = Color.parseColor("#E0E0E0");
                walletMoneyBg.setBackgroundColor(color);
            }
        });

        textView7 = (TextView) v.findViewById(R.id.textView7);
        tap_share = (TextView) v.findViewById(R.id.tap_share);

        textView8 = (TextView) v.findViewById(R.id.textView8);
        textView10 = (TextView) v.findViewById(R.id.textView10);
        textView11 = (TextView) v.findViewById(R.id.textView11);

        // add_user_number becomes part of the referral link built in onPostExecute, so the link
        // carries whatever user_msisdn holds at this moment.
        rs = Splash.myprofile.user_wallet;
        add_user_number = Splash.myprofile.user_msisdn;
    }

    /**
     * Binds the earn list and swipe-to-refresh, schedules the banner ad, and sends message 6 so
     * the handler fills the list.
     */
    public void initEarn(final View v) {
        listViewMenu = (ListView) v.findViewById(R.id.listViewMenu);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.downloadapplayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary1, R.color.colorPrimary1,
                R.color.colorPrimary1);

        Handler handler1 = new Handler();
        // The ad is set up 1000 ms later. The "showadd" key in "ads_pref" defaults to "1", so the
        // banner is visible unless another value is stored. The ad request is sent in both cases.
        handler1.postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     String showadd = MainActivity.mainActivitycontext.getSharedPreferences("ads_pref", MainActivity.mainActivitycontext.MODE_PRIVATE).getString("showadd", "1");

                                     if (showadd.equals("1")) {
                                         adView3.setVisibility(View.VISIBLE);
                                     } else {
                                         adView3.setVisibility(View.GONE);
                                     }
                                     AdRequest adRequest = new AdRequest.Builder().build();
                                     adView3.loadAd(adRequest);

                                 }
                             }
                ,
                1000);


        // Message 6 is queued rather than handled inline, so the list is built after this setup
        // returns.
        sendMessageToActivity(6);
    }



    /**
     * Swipe-refresh task. It reloads home data and the offer list from the server or local storage
     * and updates which apps are active. When it finishes it starts a wallet sync, rebuilds the
     * list and stops the refresh spinner.
     */
    class Download_config extends AsyncTask<Void, Void, Void> {

        String mobile_city = "";

        private boolean appdetailschanged = false;

        protected void onPreExecute() {

            // The city is looked up in onPreExecute, which runs on the main thread before
            // doInBackground.
            mobile_city = getMobileCity();

        }

        protected void onPostExecute(Void result) {
            // SyncWalletWithServer reads Splash.allThreeFlag and the home response fetched by this
            // task, so it is started only after this task finishes.
            new SyncWalletWithServer().execute();

            sendMessageToActivity(6);
            stopRefesh();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {

                // With allThreeFlag set, getHomeData fills ServerInterface.threeResponse. The
                // active-id steps below and SyncWalletWithServer then read from that response
                // instead of making their own calls.
                Splash.allThreeFlag = true;
                if (Splash.allThreeFlag) {
                    ServerInterface.getHomeData(mobile_city);
                }

                // A null or empty result takes the local path. appdata.xml is fetched only when
                // its length is 0, which File.length also returns for a missing file. The list is
                // then read from the database.
                ArrayList<Appdetails> appdetails1 = ServerInterface.readServerFilesIfChanged();

                if (appdetails1 == null || appdetails1.size() == 0) {
                    File appDataFile = new File(DatabaseHelper.appfilepath, "appdata.xml");
                    long appDataSize = 0;
                    if (appDataFile != null) {
                        appDataSize = appDataFile.length();
                    }

                    if (appDataSize == 0) {
                        // Cancellation is checked between the slow steps. A cancelled task returns
                        // early without touching Splash.appdetails.
                        if (isCancelled()) {
                            return null;
                        }
                        ServerInterface.getConfigFilesFromServer("appdata.xml");
                    }

                    Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();

                    if (Splash.appdetails == null) {
                    } else {
                        ArrayList<String> appidArrayList = new ArrayList<String>();
                        if (isCancelled()) {
                            return null;
                        }
                        String ActiveAppids = "";
                        if (Splash.allThreeFlag) {

                            // allThreeFlag is cleared here only when installFlow is set. Otherwise
                            // it stays true until SyncWalletWithServer clears it.
                            if (Splash.installFlow) {
                                Splash.allThreeFlag = false;
                            }
                            ActiveAppids = ServerInterface.threeResponse.getPriority().toString();


                        } else {
                            ActiveAppids = ServerInterface.getActiveAppIdsFromServer(mobile_city);
                        }

                        // The id string is split on "@" and element 0 is skipped: "x@12@40" gives
                        // ids 12 and 40. The database is updated with that list, and
                        // Splash.appdetails is reloaded from it.
                        String[] ActiveAppidsSplit = ActiveAppids.split("@");

                        for (int i = 1; i < ActiveAppidsSplit.length; i++) {
                            appidArrayList.add(ActiveAppidsSplit[i]);
                        }
                        if (isCancelled()) {
                            return null;
                        }
                        DatabaseAdapter.getInstnace().updateAppdetails(appidArrayList);

                        Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                    }
                } else {


                    // Path for a server list: the new list replaces Splash.appdetails first, then
                    // goes through the same active-id update and database reload.
                    appdetailschanged = true;
                    Splash.appdetails = appdetails1;

                    if (Splash.appdetails == null) {
                    } else {
                        ArrayList<String> appidArrayList = new ArrayList<String>();

                        String ActiveAppids = "";
                        if (Splash.allThreeFlag) {
                            if (Splash.installFlow) {
                                Splash.allThreeFlag = false;
                            }
                            ActiveAppids = ServerInterface.threeResponse.getPriority().toString();
                        } else {
                            ActiveAppids = ServerInterface.getActiveAppIdsFromServer(mobile_city);
                        }

                        String[] ActiveAppidsSplit = ActiveAppids.split("@");

                        for (int i = 1; i < ActiveAppidsSplit.length; i++) {
                            appidArrayList.add(ActiveAppidsSplit[i]);
                        }

                        DatabaseAdapter.getInstnace().updateAppdetails(appidArrayList);

                        Splash.appdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase();
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and leaves Splash.appdetails as last assigned.
                // onPostExecute still runs, so the list is rebuilt and the spinner stops.
                e.printStackTrace();
            }

            return null;
        }


    }

    /**
     * The null check covers pages other than earn, where initEarn never set the layout.
     */
    public void stopRefesh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onRefresh() {
        // Each swipe builds and starts a new Download_config task.
        swipeRefreshLayout.setRefreshing(true);
        Download_config down = new Download_config();
        down.execute();
    }

    /**
     * Shows the offer detail dialog for row position of Splash.appdetails. It copies the chosen
     * offer into MainActivity's static fields, clears its new flag, and wires the install and
     * close buttons.
     */
    public void OpenpalyDialog(final int position) {
        String appid;
        String appname;
        String r1amt = "";
        String r2amt = "";
        String r3amt = "";
        String r2day = "";
        String r3mbs = "";
        String type;
        String dayValue = "";
        // Soft-incentive details supply the three reward amounts, days to keep, data size and a
        // day table. Without them, only the type is read from the database, and the amounts and
        // day text stay empty.
        SoftIncentAppDetail appdatail = DatabaseAdapter.getInstnace().GetSoftIncentAppDetail(Splash.appdetails.get(position).appid);
        if (appdatail != null) {
            appid = appdatail.appid;
            appname = appdatail.appname;
            r1amt = appdatail.r1amt;
            r2amt = appdatail.r2amt;
            r3amt = appdatail.r3amt;
            type = appdatail.type;
            r2day = appdatail.r2days;
            r3mbs = appdatail.r3mbs;
            dayValue = appdatail.dayValue;
        } else {
            type = String.valueOf(DatabaseAdapter.getInstnace().getAppType(Splash.appdetails.get(position).appid));
        }
        Rect displayRectangle = new Rect();
        Window window = MainActivity.mainActivitycontext.getWindow();
        // The visible display frame sizes the dialog at 90 % of its width, with the height
        // wrapping content. A 1080 px wide frame gives 972 px.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        int color;
        String colorValue = PermanentStore.getInstance().getColorChange_value();
        color = Color.parseColor(colorValue);
        // While an offer dialog is already showing, this returns without doing anything, so a
        // double tap opens one dialog.
        if (installdialog1 == null || (installdialog1 != null && !installdialog1.isShowing())) {

            installdialog1 = new Dialog(MainActivity.mainActivitycontext);
            installdialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            installdialog1.setContentView(R.layout.show_app_detail);
            installdialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            installdialog1.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout installapp;
            installapp = (RelativeLayout) installdialog1.findViewById(R.id.installapp);

            RelativeLayout rl2 = (RelativeLayout) installdialog1.findViewById(R.id.rl2);

            RelativeLayout rlsoft = (RelativeLayout) installdialog1.findViewById(R.id.rlsoft);

            RelativeLayout installRelativeLay = (RelativeLayout) installdialog1.findViewById(R.id.installRelativeLay);

            RelativeLayout keepRelativeLay = (RelativeLayout) installdialog1.findViewById(R.id.keepRelativeLay);
            RelativeLayout dataUsedRelativeLay = (RelativeLayout) installdialog1.findViewById(R.id.dataUsedRelativeLay);

            TextView installTextview = (TextView) installdialog1.findViewById(R.id.installTextview);
            TextView keepTextView = (TextView) installdialog1.findViewById(R.id.keepTextView);
            TextView usedataTextView = (TextView) installdialog1.findViewById(R.id.usedataTextView);

            TextView KeepingTextView = (TextView) installdialog1.findViewById(R.id.KeepingTextView);
            TextView UseTextView = (TextView) installdialog1.findViewById(R.id.UseTextView);

            TextView installText = (TextView) installdialog1.findViewById(R.id.tvin1);

            TextView installButton = (TextView) installdialog1.findViewById(R.id.installtext);
            // Types 7 and 8 relabel the action button.
            if (type.equals("7") || type.equals("8")) {
                installButton.setText("Click and Earn Now");
            }

            LinearLayout tbl1 = (LinearLayout) installdialog1.findViewById(R.id.tbl1);
            LinearLayout tbl2 = (LinearLayout) installdialog1.findViewById(R.id.tbl2);
            LinearLayout tbl3 = (LinearLayout) installdialog1.findViewById(R.id.tbl3);
            LinearLayout tbl4 = (LinearLayout) installdialog1.findViewById(R.id.tbl4);
            LinearLayout tbl5 = (LinearLayout) installdialog1.findViewById(R.id.tbl5);
            LinearLayout tbl6 = (LinearLayout) installdialog1.findViewById(R.id.tbl6);
            LinearLayout tbl7 = (LinearLayout) installdialog1.findViewById(R.id.tbl7);
            LinearLayout tbl8 = (LinearLayout) installdialog1.findViewById(R.id.tbl8);
            LinearLayout tbl9 = (LinearLayout) installdialog1.findViewById(R.id.tbl9);
            LinearLayout tbl0 = (LinearLayout) installdialog1.findViewById(R.id.tbl0);
            TextView day1 = (TextView) installdialog1.findViewById(R.id.day1);
            TextView day2 = (TextView) installdialog1.findViewById(R.id.day2);
            TextView day3 = (TextView) installdialog1.findViewById(R.id.day3);
            TextView day4 = (TextView) installdialog1.findViewById(R.id.day4);
            TextView day5 = (TextView) installdialog1.findViewById(R.id.day5);
            TextView day6 = (TextView) installdialog1.findViewById(R.id.day6);
            TextView day7 = (TextView) installdialog1.findViewById(R.id.day7);
            TextView day8 = (TextView) installdialog1.findViewById(R.id.day8);
            TextView day9 = (TextView) installdialog1.findViewById(R.id.day9);
            TextView day0 = (TextView) installdialog1.findViewById(R.id.day0);
            TextView rs1 = (TextView) installdialog1.findViewById(R.id.rs1);
            TextView rs2 = (TextView) installdialog1.findViewById(R.id.rs2);
            TextView rs3 = (TextView) installdialog1.findViewById(R.id.rs3);
            TextView rs4 = (TextView) installdialog1.findViewById(R.id.rs4);
            TextView rs5 = (TextView) installdialog1.findViewById(R.id.rs5);
            TextView rs6 = (TextView) installdialog1.findViewById(R.id.rs6);
            TextView rs7 = (TextView) installdialog1.findViewById(R.id.rs7);
            TextView rs8 = (TextView) installdialog1.findViewById(R.id.rs8);
            TextView rs9 = (TextView) installdialog1.findViewById(R.id.rs9);
            TextView rs0 = (TextView) installdialog1.findViewById(R.id.rs0);
            RelativeLayout instructionRelative1 = (RelativeLayout) installdialog1.findViewById(R.id.instructionRelative1);
            TextView titledaylay = (TextView) installdialog1.findViewById(R.id.titledaylay);
            TextView tableRs = (TextView) installdialog1.findViewById(R.id.tableRs);
            String title = PermanentStore.getInstance().get_CountryCurrency();
            // Types 0 and 2 take their three reward rows from the instruction text of the offer.
            if (type.equals("0") || type.equals("2")) {
                rlsoft.setVisibility(View.VISIBLE);
                tableRs.setText(Html.fromHtml(title));
                String instruction = Splash.appdetails.get(position).instruction;
                String instruction1 = "", instruction2 = "", instruction3 = "";

                // Instruction parts are separated by "@@", each part is "text@amount"
                try {
                    // For example, "Steps@@Install@10@@Keep 3 days@0" gives "Install@10" for row
                    // one and "Keep 3 days@0" for row two, and leaves row three empty. Element 0
                    // is never used as a row.
                    String[] instructionStrings = instruction.split("@@");

                    if (instructionStrings.length > 1)
                        instruction1 = instructionStrings[1];

                    if (instructionStrings.length > 2)
                        instruction2 = instructionStrings[2];

                    if (instructionStrings.length > 3)
                        instruction3 = instructionStrings[3];

                } catch (Exception e) {
                    instruction1 = "";
                    instruction2 = "";
                }

                if (instruction1.equalsIgnoreCase("")) {
                    installRelativeLay.setVisibility(View.GONE);
                } else {
                    installRelativeLay.setVisibility(View.VISIBLE);

                    String[] instruction1Strings = instruction1.split("@");
                    // The row text is the part before "@". An amount of "0" shows "-"; any other
                    // amount shows currency plus amount, such as currency + "10". Without "@",
                    // only the text is set and the amount keeps its layout default.
                    installText.setText(instruction1Strings[0]);
                    if (instruction1Strings.length > 1) {
                        if (instruction1Strings[1].equals("0"))
                            installTextview.setText("-");
                        else
                            installTextview.setText(Html.fromHtml(title) + instruction1Strings[1]);
                    }
                }

                if (instruction2.equalsIgnoreCase("")) {
                    keepRelativeLay.setVisibility(View.GONE);
                } else {
                    keepRelativeLay.setVisibility(View.VISIBLE);

                    String[] instruction1Strings = instruction2.split("@");
                    KeepingTextView.setText(instruction1Strings[0]);
                    if (instruction1Strings.length > 1) {
                        if (instruction1Strings[1].equals("0"))
                            keepTextView.setText("-");
                        else
                            keepTextView.setText(Html.fromHtml(title) + instruction1Strings[1]);
                    }
                }

                // An empty third part hides the data row. Otherwise its visibility is left as the
                // layout defines it, unlike the first two rows, which are set visible explicitly.
                if (instruction3.equalsIgnoreCase("")) {
                    dataUsedRelativeLay.setVisibility(View.GONE);
                } else {
                    String[] instruction1Strings = instruction3.split("@");
                    UseTextView.setText(instruction1Strings[0]);
                    if (instruction1Strings.length > 1) {
                        if (instruction1Strings[1].equals("0"))
                            usedataTextView.setText("-");
                        else
                            usedataTextView.setText(Html.fromHtml(title) + instruction1Strings[1]);
                    }
                }
            }

            // Types 3 and 4 use the soft-incentive amounts, and any amount equal to "0" hides its
            // row. The day and data figures are inserted into fixed sentences, so an r2day of "7"
            // gives "Keep the app for 7 days".
            if (type.equals("3") || type.equals("4")) {

                rlsoft.setVisibility(View.VISIBLE);
                tableRs.setText(Html.fromHtml(title));
                installTextview.setText(Html.fromHtml(title) + r1amt);
                keepTextView.setText(Html.fromHtml(title) + r2amt);
                usedataTextView.setText(Html.fromHtml(title) + r3amt);
                String keepingDay = "Keep the app for " + r2day + " days";
                String useData = "Atleast Use " + r3mbs + "MB data";

                KeepingTextView.setText(keepingDay);
                UseTextView.setText(useData);


                if (r1amt.equals("0")) {
                    installRelativeLay.setVisibility(View.GONE);
                }
                if (r2amt.equals("0")) {
                    keepRelativeLay.setVisibility(View.GONE);
                }
                if (r3amt.equals("0")) {
                    dataUsedRelativeLay.setVisibility(View.GONE);
                }

                if (!dayValue.equals("")) {

                    // dayValue is a list of "key=value" pairs separated by "@"
                    String[] day_value = dayValue.split("@");

                    System.out.println("Mainpage.OpenpalyDialog"+ Arrays.toString(day_value));

                    // For example, "Day 1=5@Day 2=3" maps "Day 1" to "5" and "Day 2" to "3".
                    // LinkedHashMap keeps insertion order, and a repeated key keeps its first
                    // position with the last value. A pair with no "=" makes substring(0, -1)
                    // throw here.
                    LinkedHashMap<String, String> mp = new LinkedHashMap<>();

                    for (int i = 0; i < day_value.length; i++) {
                        int index = day_value[i].indexOf("=");

                        mp.put(day_value[i].substring(0, index), day_value[i].substring(index + 1));

                    }

                    Iterator<Map.Entry<String, String>> it = mp.entrySet().iterator();

                    // Up to ten pairs fill rows tbl1 to tbl9 and then tbl0, in map order; any
                    // further pairs are not shown. The day title and table appear only when at
                    // least one pair exists.
                    if (it.hasNext()) {
                        titledaylay.setVisibility(View.VISIBLE);
                        instructionRelative1.setVisibility(View.VISIBLE);
                        tbl1.setVisibility(View.VISIBLE);
                        Map.Entry<String, String> pair1 = it.next();
                        day1.setText(pair1.getKey().toString());
                        rs1.setText(pair1.getValue().toString());
                        if (it.hasNext()) {
                            tbl2.setVisibility(View.VISIBLE);
                            Map.Entry<String, String> pair2 = it.next();
                            day2.setText(pair2.getKey().toString());
                            rs2.setText(pair2.getValue().toString());
                            if (it.hasNext()) {
                                tbl3.setVisibility(View.VISIBLE);
                                Map.Entry<String, String> pair3 = it.next();
                                day3.setText(pair3.getKey().toString());
                                rs3.setText(pair3.getValue().toString());
                                if (it.hasNext()) {

                                    tbl4.setVisibility(View.VISIBLE);
                                    Map.Entry<String, String> pair4 = it.next();
                                    day4.setText(pair4.getKey().toString());
                                    rs4.setText(pair4.getValue().toString());
                                    if (it.hasNext()) {

                                        tbl5.setVisibility(View.VISIBLE);
                                        Map.Entry<String, String> pair5 = it.next();
                                        day5.setText(pair5.getKey().toString());
                                        rs5.setText(pair5.getValue().toString());
                                        if (it.hasNext()) {

                                            tbl6.setVisibility(View.VISIBLE);
                                            Map.Entry<String, String> pair6 = it.next();
                                            day6.setText(pair6.getKey().toString());
                                            rs6.setText(pair6.getValue().toString());
                                            if (it.hasNext()) {

                                                tbl7.setVisibility(View.VISIBLE);
                                                Map.Entry<String, String> pair7 = it.next();
                                                day7.setText(pair7.getKey().toString());
                                                rs7.setText(pair7.getValue().toString());
                                                if (it.hasNext()) {

                                                    tbl8.setVisibility(View.VISIBLE);
                                                    Map.Entry<String, String> pair8 = it.next();
                                                    day8.setText(pair8.getKey().toString());
                                                    rs8.setText(pair8.getValue().toString());
                                                    if (it.hasNext()) {

                                                        tbl9.setVisibility(View.VISIBLE);
                                                        Map.Entry<String, String> pair9 = it.next();
                                                        day9.setText(pair9.getKey().toString());
                                                        rs9.setText(pair9.getValue().toString());
                                                        if (it.hasNext()) {

                                                            tbl0.setVisibility(View.VISIBLE);
                                                            Map.Entry<String, String> pair0 = it.next();
                                                            day0.setText(pair0.getKey().toString());
                                                            rs0.setText(pair0.getValue().toString());
                                                        }
                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }
            } else {
                // This else belongs to the type 3/4 test. Types 0 and 2 therefore show rl2 as well
                // as rlsoft, and types 7 and 8 show only rl2.
                rl2.setVisibility(View.VISIBLE);
            }
            installapp.setBackgroundColor(color);

            // Put each numbered step on its own line, keeping "30" intact
            String aa = Splash.appdetails.get(position).instruction;
            aa = aa.replace("30", "80");
            aa = aa.replace("2.", "<br/>2.");
            aa = aa.replace("3.", "<br/>3. ");
            aa = aa.replace("4.", "<br/>4.");
            aa = aa.replace("5.", "<br/>5.");
            aa = aa.replace("6.", "<br/>6.");
            aa = aa.replace("Note:", "<br/>Note:");
            aa = aa.replace("80", "30");
            aa = aa.replaceAll("&apos;", "\\'");

            String[] a = aa.split("Note:");

            if (a.length == 2) {
            }

            ImageView adimage = (ImageView) installdialog1.findViewById(R.id.adimage);
            ImageView imageapp = (ImageView) installdialog1.findViewById(R.id.imageapp);
            TextView appnametext = (TextView) installdialog1.findViewById(R.id.appnametext);
            TextView textpoint = (TextView) installdialog1.findViewById(R.id.textpoint);
            TextView textViewDescription = (TextView) installdialog1.findViewById(R.id.textViewDescription);
            RelativeLayout crossbutton = (RelativeLayout) installdialog1.findViewById(R.id.crossbutton);

            // The chosen offer is copied into MainActivity's static fields. The install button and
            // startinstallProcessOnClick read these later rather than the row, so they must be set
            // before either button is used.
            MainActivity.campaignid = Splash.appdetails.get(position).campaignid;
            MainActivity.aggregatorid = Splash.appdetails.get(position).appagreegratorid;
            MainActivity.appid = Splash.appdetails.get(position).appid;
            MainActivity.appname = Splash.appdetails.get(position).appname;
            MainActivity.applogo = Splash.appdetails.get(position).applogo;
            MainActivity.apppoint = Splash.appdetails.get(position).apppoint;
            MainActivity.applink = Splash.appdetails.get(position).applink;
            MainActivity.appbanner = Splash.appdetails.get(position).appbanner;
            // Each "&apos;" becomes a single quote. In the replacement string, "\\'" is a
            // backslash before a quote, which replaceAll reads as a plain quote.
            MainActivity.appdescription = Splash.appdetails.get(position).appdescription.replaceAll("&apos;", "\\'");
            String bb = MainActivity.appdescription;
            // Same step-break rule as the refer text, using "2." to "6.". "3." also gains a
            // trailing space.
            bb = bb.replace("2.", "<br/>2.");
            bb = bb.replace("3.", "<br/>3. ");
            bb = bb.replace("4.", "<br/>4.");
            bb = bb.replace("5.", "<br/>5.");
            bb = bb.replace("6.", "<br/>6.");

            MainActivity.appSelectedPositionInList = position;
            MainActivity.app_packagename = Splash.appdetails.get(position).app_package;

            try {
                // A failure reading the type falls back to "0", which startinstallProcessOnClick
                // then passes on as the offer type.
                MainActivity.app_type = Splash.appdetails.get(position).type;
            } catch (Exception e) {
                MainActivity.app_type = "0";
                e.printStackTrace();
            }


            // Opening the dialog clears the offer's new flag in the database and in memory.
            // notifyDataSetChanged then redraws the list, which needs adapter1 to exist; message 6
            // creates it on the earn page.
            DatabaseAdapter.getInstnace().update_NewApp(MainActivity.appid);
            Splash.appdetails.get(position).app_new = "0";
            adapter1.notifyDataSetChanged();
            appnametext.setText(MainActivity.appname);


            String showwallettext = MainActivity.apppoint;


            // The reward line is "Earn", the decoded currency and apppoint, for example "Earn " +
            // currency + " 20". For an offer flagged as earned-and-then-uninstalled it is replaced
            // below.
            textpoint.setText("Earn " + Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()) + " " + showwallettext);
            textViewDescription.setText(Html.fromHtml(bb));
            textViewDescription.setTypeface(MainActivity.tf);

            // The icon URL is the icons base URL plus applogo. It is loaded through MainActivity's
            // shared image loader with its display options.
            String url = ServerURL.GET_APP_ICONS + MainActivity.applogo;
            ImageLoader1 imageLoader = new ImageLoader1(MainActivity.mainActivitycontext);
            int loader = R.drawable.shape_of_calender;
            MainActivity.imageLoader.displayImage(url, imageapp, MainActivity.displayImageOptions);
            if (MainActivity.appbanner == null || MainActivity.appbanner.equals("null") || MainActivity.appbanner.equals("")) {
                adimage.setVisibility(View.GONE);
            } else {
                adimage.setVisibility(View.GONE);
                String url1 = ServerURL.GET_APP_ICONS + MainActivity.appbanner;
                url1 = url1.replace(" ", "%20");
                imageLoader.DisplayImage(url1, loader, adimage);
            }

            if (Splash.appdetails.get(position).bPointsEarnedButUnInstalled) {
                textpoint.setText("You installed this app earlier");
            }

            installapp.setOnClickListener(new View.OnClickListener()

                                          {
                                              @Override
                                              public void onClick(View v) {
                                                  // Dismissing and nulling the dialog lets the next
                                                  // OpenpalyDialog build a new one.
                                                  installdialog1.dismiss();
                                                  installdialog1 = null;
                                                  Utililty utility = new Utililty(MainActivity.mainActivitycontext);
                                                  if (utility.isNetworkConnected()) {
                                                      // With a network, an offer not flagged as
                                                      // earned-and-then-uninstalled either plays in
                                                      // VideoPlayer, when the offer name contains "video",
                                                      // or starts the install screen. A flagged offer only
                                                      // takes part in the throttled refresh below.
                                                      if (Splash.appdetails.get(position).bPointsEarnedButUnInstalled == false) {
                                                          if (MainActivity.appname.contains("video")) {
                                                              Intent intent = new Intent(MainActivity.mainActivitycontext, VideoPlayer.class);
                                                              intent.putExtra("URL", MainActivity.applink);
                                                              startActivity(intent);
                                                          } else {
                                                              startinstallProcessOnClick();
                                                          }
                                                      }

                                                      // Refresh the active app list at most once every 5 minutes
                                                      if (System.currentTimeMillis() - LastRefreshAppTime > 300000) {
                                                          // The time is stamped before the task starts, so
                                                          // another click within five minutes is skipped even
                                                          // while this refresh runs. For example, a click
                                                          // 240000 ms after the stamp starts nothing, and one
                                                          // 360000 ms after starts a RefreshApps.
                                                          LastRefreshAppTime = System.currentTimeMillis();
                                                          RefreshApps refresh = new RefreshApps();
                                                          refresh.execute();
                                                      }
                                                  } else {
                                                      // Without a network, the NoInternet screen opens
                                                      // with a left slide transition and the offer is not
                                                      // started.
                                                      Intent i = new Intent(MainActivity.mainActivitycontext,
                                                              NoInternet.class);
                                                      startActivity(i);

                                                      MainActivity.mainActivitycontext.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                                  }

                                              }


                                          }
            );

            // Closing the dialog triggers the same five-minute-throttled refresh as the install
            // button.
            crossbutton.setOnClickListener(new View.OnClickListener()

                                           {
                                               @Override
                                               public void onClick(View v) {


                                                   installdialog1.dismiss();
                                                   installdialog1 = null;

                                                   if (System.currentTimeMillis() - LastRefreshAppTime > 300000) {
                                                       LastRefreshAppTime = System.currentTimeMillis();
                                                       RefreshApps refresh = new RefreshApps();
                                                       refresh.execute();
                                                   }
                                               }
                                           }

            );

            installdialog1.show();
        }

    }


    /**
     * Starts App_install_webview through the activity's startActivityForResult with
     * MainActivity.REQUEST_INSTALL_OFFER, so the result goes to MainActivity, not to this
     * fragment. The "position" extra is this fragment's tab index. The offer itself is identified
     * by the campaign, package and app id extras.
     */
    private void startinstallProcessOnClick() {

        Intent i = new Intent(MainActivity.mainActivitycontext, App_install_webview.class);
        i.putExtra("position", this.position);
        i.putExtra("campaignid", MainActivity.campaignid);
        i.putExtra("app_packagename", MainActivity.app_packagename);
        i.putExtra("appname", MainActivity.appname);
        i.putExtra("apppoint", MainActivity.apppoint);
        i.putExtra("appid", MainActivity.appid);
        i.putExtra("type", MainActivity.app_type);
        MainActivity.mainActivitycontext.startActivityForResult(i, MainActivity.REQUEST_INSTALL_OFFER);

        MainActivity.mainActivitycontext.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Binds the redeem form views into fields and applies country settings: ISD prefix, currency,
     * number length and amount hint. It enables postpaid where allowed, restores the
     * operator-to-amounts map and builds the operator name list. redeembackground.onPostExecute
     * calls this before wiring the listeners that use these fields.
     */
    public void InitializeRedeemPage(final View v) {

        rechage_num_his = (ImageView) v.findViewById(R.id.rechage_num_his);
        mobilenumber = (EditText) v.findViewById(R.id.mobilenumber);
        // The maximum number of digits comes from Constant for the stored country ISO.
        mobilenumber.setFilters(Constant.getNumberFieldLength(PermanentStore.getInstance().get_CountryISO()));

        contactList = (ImageView) v.findViewById(R.id.contactList);

        phinecountrycode = (TextView) v.findViewById(R.id.phinecountrycode);
        rsTextView = (TextView) v.findViewById(R.id.rsTextView);
        // The contact picker starts disabled; choosing "other" shows and enables it.
        contactList.setEnabled(false);
        Spinneroprator = (TextView) v.findViewById(R.id.Spinneroprator);
        _phoneNo = (TextView) v.findViewById(R.id.phoneNo);
        _rlPhoneNo = (RelativeLayout) v.findViewById(R.id.rlPhoneNo);
        _rlrelativeLayout11 = (RelativeLayout) v.findViewById(R.id.relativeLayout11);
        selfRechargeGroup = (RadioGroup) v.findViewById(R.id.radioGroup1);
        Rechargebutton = (RelativeLayout) v.findViewById(R.id.Recharge);
        spinnerAmount = (TextView) v.findViewById(R.id.Spinneramount);
        showname = (TextView) v.findViewById(R.id.showname);
        textView2 = (TextView) v.findViewById(R.id.textView2);
        radio1 = (RadioButton) v.findViewById(R.id.radio0);
        radio2 = (RadioButton) v.findViewById(R.id.radio2);
        rechargeTypeRadio = (RadioGroup) v.findViewById(R.id.rechargeTypeRadio);
        prepaidRadio = (RadioButton) v.findViewById(R.id.prepaidRadio);
        postPaidRadio = (RadioButton) v.findViewById(R.id.postPaidRadio);
        prepaidTextView = (TextView) v.findViewById(R.id.prepaidTextView);
        postPaidTextView = (TextView) v.findViewById(R.id.postPaidTextView);
        minRechaValTextView = (TextView) v.findViewById(R.id.minRechaValTextView);

        phinecountrycode.setText("+" + PermanentStore.getInstance().get_CountryISD() + "-");
        rsTextView.setText(Html.fromHtml(PermanentStore.getInstance().get_CountryCurrency()));

        // Country "ID" gets its own amount hint. The recharge button compares the amount text with
        // both hints to detect that no amount was picked.
        if (PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("ID")) {
            spinnerAmount.setText(getString(R.string.reedem_amount_hint_ID));
        } else {
            spinnerAmount.setText(getString(R.string.reedem_amount_hint));
        }

        String colorValue = "#B8B8B8";
        final int color1 = Color.parseColor(colorValue);

        colorValue = "#000000";
        final int color2 = Color.parseColor(colorValue);

        // Postpaid recharge is only offered in India when enabled by the server
        if (ServerConfig.PostpaidNew.equals("0") == false && PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("IN")) {
            postPaidTextView.setClickable(true);
            postPaidRadio.setClickable(true);
            MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postPaidTextView.setTextColor(color2);
                }
            });
        } else {
            postPaidTextView.setClickable(false);
            postPaidRadio.setClickable(false);
            MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    postPaidTextView.setTextColor(color1);
                }
            });
        }


        contactList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is started on the activity with PICK_CONTACT, so the picked contact
                // arrives in the activity's onActivityResult, not in this fragment.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                getActivity().startActivityForResult(intent, PICK_CONTACT);
            }
        });

        mywallet = (TextView) v.findViewById(R.id.mywallet);
        rbSelf = (TextView) v.findViewById(R.id.rbSelf);
        rbOther = (TextView) v.findViewById(R.id.rbOther);
        textView3 = (TextView) v.findViewById(R.id.tvEnterDetail);
        installtext1 = (TextView) v.findViewById(R.id.installtext1);

        _rechargenumberlayout = (RelativeLayout) v.findViewById(R.id.rechargenumberlayout);
        _opratornamelayout = (RelativeLayout) v.findViewById(R.id.opratornamelayout);
        _display_amount_block = (RelativeLayout) v.findViewById(R.id.display_amount_block);


        oprator1 = DatabaseAdapter.getInstnace().getOperators();

        // The operator-to-amounts map is read from the serialized "map" file only when none is in
        // memory. A read failure is logged and leaves it null, which later leaves amountArray null
        // and makes the amount picker ask for an operator.
        if (ServerInterface.oprAmountMap == null) {
            File file = new File(DatabaseHelper.appfilepath, "map");
            if (file.exists()) {
                try {
                    ObjectInputStream inputStream = new ObjectInputStream(
                            new FileInputStream(file));
                    ServerInterface.oprAmountMap = (Map<String, ArrayList<String>>) inputStream.readObject();
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        oprator = new ArrayList<>();

        // Index 0 of the database list is skipped. Each entry is "name@@circle" and contributes
        // its name, so "OpA@@North" adds "OpA". "Select Operator" is kept as it is, and an entry
        // without "@@" adds an empty name.
        for (int j = 1; j < oprator1.size(); j++) {
            String a = oprator1.get(j);
            String[] optr_crcl;
            String optname = "";

            if (!a.equals("Select Operator")) {
                optr_crcl = a.split("@@");

                if (optr_crcl.length > 1) {
                    optname = optr_crcl[0];
                    selectedOperator = optr_crcl[1];
                }

            } else {
                optname = "Select Operator";
            }
            oprator.add(optname);
        }

        MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int color2 = Color.parseColor("#E0E0E0");
                _rlrelativeLayout11.setBackgroundColor(color2);

                // The phone row opens the sign-up dialog only while the profile number is
                // unverified: null, empty or "null".
                _rlPhoneNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Splash.myprofile.user_msisdn == null || Splash.myprofile.user_msisdn.equals("") || Splash.myprofile.user_msisdn.equals("null")) {
                            showDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sign-up dialog that verifies the user's own number by OTP before any recharge. A new dialog
     * is built only when none is showing, and its colours come from the "color_change"
     * preferences.
     */
    public void showDialog() {
        if (Reedempagedialog == null || (Reedempagedialog != null && !Reedempagedialog.isShowing())) {
            String colorValue;
            colorValue = MainActivity.mainActivitycontext.getSharedPreferences("color_change", MainActivity.MODE_PRIVATE).getString("color_value", "0");
            int color = Color.parseColor(colorValue);

            Reedempagedialog = new Dialog(MainActivity.mainActivitycontext);
            Reedempagedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Reedempagedialog.setContentView(R.layout.custom_signup);
            Reedempagedialog.setTitle("");


            RelativeLayout Signupbutton = (RelativeLayout) Reedempagedialog.findViewById(R.id.Signupbutton);
            RelativeLayout closebutton = (RelativeLayout) Reedempagedialog.findViewById(R.id.closebutton);
            TextView title_text = (TextView) Reedempagedialog.findViewById(R.id.title_text);
            View title_line_view = Reedempagedialog.findViewById(R.id.title_line_view);

            title_text.setTextColor(color);
            title_line_view.setBackgroundColor(color);
            Signupbutton.setBackgroundColor(color);

            EditText countrycode = (EditText) Reedempagedialog.findViewById(R.id.countrycode);
            final EditText phonenumbertext = (EditText) Reedempagedialog.findViewById(R.id.phonenumbertext);
            phonenumbertext.setFilters(Constant.getNumberFieldLength(PermanentStore.getInstance().get_CountryISO()));
            countrycode.setText("+" + PermanentStore.getInstance().get_CountryISD());

            Signupbutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Reedempagedialog.dismiss();

                    Utililty utility = new Utililty(MainActivity.mainActivitycontext);
                    if (utility.isNetworkConnected()) {
                        // On submit the number must be non-empty and match the country regex.
                        // Message 2 then shows the wait dialog, and a worker thread requests the
                        // OTP and polls the inbox.
                        if (phonenumbertext.length() > 0) {
                            String mobileno = phonenumbertext.getText().toString();

                            String regexStr = PermanentStore.getInstance().get_CountryRegex();

                            if (mobileno.matches(regexStr)) {
                                mobile_no = mobileno;
                                // Request an OTP and poll the SMS inbox for it
                                final Thread thread = new Thread() {

                                    @Override
                                    public void run() {
                                        try {
                                            // Each attempt gets a new code. The server call sends
                                            // it to mobile_no, and the inbox poll looks for the
                                            // same text.
                                            otpnumber = genrate_random();

                                            ServerInterface.getOtp(mobile_no, otpnumber, MainActivity.mainActivitycontext);
                                            boolean checkotp = false;

                                            // Polls every 3000 ms up to 15 times, about 45 s in
                                            // all. A match sends message 1 and stops the loop.
                                            // After 15 misses, messages 3 and 8 hide the wait
                                            // dialog and open manual entry. The thread reaches the
                                            // UI only through the handler.
                                            for (int jj = 0; jj < 15; jj++) {
                                                Thread.sleep(3000);
                                                checkotp = getSmsDetails();
                                                if (checkotp) {
                                                    sendMessageToActivity(1);
                                                    break;
                                                }
                                            }
                                            if (!checkotp) {
                                                sendMessageToActivity(3);
                                                sendMessageToActivity(8);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                    }
                                };
                                sendMessageToActivity(2);
                                thread.start();
                                // The target field is filled right away from the profile, which
                                // still holds the old value. OtpConferm_asyn writes the new number
                                // into it after verification.
                                mobilenumber.setText(Splash.myprofile.user_msisdn);
                                mobilenumber.setEnabled(false);
                            } else {
                                ShowMessageToUser(getResources().getString(R.string.popup_enter_valid_number));
                            }
                        } else {
                            // An empty number shows the soft keyboard and a message asking for a
                            // number.
                            InputMethodManager inputMethodManager =
                                    (InputMethodManager) MainActivity.mainActivitycontext.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            ShowMessageToUser(getResources().getString(R.string.popup_enter_number_toregs));
                        }
                    } else {
                        Intent i = new Intent(MainActivity.mainActivitycontext, NoInternet.class);
                        startActivity(i);

                        MainActivity.mainActivitycontext.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    }

                }
            });

            closebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Reedempagedialog.dismiss();
                    MainActivity.mainActivitycontext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            });
            Reedempagedialog.show();
        }
    }

    /**
     * Scans the SMS inbox and stops at the first row whose column 2 text contains the sender tag
     * in the code. It returns true only when that row's body contains otpnumber; later rows are
     * not examined. A failed query, for example without SMS read permission, is caught and gives
     * false.
     */
    public boolean getSmsDetails() {
        ContentResolver cr = MainActivity.mainActivitycontext.getContentResolver();
        Cursor c = null;
        boolean bisgraceful = false;
        boolean checkotp = false;

        try {
            c = cr.query(Uri.parse("content://sms/inbox"), null, null, null, null);
            if (c == null)
                return false;
            c.moveToFirst();

            if (c.getCount() != 0) {
                do {
                    String from = c.getString(2);
                    String body = c.getString(c.getColumnIndexOrThrow("body"));

                    if (from.contains("CASHON")) {
                        if (body.contains(otpnumber)) {
                            checkotp = true;
                        }
                        break;

                    }

                }
                while (c.moveToNext());

            }
            // bisgraceful records that the cursor was already closed in the try block. The finally
            // block closes it only after a failure and swallows its own exception, such as the one
            // a null cursor causes.
            bisgraceful = true;
            c.close();
        } catch (Exception e) {
            bisgraceful = false;
        } finally {
            try {
                if (bisgraceful == false)
                    c.close();
            } catch (Exception ex) {
            }
        }

        return checkotp;
    }

    /**
     * Posts code msg to updateHandler. Worker threads may call it, because the case then runs on
     * the handler's own thread.
     */
    public void sendMessageToActivity(int msg) {

        Message m = new Message();
        m.what = msg;
        updateHandler.sendMessage(m);

    }

    /**
     * For any text other than "SUBS_STATUS_RSP", shows it in an alert whose OK button ends the
     * whole process with System.exit(0). That exact text shows nothing.
     */
    public void endprog(String msg) {
        if (msg.equals("SUBS_STATUS_RSP") == false) {

            AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.mainActivitycontext);

            builder1.setTitle("Message");

            builder1.setMessage(msg);

            builder1.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            System.exit(0);

                        }
                    });

            builder1.show();
        }
    }

    /**
     * Confirmation step between the recharge button's checks and doRecharge. OK dismisses and
     * recharges with the checked values, Cancel only dismisses, and a touch outside does not close
     * it.
     */
    public void AlertMessageRecharge(final int amt, final String mobile, final String operator, final String RechargeAmount) {
        String colorValue;
        colorValue = PermanentStore.getInstance().getColorChange_value();
        int color = Color.parseColor(colorValue);

        final Dialog dialog1 = new Dialog(MainActivity.mainActivitycontext);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_recharge);
        dialog1.setCanceledOnTouchOutside(false);
        RelativeLayout rlOk = (RelativeLayout) dialog1.findViewById(R.id.rlOkSplash);
        RelativeLayout rlCancel = (RelativeLayout) dialog1.findViewById(R.id.rlCancel);
        TextView messageTitle = (TextView) dialog1.findViewById(R.id.tvMessageProfile);
        View vLineProfile = dialog1.findViewById(R.id.vLineProfile);
        messageTitle.setTypeface(MainActivity.tf);
        rlOk.setBackgroundColor(color);
        rlCancel.setBackgroundColor(color);
        vLineProfile.setBackgroundColor(color);
        messageTitle.setTextColor(color);

        dialog1.show();

        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                doRecharge(amt, mobile, operator, RechargeAmount);
            }
        });

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
    }

    public void showPointsInHeader() {

        if (Splash.myprofile == null)
            Splash.myprofile = DatabaseAdapter.getInstnace().Getprofile();
        if (Splash.myprofile.user_wallet.equals("")) {
            Splash.myprofile.user_wallet = "0";
        }
        Splash.myprofile.user_wallet.trim();

        if (ServerConfig.m_unittype == 2) {
            int one = Integer.parseInt(Splash.myprofile.user_wallet);
            float dRs = ((float) one) / ServerConfig.m_conversion;
            String totalRs = String.format("%.2f", new BigDecimal(dRs));
            if (totalRs.contains(".00"))
                totalRs.replace(".00", "");
        }
    }

    /**
     * Shows msg in a themed dialog with OK and a rate button. Rate opens the store page through a
     * market: URI and falls back to the web page when no app handles that scheme, which raises
     * ActivityNotFoundException.
     */
    public void ShowMessageToUser(String msg) {
        String colorValue;
        sharedpreferences1 = MainActivity.mainActivitycontext.getSharedPreferences("color_change", MainActivity.MODE_PRIVATE);
        colorValue = sharedpreferences1.getString("color_value", "0");
        int color = Color.parseColor(colorValue);

        final Dialog dialog1 = new Dialog(MainActivity.mainActivitycontext);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.dialog_select_opr);
        dialog1.setCanceledOnTouchOutside(false);
        RelativeLayout rlOk = (RelativeLayout) dialog1.findViewById(R.id.rlOk);
        RelativeLayout rateNow = (RelativeLayout) dialog1.findViewById(R.id.ratenow);
        TextView textView = (TextView) dialog1.findViewById(R.id.message2);
        textView.setTypeface(MainActivity.tf);
        View v = dialog1.findViewById(R.id.vLine);
        TextView titalMessage = (TextView) dialog1.findViewById(R.id.tvMessage);
        titalMessage.setTypeface(MainActivity.tf);
        rlOk.setBackgroundColor(color);
        rateNow.setBackgroundColor(color);
        titalMessage.setTextColor(color);
        v.setBackgroundColor(color);
        textView.setText(msg);

        dialog1.show();

        rlOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        rateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                final Uri uri = Uri.parse("market://details?id=" + MainActivity.mainActivitycontext.getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    MainActivity.mainActivitycontext.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    MainActivity.mainActivitycontext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.mainActivitycontext.getPackageName())));
                }
            }
        });

    }

    /**
     * Runs after a matched OTP (message 1). It posts the number to the server, then on the main
     * thread saves it in the profile row and Splash.myprofile, shows it, and re-enables the
     * controls locked by message 7. Message 3 then hides the wait dialog.
     */
    private class OtpConferm_asyn extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ServerInterface.postNumberOnServer(Splash.myprofile.user_id, mobile_no);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The profile row is rewritten with every stored field unchanged except the number,
            // which becomes mobile_no.
            DatabaseAdapter.getInstnace().InsertProfileDetails(Splash.myprofile.user_id, Splash.myprofile.user_name,
                    Splash.myprofile.user_dob, Splash.myprofile.user_location, Splash.myprofile.user_income,
                    Splash.myprofile.user_email, Splash.myprofile.user_gender, mobile_no,
                    Splash.myprofile.user_wallet, Splash.myprofile.m_status, Splash.myprofile.profession, Splash.myprofile.user_city);
            Splash.myprofile.user_msisdn = mobile_no;
            String sMobile = getResources().getString(R.string.reedem_mobile);
            _phoneNo.setText(sMobile + ": " + Splash.myprofile.user_msisdn);
            mobilenumber.setText(Splash.myprofile.user_msisdn);
            _rlPhoneNo.setBackgroundColor(Color.parseColor("#e3e3e3"));
            _phoneNo.setTextColor(Color.parseColor("#000000"));

            _rechargenumberlayout.setClickable(true);
            _display_amount_block.setClickable(true);

            _opratornamelayout.setClickable(true);
            spinnerAmount.setEnabled(true);
            rbSelf.setClickable(true);
            rbOther.setClickable(true);
            Spinneroprator.setClickable(true);
            radio1.setClickable(true);
            radio2.setClickable(true);
            sendMessageToActivity(3);

        }
    }

    /**
     * Manual OTP entry after auto-detection timed out. Input and code are compared as integers, so
     * typing "427" matches the code "0427". Non-numeric input shows an error, and a different
     * number closes the dialog with no message.
     */
    public void Otp_confirm_Dialog() {
        String colorValue;
        colorValue = PermanentStore.getInstance().getColorChange_value();
        int color = Color.parseColor(colorValue);

        final Dialog dialog1 = new Dialog(MainActivity.mainActivitycontext);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_otp);
        dialog1.setTitle("");

        RelativeLayout Signupbutton = (RelativeLayout) dialog1.findViewById(R.id.Signupbutton);
        RelativeLayout closebutton = (RelativeLayout) dialog1.findViewById(R.id.closebutton);
        TextView title_text = (TextView) dialog1.findViewById(R.id.title_text);
        TextView submit_text = (TextView) dialog1.findViewById(R.id.submit_text);
        View title_line = dialog1.findViewById(R.id.title_line_view);
        title_text.setTextColor(color);
        title_text.setTypeface(MainActivity.tf);
        submit_text.setTypeface(MainActivity.tf);
        title_line.setBackgroundColor(color);
        Signupbutton.setBackgroundColor(color);

        final EditText otpnumbertext = (EditText) dialog1.findViewById(R.id.otpnumbertext);

        Signupbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                if (otpnumbertext.length() > 0) {
                    try {
                        int userotp = Integer.parseInt(otpnumbertext.getText().toString());
                        int actualotp = Integer.parseInt(otpnumber);

                        if (actualotp == userotp) {
                            sendMessageToActivity(1);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ShowMessageToUser("Please enter valid otp number");
                    }

                } else {
                    ShowMessageToUser("Please enter your otp");
                }


            }
        });

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.show();
    }

    /**
     * Counts offers flagged new ("1") that are neither marked Installed nor, when marked Install,
     * present on the device. For example, three new offers with one marked Installed and none on
     * the device count 2. Both counters are reset first.
     */
    public void showAppCounter() {
        if (lasttab != 1) {
            return;
        }

        MainActivity.totalappcount = 0;
        totalappcount = 0;

        for (int kk = 0; kk < Splash.appdetails.size(); kk++) {
            if (Splash.appdetails.get(kk).app_new.equals("1")) {
                if (Splash.appdetails.get(kk).app_install_status.equals("Installed"))
                    continue;
                if (Splash.appdetails.get(kk).app_install_status.equals("Install")) {
                    boolean found = AppServerInterface.isAppInstalled(Splash.appdetails.get(kk).app_package);
                    if (found)
                        continue;
                }
                totalappcount++;

            }
        }
        if (totalappcount == 0) {
        }
    }

    /**
     * Uses getActivity(), so the fragment must be attached. The tasks call it from onPreExecute on
     * the main thread.
     */
    private String getMobileCity() {
        DeviceLocation location = new DeviceLocation();
        return location.getCurrentCity(getActivity());

    }

    /**
     * doInBackground returns the view unchanged. The task exists to run the form setup in
     * onPostExecute on the main thread, after onCreateView has returned.
     */
    private class redeembackground extends AsyncTask<View, Void, View> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected View doInBackground(View... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(View v) {
            super.onPostExecute(v);
            InitializeRedeemPage(v);

            _phoneNo.setTypeface(MainActivity.tf);
            mywallet.setTypeface(MainActivity.tf);
            rbSelf.setTypeface(MainActivity.tf);
            prepaidTextView.setTypeface(MainActivity.tf);
            postPaidTextView.setTypeface(MainActivity.tf);
            rbOther.setTypeface(MainActivity.tf);
            textView3.setTypeface(MainActivity.tf);
            installtext1.setTypeface(MainActivity.tf);
            // The minimum label follows whichever type radio is checked: the prepaid minimum or
            // the postpaid minimum.
            if (prepaidRadio.isChecked()) {
                minRechaValTextView.setText(String.valueOf(ServerConfig.m_minrecharge));
            } else if (postPaidRadio.isChecked()) {
                minRechaValTextView.setText(String.valueOf(ServerConfig.m_minPostpadRecharge));
            }

            // The label acts as the self option. It checks radio1 only for a verified number, but
            // always hides the contact picker and sets selfOtherType to "self".
            rbSelf.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!Splash.myprofile.user_msisdn.equals("null")
                            && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {
                        radio1.setChecked(true);
                    }
                    mobilenumber.setCursorVisible(false);

                    selfOtherType = "self";
                    contactList.setVisibility(View.GONE);
                    contactList.setEnabled(false);


                }
            });
            // The label acts as the other option. It checks radio2 only for a verified number, but
            // always shows and enables the contact picker and sets selfOtherType to "other".
            rbOther.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!Splash.myprofile.user_msisdn.equals("null")
                            && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {
                        radio2.setChecked(true);
                    }
                    mobilenumber.setCursorVisible(true);
                    selfOtherType = "other";
                    contactList.setEnabled(true);
                    contactList.setVisibility(View.VISIBLE);
                }
            });

            // Tapping the prepaid label checks its radio, sets type "0" and shows the prepaid
            // minimum; the postpaid label does the same with "1".
            prepaidTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            minRechaValTextView.setText(String.valueOf(ServerConfig.m_minrecharge));

                        }
                    });

                    prepaidRadio.setChecked(true);
                    rechargeTypeString = "0";

                }
            });
            postPaidTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            minRechaValTextView.setText(String.valueOf(ServerConfig.m_minPostpadRecharge));
                        }
                    });

                    postPaidRadio.setChecked(true);
                    rechargeTypeString = "1";

                }
            });
            // Keeps rechargeTypeString and the minimum label in step with the type radio,
            // whichever way it is checked.
            rechargeTypeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    switch (checkedId) {
                        case R.id.prepaidRadio:
                            rechargeTypeString = "0";
                            MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    minRechaValTextView.setText(String.valueOf(ServerConfig.m_minrecharge));
                                }
                            });
                            break;
                        case R.id.postPaidRadio:
                            rechargeTypeString = "1";
                            MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    minRechaValTextView.setText(String.valueOf(ServerConfig.m_minPostpadRecharge));
                                }
                            });
                            break;
                    }
                }

            });


            // radio0 locks the field to the profile number, and radio2 empties and unlocks it. The
            // contact picker is switched either way, but without a profile number the field and
            // selfOtherType stay as they were.
            selfRechargeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // checkedId is the RadioButton selected
                    switch (checkedId) {
                        case R.id.radio0:
                            contactList.setEnabled(false);
                            contactList.setVisibility(View.GONE);

                            if (Splash.myprofile.user_msisdn != null && !Splash.myprofile.user_msisdn.equals("")) {
                                mobilenumber.setText(Splash.myprofile.user_msisdn);
                                _rechargenumberlayout.setClickable(false);

                                mobilenumber.setEnabled(false);
                                mobilenumber.setCursorVisible(false);
                                selfOtherType = "self";
                            }
                            break;
                        case R.id.radio2:
                            contactList.setEnabled(true);
                            contactList.setVisibility(View.VISIBLE);

                            if (Splash.myprofile.user_msisdn != null && !Splash.myprofile.user_msisdn.equals("")) {
                                mobilenumber.setText("");
                                _rechargenumberlayout.setClickable(true);

                                mobilenumber.setEnabled(true);
                                mobilenumber.setCursorVisible(true);
                                selfOtherType = "other";
                            }
                            break;
                    }
                }
            });

            // A wallet of "12.5" shows as "12.50" followed by the line separator from %n. Text
            // that does not parse is shown as stored.
            String walletMoney = Splash.myprofile.user_wallet;
            try {
                float rsf = Float.parseFloat(walletMoney);
                walletMoney = String.format("%.2f%n", rsf);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            textView2.setText(Html.fromHtml(title) + " " + walletMoney);

            mobilenumber.requestFocus();
            ad1 = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, oprator);
            mobilenumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Use the operator remembered for this number, else look it up by prefix
                    SharedPreferences opPref = MainActivity.mainActivitycontext.getSharedPreferences("Operator", MainActivity.mainActivitycontext.MODE_PRIVATE);
                    String otherOperator = opPref.getString(s.toString(), "");
                    // A number seen before reuses its saved operator and that operator's amounts.
                    // A missing map throws inside the try and leaves amountArray null.
                    if (otherOperator != null && otherOperator != "") {
                        selectedOperator = otherOperator;
                        Spinneroprator.setText(selectedOperator);

                        try {
                            amountArray = ServerInterface.oprAmountMap.get(selectedOperator);
                        } catch (Exception e) {
                            amountArray = null;
                        }

                    } else if (mobilenumber.length() == 10) {
                        // At exactly 10 characters, the first five digits are the lookup key, so
                        // "9876543210" gives 98765. A "name@@circle" result sets the operator name
                        // and its amounts, and an empty result shows "Select Operator". A
                        // non-numeric prefix is ignored by the empty catch.
                        String numberPrefix = mobilenumber.getText().toString().substring(0, 5);
                        try {
                            int optid1 = Integer.parseInt(numberPrefix);
                            String optname =  DatabaseAdapter.getInstnace().getOperatorAndCircleFromNumber(optid1);
                            String[] optr_crcl;

                            if (optname.equals("")) {
                                Spinneroprator.setText("Select Operator");
                            } else {
                                optr_crcl = optname.split("@@");
                                selectedOperator = optr_crcl[0];
                                Spinneroprator.setText(selectedOperator);

                                try {
                                    amountArray = ServerInterface.oprAmountMap.get(selectedOperator);
                                } catch (Exception e) {
                                    amountArray = null;
                                }
                            }
                        } catch (Exception e) {
                        }

                    } else if (mobilenumber.length() < 5) {
                        // Below 5 characters the operator is cleared. Lengths from 5 to 9, and
                        // over 10, keep the last operator shown.
                        Spinneroprator.setText("");
                        showname.setVisibility(View.GONE);
                    }

                }
            });

            // Checks in order: verified profile number, network, non-empty target, country regex
            // and minimum length, an operator, an amount other than the hint, then the amount
            // against the wallet and the minimum. Each failure shows its own message. Success goes
            // through the profile-update check to AlertMessageRecharge.
            Rechargebutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    if (!Splash.myprofile.user_msisdn.equals("null")
                            && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {

                        _phoneNo.getText().toString();
                        if (!Splash.myprofile.user_msisdn.equals("") && !Splash.myprofile.user_msisdn.equals("null") && Splash.myprofile.user_msisdn != null) {
                            Utililty utility = new Utililty(MainActivity.mainActivitycontext);
                            if (utility.isNetworkConnected()) {
                                if (mobilenumber.length() > 0) {

                                    String mobile = mobilenumber.getText().toString();

                                    String regexStr = PermanentStore.getInstance().get_CountryRegex();

                                    // The minimum length is stored as text in PermanentStore and
                                    // parsed on every press.
                                    if (mobile.matches(regexStr) && mobile.length() >= Integer.parseInt(PermanentStore.getInstance().get_MinLength())) {
                                        String operator = Spinneroprator.getText().toString();

                                        if (operator != null && !operator.equals("") && !operator.equals("Select Operator")) {

                                            if (rechargeTypeString.equals("0")) {
                                                minimumRechargeAmount = ServerConfig.m_minrecharge;
                                            } else if (rechargeTypeString.equals("1")) {
                                                minimumRechargeAmount = ServerConfig.m_minPostpadRecharge;
                                            }

                                            if (spinnerAmount.getText().toString().equalsIgnoreCase(getString(R.string.reedem_amount_hint)) == false &&
                                                    spinnerAmount.getText().toString().equalsIgnoreCase(getString(R.string.reedem_amount_hint_ID)) == false) {
                                                int rs;

                                                // A wallet of "70" parses as an int. "12.5" fails
                                                // parseInt and is rounded with Math.round to 13,
                                                // since halves round up. Any line separator left by
                                                // earlier formatting is trimmed by Float.parseFloat.
                                                try {
                                                    rs = Integer.parseInt(Splash.myprofile.user_wallet);
                                                } catch (NumberFormatException e) {
                                                    rs = Math.round(Float.parseFloat(Splash.myprofile.user_wallet));
                                                }

                                                int amt = 0;

                                                // The amount text goes through getSpinnerAmount. If
                                                // it is not an int it is parsed as a float and
                                                // rounded, and if both fail amt stays 0, which the
                                                // minimum check rejects whenever the minimum is
                                                // above 0.
                                                try {
                                                    amt = Integer.parseInt(getSpinnerAmount(spinnerAmount.getText().toString().trim()));
                                                } catch (Exception e) {
                                                    try {
                                                        amt = Math.round(Float.parseFloat(getSpinnerAmount(spinnerAmount.getText().toString().trim())));
                                                    } catch (Exception e1) {
                                                    }
                                                }

                                                // More than the wallet or less than the minimum
                                                // shows its message and resets the amount text to
                                                // the hint, so the user must pick again.
                                                if (amt > rs) {
                                                    ShowMessageToUser(getResources().getString(R.string.popup_enter_above_recharge_amount));
                                                    if (PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("ID")) {
                                                        spinnerAmount.setText(getString(R.string.reedem_amount_hint_ID));
                                                    } else {
                                                        spinnerAmount.setText(getString(R.string.reedem_amount_hint));
                                                    }
                                                } else if (amt < minimumRechargeAmount) {
                                                    ShowMessageToUser(getResources().getString(R.string.popup_enter_recharge_amount_lessthen) + " " + minimumRechargeAmount + " " + ServerConfig.m_showUnits[2] + ")");
                                                    if (PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("ID")) {
                                                        spinnerAmount.setText(getString(R.string.reedem_amount_hint_ID));
                                                    } else {
                                                        spinnerAmount.setText(getString(R.string.reedem_amount_hint));
                                                    }
                                                } else {
                                                    final String operatorVar = Spinneroprator.getText().toString();
                                                    final String RechargeAmount = getSpinnerAmount(spinnerAmount.getText().toString());

                                                    SharedPreferences profUpdate = MainActivity.mainActivitycontext.getSharedPreferences("ProfUpdate", MainActivity.MODE_PRIVATE);

                                                    // Until "isProfUpdate" is true in "ProfUpdate", the
                                                    // recharge details go to
                                                    // SkippableProfileActivityDialog with "showsSkip" =
                                                    // "no" instead of the confirmation dialog.
                                                    if (profUpdate.getBoolean("isProfUpdate", false) == false) {
                                                        Intent i = new Intent(MainActivity.mainActivitycontext, SkippableProfileActivityDialog.class);
                                                        i.putExtra("showsSkip", "no");
                                                        i.putExtra("amt", amt);
                                                        i.putExtra("mobile", mobile);
                                                        i.putExtra("operator", operatorVar);
                                                        i.putExtra("recharge_amount", RechargeAmount);
                                                        startActivity(i);
                                                    } else {
                                                        AlertMessageRecharge(amt, mobile, operatorVar, RechargeAmount);
                                                    }
                                                }
                                            } else {
                                                ShowMessageToUser(getResources().getString(R.string.popup_enter_recharge_amount));
                                            }
                                        } else {
                                            ShowMessageToUser(getResources().getString(R.string.popup_select_opr));
                                        }
                                    } else {
                                        ShowMessageToUser(getResources().getString(R.string.popup_enter_valid_number));
                                    }
                                } else {
                                    ShowMessageToUser(getResources().getString(R.string.popup_no_torecharge));
                                }
                            }
                            else {
                                if (PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("ID")) {
                                    spinnerAmount.setText(getString(R.string.reedem_amount_hint_ID));
                                } else {
                                    spinnerAmount.setText(getString(R.string.reedem_amount_hint));
                                }

                                Intent i = new Intent(MainActivity.mainActivitycontext, NoInternet.class);
                                startActivity(i);

                                MainActivity.mainActivitycontext.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        } else {
                            new AlertDialog.Builder(MainActivity.mainActivitycontext)
                                    .setMessage(getResources().getString(R.string.popup_verify_no))
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .show();
                        }
                    }

                }

            });

            Spinneroprator.setTypeface(MainActivity.tf);
            spinnerAmount.setTypeface(MainActivity.tf);

            // Lists amountArray for the current operator, and a pick replaces the amount text. The
            // dialog height is three quarters of MainActivity.height with the division done first:
            // 1920 gives 480 × 3 = 1440, and 1002 gives 250 × 3 = 750.
            spinnerAmount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    int color;
                    String colorValue = PermanentStore.getInstance().getColorChange_value();
                    color = Color.parseColor(colorValue);
                    if (amountArray == null) {
                        AlertBoxMessage.AlertMessage("Message", "Plese Select One Operator.", MainActivity.mainActivitycontext, MainActivity.tf);
                    } else {
                        if (!Splash.myprofile.user_msisdn.equals("null")
                                && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {
                            alertDialog = new AlertDialog.Builder(MainActivity.mainActivitycontext);
                            View convertView = MainActivity.mainActivitycontext
                                    .getLayoutInflater().inflate(R.layout.row, null);
                            alertDialog.setView(convertView);
                            tvOpr = (TextView) convertView.findViewById(R.id.selectopr);
                            viewOpr = convertView.findViewById(R.id.view);
                            tvOpr.setTypeface(MainActivity.tf);
                            tvOpr.setText(R.string.reedem_amount_hint);
                            tvOpr.setTextColor(color);
                            viewOpr.setBackgroundColor(color);
                            final android.app.AlertDialog builder2 = alertDialog.create();

                            operatorList = (ListView) convertView.findViewById(R.id.lv);
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, amountArray);
                            if (amountArray != null) {
                                operatorList.setAdapter(adapter);
                            }

                            builder2.show();

                            builder2.getWindow().setLayout((ViewGroup.LayoutParams.WRAP_CONTENT), ((MainActivity.height / 4) * 3));
                            operatorList
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> a,
                                                                View v, int position, long id) {

                                            String i = operatorList.getItemAtPosition(position)
                                                    .toString();

                                            spinnerAmount.setText(i);
                                            builder2.dismiss();
                                        }
                                    });
                        }
                    }
                }
            });

            // Picking an operator loads its amounts when oprAmountMap has that name, and resets
            // the amount to the hint so a price from another operator is not kept. A name missing
            // from the map leaves the previous amountArray in place.
            Spinneroprator.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View arg0) {
                    int color;
                    String colorValue = PermanentStore.getInstance().getColorChange_value();
                    color = Color.parseColor(colorValue);

                    if (!Splash.myprofile.user_msisdn.equals("null")
                            && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {
                        alertDialog = new AlertDialog.Builder(MainActivity.mainActivitycontext);
                        View convertView = MainActivity.mainActivitycontext
                                .getLayoutInflater().inflate(R.layout.row, null);
                        alertDialog.setView(convertView);
                        tvOpr = (TextView) convertView.findViewById(R.id.selectopr);
                        viewOpr = convertView.findViewById(R.id.view);
                        tvOpr.setTypeface(MainActivity.tf);
                        tvOpr.setTextColor(color);
                        viewOpr.setBackgroundColor(color);

                        final android.app.AlertDialog builder2 = alertDialog.create();

                        operatorList = (ListView) convertView.findViewById(R.id.lv);
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, oprator);
                        operatorList.setAdapter(adapter);

                        builder2.show();

                        builder2.getWindow().setLayout((ViewGroup.LayoutParams.WRAP_CONTENT), ((MainActivity.height / 4) * 3));
                        operatorList
                                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> a,
                                                            View v, int position, long id) {

                                        String i = operatorList.getItemAtPosition(position)
                                                .toString();

                                        if (ServerInterface.oprAmountMap != null) {
                                            if (!ServerInterface.oprAmountMap.isEmpty()) {
                                                if (ServerInterface.oprAmountMap.containsKey(i)) {
                                                    amountArray = ServerInterface.oprAmountMap.get(i);

                                                }
                                            }
                                        }

                                        Spinneroprator.setText(i);
                                        if (PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("ID")) {
                                            spinnerAmount.setText(getString(R.string.reedem_amount_hint_ID));
                                        } else {
                                            spinnerAmount.setText(getString(R.string.reedem_amount_hint));
                                        }
                                        builder2.dismiss();
                                    }
                                });
                    }
                }
            });

            Handler handler = new Handler();
            // The redeem banner is set up 3000 ms later, and its view is looked up again from
            // redeemView at that time. The "showadd" rule is the same as on the earn page.
            handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        String showadd = MainActivity.mainActivitycontext.getSharedPreferences("ads_pref", MainActivity.mainActivitycontext.MODE_PRIVATE).getString("showadd", "1");

                                        adView1 = (AdView) redeemView.findViewById(R.id.adViewGallery);

                                        if (showadd.equals("1")) {
                                            adView1.setVisibility(View.VISIBLE);
                                        } else {
                                            adView1.setVisibility(View.GONE);
                                        }
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView1.loadAd(adRequest);

                                    }
                                }
                    ,
                    3000);

        }
    }

    /**
     * Static, so posted Runnables such as RechargeStatusConfirm's can refresh the wallet label. It
     * does nothing until textView2 has been bound by InitializeRedeemPage. The stored wallet is
     * trimmed, and the label shows two decimals, so "70.0" appears as "70.00".
     */
    public static void displayRedeemText() {
        String rs;
        String title = PermanentStore.getInstance().get_CountryCurrency();
        rs = Splash.myprofile.user_wallet;
        try {
            Splash.myprofile.user_wallet = Splash.myprofile.user_wallet.trim();

            if (textView2 != null) {

                try {
                    float rsf = Float.parseFloat(rs);
                    rs = String.format("%.2f%n", rsf);
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }
                textView2.setText(Html.fromHtml("<font size=\"16\">" + title + " </font><font size='16'>" + rs + "</font>"));
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes only the active-app ids. A reply that is not null, empty or "null" is split on "@"
     * with element 0 skipped and passed to the database, and message 6 follows in onPostExecute.
     * Splash.appdetails itself is not reloaded by this task.
     */
    private class RefreshApps extends AsyncTask<Void, Void, Void> {
        ArrayList<String> appidArrayList;
        String mobile_city = "";

        RefreshApps() {
            appidArrayList = new ArrayList<String>();
        }

        protected void onPreExecute() {
            mobile_city = getMobileCity();
        }

        protected void onPostExecute(Void result) {
            sendMessageToActivity(6);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String ActiveAppids = ServerInterface.getActiveAppIdsFromServer(mobile_city);
            if (ActiveAppids != null && !ActiveAppids.equals("") && !ActiveAppids.equals("null")) {
                String[] ActiveAppidsSplit = ActiveAppids.split("@");
                for (int i = 1; i < ActiveAppidsSplit.length; i++) {
                    appidArrayList.add(ActiveAppidsSplit[i]);
                }
                DatabaseAdapter.getInstnace().updateAppdetails(appidArrayList);
            }
            return null;
        }
    }

    private class earnbackground extends AsyncTask<View, Void, Void> {
        View id;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(View... params) {
            id = params[0];
            initEarn(id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position1, long id) {
                    if (Splash.appdetails.get(position1).type.equals("0")) {
                        if (Splash.appdetails.get(position1).app_install_status.equals("Installed") && Splash.appdetails.get(position1).bPointsEarnedButUnInstalled == false) {
                            MainActivity.mainActivitycontext.sendMessageToActivity(19);
                            AlertBoxMessage.AlertMessage("Message", "This App is already installed on your phone.", MainActivity.mainActivitycontext, MainActivity.tf);
                        } else {
                            boolean found = AppServerInterface.isAppInstalled(Splash.appdetails.get(position1).app_package);
                            if (found) {
                                DatabaseAdapter.getInstnace().update_NewApp(Splash.appdetails.get(position1).appid);
                                Splash.appdetails.get(position1).app_new = "0";

                                MainActivity.mainActivitycontext.sendMessageToActivity(19);
                                AlertBoxMessage.AlertMessage("Message", "This App is already installed on your phone.", MainActivity.mainActivitycontext, MainActivity.tf);
                            } else {
                                OpenpalyDialog(position1);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * doInBackground runs referAFriend to bind the share views. onPostExecute then sets fonts,
     * builds the referral message and wires each share button on the main thread.
     */
    private class Referbackground_AsycTask extends AsyncTask<View, Void, Void> {
        View id;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(View... params) {
            id = params[0];
            referAFriend(id);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            refferpoints.setTypeface(MainActivity.tf);
            textView7.setTypeface(MainActivity.tf);
            tap_share.setTypeface(MainActivity.tf);
            textView8.setTypeface(MainActivity.tf);
            textView10.setTypeface(MainActivity.tf);
            // The link ends with the profile number, "A" and the user id. For example, number
            // 12345 and id 55 give REFER_URL + "12345A55".
            final String linkMessage = " Hi! Check out CashOn, an amazing app that makes you earn and recharge prepaid mobiles. Install CashOn and " +
                    "download at least one app from offers to help your friend earn the referral bonus + \n" +
                    ServerURL.REFER_URL + add_user_number + "A" + Splash.myprofile.user_id;

            whatsappimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launch intent is only a check that the package is installed. The share
                    // itself is a plain-text ACTION_SEND pinned to that package, and a missing
                    // package shows a toast.
                    Intent mIntent = MainActivity.mainActivitycontext.getPackageManager()
                            .getLaunchIntentForPackage("com.whatsapp");
                    if (mIntent != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                linkMessage);
                        sendIntent.setType("text/plain");
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);
                    } else {
                        Toast.makeText(MainActivity.mainActivitycontext,
                                "Whatsapp not installed.", Toast.LENGTH_LONG).show();
                    }

                }
            });

            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = linkMessage;

                    Shareonfacebook(url);
                }
            });
            twiter_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                    tweetIntent.putExtra(Intent.EXTRA_TEXT, linkMessage);
                    tweetIntent.setType("text/plain");

                    PackageManager packManager = MainActivity.mainActivitycontext.getPackageManager();

                    // Only activities whose package starts with the prefix in the code qualify.
                    // The first match is targeted by explicit class name; with no match a toast is
                    // shown instead.
                    List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

                    boolean resolved = false;

                    for (ResolveInfo resolveInfo : resolvedInfoList) {
                        if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                            tweetIntent.setClassName(
                                    resolveInfo.activityInfo.packageName,
                                    resolveInfo.activityInfo.name);
                            resolved = true;
                            break;
                        }
                    }
                    if (resolved) {
                        startActivity(tweetIntent);
                    } else {
                        Toast.makeText(MainActivity.mainActivitycontext, "Twitter app isn't found", Toast.LENGTH_LONG).show();
                    }
                }
            });
            smsimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = "Hi! Install CashOn and download at least one app from offers to help your friend earn the referral bonus+" + " " +
                            ServerURL.REFER_URL + add_user_number + "A" + Splash.myprofile.user_id;

                    // From API 19, a text ACTION_SEND is aimed at the default SMS package. Older
                    // versions open an sms: URI with the text in the "sms_body" extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(MainActivity.mainActivitycontext);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                        if (defaultSmsPackageName != null) {// Can be null when there is no default SMS app; the user then picks any app
                            sendIntent.setPackage(defaultSmsPackageName);
                        }
                        startActivity(sendIntent);
                    } else {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("sms:"));
                        sendIntent.putExtra("sms_body", message);
                        startActivity(sendIntent);
                    }
                }
            });

            emailimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // message/rfc822 limits the chooser to apps that handle mail messages. The
                    // subject and body are filled in, and the user picks the app.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            "Install and CashOn");
                    intent.putExtra(Intent.EXTRA_TEXT, linkMessage);
                    startActivity(Intent.createChooser(intent,
                            "Send Email"));
                }
            });
            // The same referral link is shown as text on the page.
            uniquelinktextview.setText("here +" + ServerURL.REFER_URL + add_user_number + "A" + Splash.myprofile.user_id);

            Handler handler = new Handler();
            // The refer banner follows the same "showadd" rule, 1000 ms after the share buttons
            // are wired.
            handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run() {
                                        String showadd = MainActivity.mainActivitycontext.getSharedPreferences("ads_pref", MainActivity.mainActivitycontext.MODE_PRIVATE).getString("showadd", "1");

                                        if (showadd.equals("1")) {
                                            adView2.setVisibility(View.VISIBLE);
                                        } else {
                                            adView2.setVisibility(View.GONE);
                                        }
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView2.loadAd(adRequest);

                                    }
                                }
                    ,
                    1000);

        }

    }

    /**
     * Sends url as plain text to the first installed activity whose package, lowercased, starts
     * with the package name in the code. Otherwise it opens the web sharer with url appended as
     * the u parameter. It starts through MainActivity's context, so that must be set.
     */
    public static void Shareonfacebook(String url) {
        String urlToShare = url;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);
        // See if official Facebook app is found
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = MainActivity.mainActivitycontext.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // As fallback, launch sharer.php in a browser
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        MainActivity.mainActivitycontext.startActivity(intent);
    }

    /**
     * "12.5", "1e3" and " 7 " return true, since parseDouble trims spaces and accepts exponents.
     * "abc" returns false. A null argument throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Takes the text between the last ':' and the last ')'. For example, "100 (Amount Deducted:
     * 95)" gives " 95"; parseInt rejects the space, and the float fallback, which trims, yields
     * 95. Text without the marker is returned unchanged.
     */
    private String getSpinnerAmount(String spinnerAmount) {
        if (spinnerAmount.contains("Amount Deducted")) {
            spinnerAmount = spinnerAmount.substring(spinnerAmount.lastIndexOf(':') + 1, spinnerAmount.lastIndexOf(')'));
        }

        return spinnerAmount;
    }

    /**
     * Builds the Recharge record from the checked values, stores it locally before any server
     * call, and starts Recharge_background. The record, operator and number stay in fields that
     * the task reads later.
     */
    public void doRecharge(final int amt, String mobile, String operator, String RechargeAmount) {
        String circle = "ABC";

        saveOperator = operator;
        otherNumber = mobile;

        // RechargePoints is the points to deduct (amt), and totalpoints is the wallet at this
        // moment. On success Recharge_background subtracts one from the other: "120" minus 50
        // gives "70.0".
        final String RechargePoints = String.valueOf(amt);
        // The transaction number is the user id followed directly by the text from
        // MainActivity.genrate_random.
        final String transactionno = Splash.myprofile.user_id + MainActivity.genrate_random();
        final String totalpoints = Splash.myprofile.user_wallet;

        Calendar c = Calendar.getInstance();
        // 12-hour clock with an AM/PM marker and abbreviated month name, formatted in the default
        // locale.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MMM-dd hh:mm aa");
        final String date = sd.format(c.getTime());
        recharge = new Recharge(Splash.myprofile.user_id, circle, operator,
                mobile, RechargeAmount, RechargePoints, transactionno,
                totalpoints, date, rechargeTypeString, selfOtherType);

        // An empty operator-id lookup falls back to storing the operator name itself as the code.
        String optcode = DatabaseAdapter.getInstnace().GetOpidFromOperator(operator);
        if (optcode.equals("")) {
            recharge.setOptrcode(operator);
        } else {
            recharge.setOptrcode(optcode);
        }

        // Inserting first gives failures a row to delete by r_transactionno, and lets
        // RechargeStatusConfirm find the row while it is still incomplete.
        DatabaseAdapter.getInstnace().insertRecharge(recharge);
        Recharge_background Recharge_background = new Recharge_background();
        Recharge_background.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends the stored recharge and confirms it in the background, updates the wallet and local
     * records, then reports the outcome on the main thread.
     */
    private class Recharge_background extends AsyncTask<Void, Void, Void> {
        private ProgressDialog waitDialog = new ProgressDialog(MainActivity.mainActivitycontext);

        protected void onPreExecute() {

            this.waitDialog.setMessage(MainActivity.mainActivitycontext.getResources().getString(R.string.please_wait));
            this.waitDialog.show();
            waitDialog.setCanceledOnTouchOutside(false);

        }

        protected void onPostExecute(Void result) {
            try {
                // The outcome is handled only while the wait dialog is still showing. On the
                // normal path the dialog is then dismissed and message 20 goes to the activity. An
                // exception shows a toast and dismisses the dialog instead.
                if (waitDialog.isShowing()) {
                    // For "other" recharges the number, operator and amount are cleared. The
                    // amount returns to the hint either way.
                    if (radio2 != null) {

                        if (radio2.isChecked()) {
                            mobilenumber.setText("");
                            Spinneroprator.setText("");
                            spinnerAmount.setText("");
                        }
                        if (PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("ID")) {
                            spinnerAmount.setText(getString(R.string.reedem_amount_hint_ID));
                        } else {
                            spinnerAmount.setText(getString(R.string.reedem_amount_hint));
                        }
                    }

                    String msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_try_latter);

                    // "0" and "3" show failure, "1" success with a wallet refresh, "2" and "100"
                    // pending, "4" cannot-recharge, "5" invalid customer number, "6" try later,
                    // "7" insufficient balance with a wallet sync, and "8" daily limit. Other
                    // values keep the try-later text. Success and pending save the operator for
                    // the number, and codes "3" to "8" delete the local record.
                    if (recharcgeresponse.equals("0")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_recharge_fail);
                    } else if (recharcgeresponse.equals("1")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_recharge_success);

                        Splash.myprofile.getwallet();

                        SharedPreferences opPref = MainActivity.mainActivitycontext.getSharedPreferences("Operator", MainActivity.mainActivitycontext.MODE_PRIVATE);
                        SharedPreferences.Editor opEditor = opPref.edit();
                        opEditor.putString(otherNumber, saveOperator)
                                .commit();
                    } else if (recharcgeresponse.equals("2") || recharcgeresponse.equals("100")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_recharge_pending);
                        SharedPreferences opPref = MainActivity.mainActivitycontext.getSharedPreferences("Operator", MainActivity.mainActivitycontext.MODE_PRIVATE);
                        SharedPreferences.Editor opEditor = opPref.edit();
                        opEditor.putString(otherNumber, saveOperator)
                                .commit();
                    } else if (recharcgeresponse.equals("3")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_recharge_fail);
                        DatabaseAdapter.getInstnace().deleteredeem(recharge.r_transactionno);
                    } else if (recharcgeresponse.equals("4")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_mobile_cannot_recharge);
                        DatabaseAdapter.getInstnace().deleteredeem(recharge.r_transactionno);
                    } else if (recharcgeresponse.equals("5") || recharcgeresponse.equals("6")) {
                        DatabaseAdapter.getInstnace().deleteredeem(recharge.r_transactionno);
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_try_latter);
                        if (recharcgeresponse.equals("5")) {
                            msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_invalid_custNumber);
                        }
                    } else if (recharcgeresponse.equals("7")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_insufficien_bal);
                        SyncWalletWithServer daily = new SyncWalletWithServer();
                        daily.execute();
                        DatabaseAdapter.getInstnace().deleteredeem(recharge.r_transactionno);
                    } else if (recharcgeresponse.equals("8")) {
                        msg = MainActivity.mainActivitycontext.getResources().getString(R.string.popup_exceed_todayRechargeAmt);
                        DatabaseAdapter.getInstnace().deleteredeem(recharge.r_transactionno);
                    }
                    ShowMessageToUser(msg);

                    displayRedeemText();
                }

                this.waitDialog.dismiss();
                MainActivity.mainActivitycontext.sendMessageToActivity(20);

            } catch (Exception e) {

                Toast.makeText(MainActivity.mainActivitycontext, "Error....", Toast.LENGTH_LONG).show();
                this.waitDialog.dismiss();

            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            PermanentStore.getInstance().get_CountryCurrency();

            recharcgeresponse = ServerInterface.callRechargedApi(MainActivity.mainActivitycontext);

            // Only "1" or "2" from the send call lead to confirmation, after a 2000 ms wait. The
            // confirm reply replaces recharcgeresponse and is what onPostExecute reports.
            if (recharcgeresponse.equals("1") || recharcgeresponse.equals("2")) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                recharcgeresponse = ServerInterface.callRechargeConfirmApi(recharge, MainActivity.mainActivitycontext);

                // r_points "120" minus r_RechargePoints "50" gives 70.0, written as "70.0" to the
                // record, the profile and the wallet table. The preference write and firstRecahrge
                // follow only this success path.
                if (recharcgeresponse.equals("1")) {
                    float point = Float.parseFloat(recharge.r_points)
                            - Integer.parseInt(recharge.r_RechargePoints);
                    String currentbal = String.valueOf(point);

                    DatabaseAdapter.getInstnace().updateRechargestatus(recharcgeresponse, recharge.r_transactionno, currentbal);
                    Splash.myprofile.setwallet(currentbal);
                    DatabaseAdapter.getInstnace().updatewallet(currentbal);
                    dialogSharePref = MainActivity.mainActivitycontext.getSharedPreferences("dialog_sharePref", MainActivity.MODE_PRIVATE);
                    dialogEditor = dialogSharePref.edit();

                    dialogEditor.putString("dialog_value", "1");
                    dialogEditor.commit();
                    MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.firstRecahrge();
                        }
                    });
                } else if (recharcgeresponse.equals("0")) {
                    // A "0" from confirmation removes the local record, so nothing is deducted.
                    DatabaseAdapter.getInstnace().deleteredeem(recharge.r_transactionno);
                } else if (recharcgeresponse.equals("100")) {
                    // For a "100" reply the wallet is debited through
                    // updateRechargeStatusWithWalletUpdate, and the wallet it returns goes into
                    // the profile. The poller starts if none is running.
                    float mybal = Float.parseFloat(recharge.r_points);
                    float point = mybal - Integer.parseInt(recharge.r_RechargePoints);
                    String currentbal = String.valueOf(point);
                    String wallet = DatabaseAdapter.getInstnace().updateRechargeStatusWithWalletUpdate(recharcgeresponse, recharge.r_transactionno, currentbal, recharge.r_RechargePoints, 1);
                    Splash.myprofile.setwallet(wallet);
                    if (m_rechargeConformThreadrunning == false) {
                        Thread t = new Thread(new RechargeStatusConfirm());
                        m_rechargeConformThreadrunning = true;
                        t.start();

                    }
                }
            } else if (!recharcgeresponse.equals("")) {
                // A send reply other than "1", "2" or empty is stored as the record's status, with
                // the recharge points as the third value. An empty reply leaves the record
                // untouched.
                DatabaseAdapter.getInstnace().updateRechargestatus(recharcgeresponse, recharge.r_transactionno, recharge.r_RechargePoints);
            }
            return null;
        }

        private SharedPreferences getSharedPreferences(String string, int modePrivate) {
            return null;
        }
    }

    /**
     * Polls incomplete recharges on its own thread. Each round sleeps, then confirms every
     * incomplete record: "1" marks it done and calls firstRecahrge, "0" deletes it and refunds its
     * points, "INTERNET_NA" is skipped, and any other reply schedules another round.
     */
    public static class RechargeStatusConfirm implements Runnable {
        public void run() {
            // The wait starts at 30000 ms and grows by 10000 ms for each record left open in a
            // round. Two open records move the next wait from 30 s to 50 s.
            int timeinterval = 30 * 1000;

            m_rechargeConformThreadrunning = true;
            boolean bKeepRunning = true;
            try {
                while (bKeepRunning) {
                    try {
                        Thread.sleep(timeinterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Each round is assumed to be the last. Only an unresolved reply sets the flag
                    // back, so a round with no records or only "INTERNET_NA" replies ends the
                    // thread.
                    bKeepRunning = false;

                    ArrayList<Recharge> m_recharge = DatabaseAdapter.getInstnace().GetincompleteRecharge();

                    for (int i = 0; i < m_recharge.size(); i++) {
                        Recharge rr = m_recharge.get(i);

                        String recharcgeresponse = ServerInterface.callRechargeConfirmApi(rr, MainActivity.mainActivitycontext);

                        if (recharcgeresponse.equals("INTERNET_NA")) {

                        } else {
                            if (recharcgeresponse.equals("1")) {
                                dialogSharePref = MainActivity.mainActivitycontext.getSharedPreferences("dialog_sharePref", MainActivity.mainActivitycontext.MODE_PRIVATE);
                                dialogEditor = dialogSharePref.edit();

                                dialogEditor.putString("dialog_value", "1");
                                dialogEditor.commit();
                                MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.firstRecahrge();
                                    }
                                });

                                DatabaseAdapter.getInstnace().updateRechargestatus(recharcgeresponse, rr.r_transactionno, "");
                            } else {
                                if (recharcgeresponse.equals("0")) {
                                    // Failed recharge: give the points back to the wallet
                                    DatabaseAdapter.getInstnace().deleteredeem(rr.r_transactionno);

                                    // Refund example: a wallet of "70.0" plus 50 points gives
                                    // 120.0, written to the database and profile. The label
                                    // refresh is posted to the main thread.
                                    float updatedWallet = Float.parseFloat(Splash.myprofile.user_wallet) + Float.parseFloat(rr.r_RechargePoints);

                                    DatabaseAdapter.getInstnace().updatewallet("" + updatedWallet);

                                    Splash.myprofile.user_wallet = String.valueOf(updatedWallet);

                                    MainActivity.mainActivitycontext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            displayRedeemText();
                                        }
                                    });


                                } else {
                                    bKeepRunning = true;
                                    timeinterval += 10000;
                                }
                            }
                        }
                    }
                }
                // The guard is cleared on both a normal end and an exception, so a later caller
                // can start a new poller.
                m_rechargeConformThreadrunning = false;
            } catch (Exception e) {
                m_rechargeConformThreadrunning = false;
            }
        }
    }

    /**
     * Reconciles the local wallet with the server. When they differ it pulls the full transaction
     * history and the pending-app rules into the database. It ends by starting the recharge poller
     * if none is running, and onPostExecute sends message 20 to the activity.
     */
    public static class SyncWalletWithServer extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
        }

        /**
         * The null check covers a run before the activity context has been set.
         */
        protected void onPostExecute(Void result) {
            if (MainActivity.mainActivitycontext != null) {
                MainActivity.mainActivitycontext.sendMessageToActivity(20);
            }
        }

        @Override
        protected Void doInBackground(Void... noparams) {
            String ServerWallet = "";

            // With allThreeFlag set, right after Download_config's home call, the wallet comes
            // from threeResponse and the flag is cleared. Otherwise the value returned by
            // getUserWalletFromServer is the one used.
            if (Splash.allThreeFlag) {
                Splash.allThreeFlag = false;
                if (ServerInterface.threeResponse.getPoint() != null && ServerInterface.threeResponse.getPoint() != "" && ServerInterface.threeResponse.getPoint() != " ") {
                    ServerWallet = ServerInterface.threeResponse.getPoint().toString();
                }

            } else {
                if (ServerInterface.threeResponse.getPoint() != null && ServerInterface.threeResponse.getPoint() != "" && ServerInterface.threeResponse.getPoint() != " ") {
                    ServerWallet = ServerInterface.threeResponse.getPoint().toString();
                }
                ServerWallet = ServerInterface.getUserWalletFromServer();
            }

            // Both sides are formatted with "%.2f%n", so "70" and "70.0" both become "70.00" plus
            // a line separator and compare equal. If the server value fails to parse, neither side
            // is reformatted.
            try {

                float rsf = Float.parseFloat(ServerWallet);
                ServerWallet = String.format("%.2f%n", rsf);

                rsf = Float.parseFloat(Splash.myprofile.user_wallet);
                Splash.myprofile.user_wallet = String.format("%.2f%n", rsf);
            } catch (Exception e) {
            } // for parsing errors

            // An empty server value skips the update. A differing value is saved to the database
            // and profile before the history download, so a later history failure does not undo
            // it.
            if (!ServerWallet.equals("") && ServerWallet.equals(Splash.myprofile.user_wallet) == false) {
                DatabaseAdapter.getInstnace().updatewallet(ServerWallet);
                Splash.myprofile.setwallet(ServerWallet);

                String result = ServerInterface.getOldUserDataFromServer(Splash.myprofile.user_id, "TransactionHistory", "All");
                JSONObject jsonObj;
                try {
                    jsonObj = new JSONObject(result);

                    JSONArray jArrayappoint;
                    jArrayappoint = jsonObj.optJSONArray("transaction");

                    if (jArrayappoint != null && jArrayappoint.length() > 0) {
                        for (int i = 0; i < jArrayappoint.length(); i++) {
                            JSONObject json_obj = jArrayappoint.getJSONObject(i);

                            // The id must be an integer string, or parseInt throws
                            // NumberFormatException, which the JSONException catch does not cover.
                            int Id = Integer.parseInt(json_obj.getString("id"));
                            String user_id = json_obj.getString("user_id");
                            String campaign_id = json_obj.getString("campaign_id");
                            String app_id = json_obj.getString("app_id");
                            String points_given = json_obj.getString("points_given");
                            String date_of_installation = json_obj.getString("date_of_installation");
                            String m_source_id = json_obj.getString("m_source_id");
                            String status = json_obj.getString("status");
                            String current_balance = json_obj.getString("current_balance");
                            String contest_name = json_obj.getString("contest_name");

                            int type = DatabaseAdapter.getInstnace().getAppType(app_id);
                            // For app types 7 and 8 the callback date replaces the install date,
                            // for both inserts and updates.
                            if (type == 7 || type == 8) {
                                date_of_installation = json_obj.getString("callback_date");
                            }

                            String dbstatus = DatabaseAdapter.getInstnace().gettransactionStatus(String.valueOf(Id));

                            // Ids not yet in the local table are inserted. Soft-incentive rows are
                            // stored with blank user and campaign, app id "0", source "1" and
                            // status "2". Known ids only get their status, points, balance and
                            // name updated.
                            if (dbstatus == null || dbstatus.equals("")) {
                                if (contest_name.contains("soft incent") || contest_name.contains("Soft Incent")) {
                                    DatabaseAdapter.getInstnace().insertTarnsactionHistory(Id, "", "", "0", contest_name, points_given, date_of_installation,
                                            "1", "2", current_balance);
                                } else {
                                    DatabaseAdapter.getInstnace().insertTarnsactionHistory(Id, user_id, campaign_id, app_id, contest_name, points_given,
                                            date_of_installation, m_source_id, status, current_balance);
                                }
                            } else {
                                if (type == 7 || type == 8) {
                                    DatabaseAdapter.getInstnace().onlyupdateinstallstatus(Id, status, app_id, points_given,
                                            current_balance, contest_name, date_of_installation);
                                } else {
                                    DatabaseAdapter.getInstnace().onlyupdateinstallstatus(Id, status, app_id, points_given,
                                            current_balance, contest_name);
                                }
                            }

                            // Status "3" also updates the day-count state of that app.
                            if (status.equals("3")) {
                                DatabaseAdapter.getInstnace().changeStatusForDayCount(app_id);
                            }
                        }
                    }

                    // Rule "2" entries update the pending day count, amount and day row of the
                    // app. Rule "3" entries set the app's rule 3 amount to "0". Other rules are
                    // ignored.
                    JSONArray pendingAppsArray = jsonObj.optJSONArray("pendingapps");

                    if (pendingAppsArray != null && pendingAppsArray.length() > 0) {
                        for (int i = 0; i < pendingAppsArray.length(); i++) {
                            JSONObject appInfo = pendingAppsArray.getJSONObject(i);
                            String rule = appInfo.getString("rule");

                            if (rule.equalsIgnoreCase("2")) {
                                String dayrow = appInfo.getString("day_row");
                                String amount_rule2 = appInfo.getString("amount_pending");
                                String dayCount = appInfo.getString("day_pending");
                                String appId = appInfo.getString("app_id");
                                DatabaseAdapter.getInstnace().updateDayCount(appId, dayCount, amount_rule2, dayrow);
                            } else if (rule.equalsIgnoreCase("3")) {
                                String appId = appInfo.getString("app_id");
                                DatabaseAdapter.getInstnace().updateAmountRule3(appId, "0");
                            }

                        }
                    }

                } catch (JSONException e) {
                    // A malformed history reply is logged. The wallet saved above is kept, and the
                    // poller check below still runs.
                    e.printStackTrace();
                }
            }

            ArrayList<Recharge> m_appointment = DatabaseAdapter.getInstnace().GetincompleteRecharge();

            // Any non-null list, even an empty one, starts the poller when none is running. With
            // nothing to confirm, it ends after its first 30 s sleep.
            if (m_appointment != null) {
                if (!m_rechargeConformThreadrunning) {
                    Thread t = new Thread(new RechargeStatusConfirm());
                    m_rechargeConformThreadrunning = true;
                    t.start();
                }
            }

            return null;
        }

    }
}
