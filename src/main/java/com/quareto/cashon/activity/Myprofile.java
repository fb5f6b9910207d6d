/*
 * Shows and edits the user's profile. The stored profile is loaded from the local database into
 * Splash.myprofile, and stored English values are mapped to localized labels. The user changes
 * values through list dialogs and a date picker, and the result is sent to the server by
 * update_user_profile, which also rewrites the local row. When the profile has no phone number,
 * every field is locked and a signup dialog requests a four-digit OTP for a typed number. The SMS
 * inbox is then polled for that code, with manual entry as the fallback, and OtpConferm_asyn
 * unlocks the form. Background work reports to the UI only through integer codes sent to
 * updateHandler, and a Google Plus client can prefill the form from the signed-in account.
 */
package com.quareto.cashon.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.quareto.cashon.AnalyticsSampleApp;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.Constant;
import com.quareto.cashon.Utils.CurrentLocationInterface;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Utililty;
import com.quareto.cashon.service.ServerInterface;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements the Google API connection callbacks so that onCreate can register this activity on
 * mGoogleApiClient. The View.OnClickListener onClick only reads the id and does not act on it.
 */
public class Myprofile extends  AppCompatActivity implements  View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to startResolutionForResult in resolveSignInError and matched in
     * onActivityResult to recognise the returning sign-in resolution.
     */
    private static final int RC_SIGN_IN = 0;
    private  static  final  String TAG = "MainActivity";
    private static final int PROFILE_PIC_SIZE = 400;

    /**
     * Phone number accepted by the signup dialog. It is static, so the polling thread,
     * OtpConferm_asyn and its database write all read the same value.
     */
    public static String  mobile_no;
    /**
     * Four-digit code from genrate_random for the current signup attempt. getSmsDetails searches
     * message bodies for it, and Otp_confirm_Dialog compares typed input against it as an int.
     */
    public static String otpnumber;
    /**
     * Canonical values stored in the profile and sent to the server. Each picker stores
     * array[position], and onCreate maps a stored value back to a label by index. R.array.sex,
     * salarylist, maritalstatus and profession must therefore list their entries in the same order
     * as these arrays.
     */
    public static String[] sexArr = {"Male", "Female"};
    public  static String[] professionArr = {"Student" , "Self Employed" , "Employed" , "Unemployed" , "Retired"};
    public static String[] salaryArr = {"Not Employed" , "10,000 - 50,000" , "50,000 - 1 Lakh" , "1 Lakh - 5 Lakh" , "Above 5 Lakh"};
    public static String[] maritalArr = { "Single" , "Married" };

    /**
     * Localized gender labels from R.array.sex, index-aligned with sexArr; getProfileInformation
     * also indexes it with the Plus gender code.
     */
    String[]sexList;
    TextView  textdob, total_points, myProfile;
    RelativeLayout point_block,socialhub, back_bt,titleBar,line;
    RelativeLayout updateprofile;
    ImageView calenderopen;
    EditText textname,textlocation, textEmail;
    TextView textMsdn;
    Spinner  textincome,malefemale;
    private Toolbar toolbar;
    TextView  titletext;
    TextView gcm_notification_textview;
    Typeface tf,tfbold;
    SharedPreferences langsharedpreferences;

    TextView _phoneNo ;
    /**
     * Values for the update request. Pickers fill them with canonical entries, but the submit
     * handler overwrites them with the text of the matching TextViews before sending.
     */
    String _sexString,_maritalString,_salaryString,_professionString, _cityString ;
    RelativeLayout _rlProfession , _rlDob , _rlSalary, _rlSex, _rlMaritalStatus , _rlCity ;
    TextView _tvProfession , _tvSex , _tvMaritalStatus, _tvSalary , _tvCity;
    /**
     * Localized label last shown for each picker, set from the stored profile in onCreate or from
     * the adapter item the user tapped.
     */
    String _updatedSexInSameLang = "";
    String _updatedProfessionInSameLang = "";
    String _updatedSalaryInSameLang = "";
    String _updatedMaritulStatusInSameLang = "";
    public SharedPreferences _emailSheredPref;
    SharedPreferences.Editor _emailEdit;
    private SignInButton btnSignIn ;
         int color ;
    /**
     * The defaults are the literal text "null", the same sentinel the profile fields are compared
     * against throughout this class.
     */
    String mydate="null";
    String username="null";
    String userdob="null";
    String userlocation="null";
    String userincome="null";
    String useremail="null";
    String usergender="null";
    String usermsisdn="null";
    String responseprofile;
    /**
     * Set true when a Google sign-in starts and cleared once Plus data has filled the form.
     */
    public boolean checkresume = false;
    boolean flagValue;
    /**
     * Single message dialog reused by dateDailogToUser. It is a field so that a second invalid
     * date pick while it is open does not open another.
     */
    Dialog dialog1;
    /**
     * Id passed to showDialog and handled by onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
    /**
     * Progress dialog shown by handler message 2 and dismissed and nulled by message 3. The null
     * check in case 3 means a repeated 3 does nothing.
     */
    private ProgressDialog waitDialog = null;
    /**
     * City names read from the CityList file in onCreate. It stays null if that read fails, and
     * cityDetail then shows an empty list.
     */
    private List<String> returnCityList = null;
    boolean bEndThisActivity = false;
    AlertDialog.Builder builder1 = null;

    //---------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the title and
        // fullscreen settings come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loads the city list from an internal file that holds one serialized String whose content
        // is a JSON array of names. Any failure, such as a missing file or bad JSON, is printed
        // and skipped.
        try {
            FileInputStream fis = openFileInput("CityList");
            ObjectInputStream ois = new ObjectInputStream(fis);
            JSONArray jsonArray = new JSONArray(
                    (String) ois.readObject());
            returnCityList = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                returnCityList.add(jsonArray.getString(i));
            }
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //Obtain the shared Tracker instance.
        runTracker();
        setContentView(R.layout.activity_myprofile);
        // Theme colour from the shared store, applied to the divider line, the submit button and
        // every dialog. Color.parseColor throws if the stored text is not a colour string.
        color = Color.parseColor(PermanentStore.getInstance().getColorChange_value());

        toolbar = (Toolbar) findViewById(R.id.toolbarmyprofile);
        toolbar.setTitle("");
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(getResources().getString(R.string.profile));
        mTitle.setTextColor(Color.parseColor("#18957b"));

        setSupportActionBar(toolbar);
        getSupportActionBar().setLogo(R.mipmap.toolbaricon);

        checkresume = false;

        // Client for Plus sign-in. Its connect calls are in onActivityResult, resolveSignInError's
        // fallback and the sign-out and revoke helpers, and onStop disconnects it.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addScope(Plus.SCOPE_PLUS_LOGIN).build();
        tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/roboto_regular.ttf");
        // Makes sure the shared profile exists before any view is bound; it is read again from the
        // database further down.
        if (Splash.myprofile == null) {
            Splash.myprofile = DatabaseAdapter.getInstnace().Getprofile();
        }
        langsharedpreferences = getSharedPreferences("lang_change", MODE_PRIVATE);
        langsharedpreferences.getString("language", "o");
        sexList = getResources().getStringArray(R.array.sex);
        // getViewIds must run before the profile block, which sets clickability and text on the
        // _rl* and _tv* views it looks up.
        getViewIds();
        _phoneNo = (TextView)findViewById(R.id.phoneNo);
        socialhub = (RelativeLayout) findViewById(R.id.socialhub);
        calenderopen = (ImageView) findViewById(R.id.calenderopen);
        
        malefemale = (Spinner) findViewById(R.id.malefemale);
        textname = (EditText) findViewById(R.id.textname);
        textlocation = (EditText) findViewById(R.id.textlocation);
        textincome = (Spinner) findViewById(R.id.textincome);
        textEmail = (EditText) findViewById(R.id.textEmail1);
        _tvCity = (TextView) findViewById(R.id.tvCity);

        textMsdn = (TextView) findViewById(R.id.textMsdn);
        updateprofile = (RelativeLayout) findViewById(R.id.updateprofile);
        textdob = (TextView) findViewById(R.id.textdob);
        // The location field starts with the city from the location helper, not with the stored
        // profile's location.
        textlocation.setText(CurrentLocationInterface.city_name);

        line = (RelativeLayout) findViewById(R.id.line);
        TextView view1 = (TextView) findViewById(R.id.tvSubmit);

        line.setBackgroundColor(color);
        updateprofile.setBackgroundColor(color);

        // Reloads the stored row so the screen reflects the database even when Splash already held
        // a profile.
        Splash.myprofile = DatabaseAdapter.getInstnace().Getprofile();

        // Seeds the date picker with today's date; onDateSet later replaces these with the
        // accepted pick.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        if (Splash.myprofile != null) {
            textname.setText(Splash.myprofile.user_name);
            // With no phone number, the date icon, every picker row and the submit button are made
            // non-clickable. OtpConferm_asyn makes them clickable again after registration.
            if (Splash.myprofile.user_msisdn.equals("null") || Splash.myprofile.user_msisdn.equals("") || Splash.myprofile.user_msisdn == null) {
                calenderopen.setClickable(false);
                _phoneNo.setTextColor(Color.parseColor("#ffffff"));
                _rlDob.setClickable(false);
                _rlProfession.setClickable(false);
                _rlSex.setClickable(false);
                _rlSalary.setClickable(false);
                _rlCity.setClickable(false);
                _rlMaritalStatus.setClickable(false);
                updateprofile.setClickable(false);
            } else {
                _phoneNo.setText(Splash.myprofile.user_msisdn);
                _phoneNo.setTextColor(Color.parseColor("#000000"));
            }
            // The stored DOB is in yyyy-MM-dd and is shown as dd-MMM-yyyy. The all-zero date and
            // the text "null" both count as no date and leave userdob empty.
            if ((Splash.myprofile.user_dob != null) && !Splash.myprofile.user_dob.equals("null") && !Splash.myprofile.user_dob.equals("0000-00-00")) {
                userdob = Splash.myprofile.user_dob;
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    if ((userdob == null) || userdob.equals("") || userdob.equals("null")){

                    }else{
                        date = (Date) formatter.parse(userdob);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        String finalString = newFormat.format(date);
                        textdob.setText(finalString);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                userdob = "";
            }

            // Maps the stored canonical gender to the localized label at the same index. For
            // example, "Female" is sexArr[1], so the label shown is sexList[1]. A value found in
            // neither position leaves the label untouched.
            if ((Splash.myprofile.user_gender != null) && !Splash.myprofile.user_gender.equals("null") && !Splash.myprofile.user_gender.equals("") && (Splash.myprofile.user_gender != null)) {
                _updatedSexInSameLang = Splash.myprofile.user_gender;
                _sexString = Splash.myprofile.user_gender;
                int pos1 = -1;
                for (int k=0;k<sexArr.length;k++)
                {

                        if (sexArr[k].equals(_updatedSexInSameLang))
                            pos1 = k;

                }
                if (pos1 != -1)
                    _tvSex.setText(sexList[pos1]);
            }
            else _sexString = "";
            // Same index mapping for income. The loop bound comes from the resource array while
            // the loop indexes salaryArr, so both must hold the same count, five here.
            if ((Splash.myprofile.user_income != null) && !Splash.myprofile.user_income.equals("null") && !Splash.myprofile.user_income.equals("")) {
                String[] salarylist = getResources().getStringArray(R.array.salarylist);
                _salaryString = Splash.myprofile.user_income;
                _updatedSalaryInSameLang = Splash.myprofile.user_income;
                int pos1 = -1;
                for (int k=0;k<salarylist.length; k++)
                {
                    if (salaryArr[k].equals(_updatedSalaryInSameLang))
                        pos1 = k;
                }
                if (pos1 != -1)
                    _tvSalary.setText(salarylist[pos1]);
            }
            else _salaryString = "";
            // Same index mapping for marital status, between maritalArr and R.array.maritalstatus.
            if ((Splash.myprofile.m_status != null) && !Splash.myprofile.m_status.equals("null") && !Splash.myprofile.m_status.equals("")) {
                String[] maritalstatus = getResources().getStringArray(R.array.maritalstatus);
                _updatedMaritulStatusInSameLang = Splash.myprofile.m_status;
                _maritalString = Splash.myprofile.m_status;
                int pos1 = -1;
                for (int k=0;k<maritalArr.length;k++)
                {

                    if (maritalArr[k].equals(_updatedMaritulStatusInSameLang))
                        pos1 = k;

                }
                if (pos1 != -1)
                    _tvMaritalStatus.setText(maritalstatus[pos1]);
            }
            else _maritalString = "";
            // Same mapping for profession. For example, "Retired" is professionArr[4], so the
            // fifth entry of R.array.profession is shown.
            if ((Splash.myprofile.profession != null) && !Splash.myprofile.profession.equals("null") && !Splash.myprofile.profession.equals("")) {
                String[] profession = getResources().getStringArray(R.array.profession);
                _updatedProfessionInSameLang = Splash.myprofile.profession;
                _professionString = Splash.myprofile.profession;
                int pos1 = -1;
                for (int k=0;k<professionArr.length;k++)
                {

                    if (professionArr[k].equals(_updatedProfessionInSameLang))

                        pos1 = k;
                }
                if (pos1 != -1)
                    _tvProfession.setText(profession[pos1]);
            }
            else _professionString = "";
            // The email is shown only when stored; matchEmail validates whatever the field holds
            // at submit time.
            if ((Splash.myprofile.user_email != null) && !Splash.myprofile.user_email.equals("null") && !Splash.myprofile.user_email.equals("")) {
                textEmail.setText(Splash.myprofile.user_email);
            }
            else _professionString = "";

            // The city is shown as stored, with no index mapping, because city names come from the
            // file list rather than a fixed array.
            if ((Splash.myprofile.user_city != null) && !Splash.myprofile.user_city.equals("null") && !Splash.myprofile.user_city.equals("")) {
                _tvCity.setText(Splash.myprofile.user_city);
            }
            else _cityString = "";
        }

        // Opens the managed date dialog only when the profile has a phone number. showDialog
        // builds the dialog once through onCreateDialog and reuses it on later taps.
        _rlDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Splash.myprofile.user_msisdn != null) && !Splash.myprofile.user_msisdn.equals("")) {
                    showDialog(DATE_DIALOG_ID);
                }
            }
        });

        // Submit path: it needs a registered number and a network connection. It collects the
        // field values, converts the DOB and validates the email, then either shows the
        // missing-fields popup (message 8) or starts update_user_profile.
        updateprofile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!Splash.myprofile.user_msisdn.equals("null") && !Splash.myprofile.user_msisdn.equals("") && Splash.myprofile.user_msisdn != null) {
                    // Connectivity is checked with MainActivity's static context; without a
                    // connection the NoInternet screen opens with a slide animation instead.
                    boolean internetConnection = (new Utililty(MainActivity.mainActivitycontext)).isNetworkConnected();
                    if (internetConnection) {
                        username = textname.getText().toString().trim();
                        userlocation = textlocation.getText().toString().trim();
                        useremail = textEmail.getText().toString().trim();
                        usermsisdn = Splash.myprofile.user_msisdn;
                        userdob = textdob.getText().toString().trim();

                        // These overwrite the picker values with the labels on screen, so the
                        // request carries whatever text the TextViews hold, whether it came from a
                        // picker or from the loaded profile.
                        _salaryString = _tvSalary.getText().toString();
                        _sexString = _tvSex.getText().toString();
                        _maritalString = _tvMaritalStatus.getText().toString();
                        _professionString = _tvProfession.getText().toString();
                        _cityString = _tvCity.getText().toString();

                        // Converts the displayed dd-MMM-yyyy back to yyyy-MM-dd for storage and
                        // the server. An empty DOB fails to parse, the exception is printed, and
                        // userdob stays empty, which then triggers message 8 below.
                        DateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        Date date = null;
                        try {
                            userdob.toString();
                            date = newFormat.parse(userdob.toString());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  // This line converts the given date into yyyy-MM-dd format
                            userdob = formatter.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    // A null result means the email failed matchEmail's checks. An empty field
                    // also gives null, so an email is needed before anything is sent.
                    final String mailId = matchEmail();
                    if(mailId == null){
                        ShowMessageToUser("Please enter a valid email address");
                    }else {
                        // If any of DOB, gender, city, profession, income or marital status is
                        // empty, the update-profile popup is shown through the handler and nothing
                        // is sent.
                        if (userdob.equals("") || _sexString.equals("") || _cityString.equals("") || _professionString.equals("") || _salaryString.equals("") || _maritalString.equals(""))
                            sendMessageToActivity(8);
                        else
                            new update_user_profile().execute();
                        }
                    } else {
                        Intent i = new Intent(Myprofile.this, NoInternet.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }
            }
        });
            // Runs last, so the signup prompt appears over the fully bound screen when no number
            // is registered.
            showPopUpRegisterUser();
    }

    //:::::::::::::::::::::::::Googgle Analytics:::::::::::::::::::::
    private void runTracker() {

        // Sends one screen-view hit for this page on the application's app tracker each time the
        // activity is created.
        Tracker t = ((AnalyticsSampleApp)this.getApplication()).getTracker(
                AnalyticsSampleApp.TrackerName.APP_TRACKER);
        t.setScreenName("Profile Page");
        t.send(new HitBuilders.AppViewBuilder().build());

    }

    //---------------------------------------------------------
    private void showPopUpRegisterUser() {
        // Opens the phone-number signup dialog when the profile's number is null, empty or the
        // text "null".
        if (Splash.myprofile.user_msisdn == null || Splash.myprofile.user_msisdn.equals("") || Splash.myprofile.user_msisdn.equals("null"))
            SignupDialog();
    }
    //--------GOOGLE API-------------------------------
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    /**
     * Managed-dialog factory. DATE_DIALOG_ID yields a holo-light date picker seeded from mYear,
     * mMonth and mDay that reports to mDateSetListener; any other id gets null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this , AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    // updates the date we display in the TextView
      private  void updateDisplay(){

        // Picker months are zero-based, hence the +1. Month and day are not zero-padded, so month
        // index 4 gives "-5-". The yyyy-MM-dd parser still accepts this because pattern letter
        // counts are ignored when parsing numbers.
        int m = mMonth + 1;
        String date1=mYear+"-"+m+"-"+mDay;
        new StringBuilder().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append("");
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = (Date)formatter.parse(date1.toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Display format is day, short month name and year, the same format the submit handler
        // parses back.
        SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
         String finalString = newFormat.format( date );
        textdob.setText(finalString);
    }

       /**
        * Date shown in the picker: today after onCreate, then the last accepted pick.
        */
       private int mDay;
        private int mMonth;
        private int mYear;

        private DatePickerDialog.OnDateSetListener mDateSetListener =
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Date.getYear counts from 1900, so yy + 1900 is the current year. Only a
                        // year strictly before it is accepted. Any date in the current year or
                        // later shows the invalid-DOB popup and keeps the previous values.
                        Date d = new Date();
                        int yy = d.getYear();
                        if (year < (yy + 1900)) {

                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            updateDisplay();
                        } else {
                            dateDailogToUser(getResources().getString(R.string.popup_valid_dob));
                        }
                    }
                };

    /**
     * Phone signup dialog. The country-code box is prefilled from the stored ISD code, and the
     * number field's length is limited by the country ISO code. The number must match the stored
     * country regex before an OTP is requested.
     */
    public void SignupDialog() {
        final Dialog dialog1;
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_signup);
        dialog1.setTitle("");

        RelativeLayout Signupbutton = (RelativeLayout) dialog1
                .findViewById(R.id.Signupbutton);
        RelativeLayout closebutton = (RelativeLayout) dialog1
                .findViewById(R.id.closebutton);

        TextView title_text = (TextView) dialog1
                .findViewById(R.id.title_text);
        TextView submit_text = (TextView) dialog1.findViewById(R.id.submit_text);
        View title_line = dialog1.findViewById(R.id.title_line_view);

        title_text.setTextColor(color);
        title_text.setTypeface(MainActivity.tf);
        submit_text.setTypeface(MainActivity.tf);
        title_line.setBackgroundColor(color);
        Signupbutton.setBackgroundColor(color);

        final EditText countrycode = (EditText) dialog1
                .findViewById(R.id.countrycode);

        final EditText phonenumbertext = (EditText) dialog1
                .findViewById(R.id.phonenumbertext);

        phonenumbertext.setFilters(Constant.getNumberFieldLength(PermanentStore.getInstance().get_CountryISO()));
        countrycode.setText("+" + PermanentStore.getInstance().get_CountryISD());

        // The dialog is dismissed first, so every outcome (empty number, bad number, no network,
        // success) closes it; errors show a message popup instead of reopening it.
        Signupbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Utililty.hideSoftKeyboard(Myprofile.this);

                boolean internetConnection = (new Utililty(MainActivity.mainActivitycontext)).isNetworkConnected();
                if (internetConnection) {
                    if (phonenumbertext.length() > 0) {

                        String mobileno = phonenumbertext.getText().toString();
                        String regexStr = PermanentStore.getInstance().get_CountryRegex();
                        if (mobileno.matches(regexStr)) {
                            mobile_no = mobileno;
                            // Worker thread that asks the server to send the OTP for the number.
                            // It then polls the inbox up to 15 times at 3-second intervals, about
                            // 45 seconds. A match posts message 1 to confirm automatically;
                            // otherwise it posts 3 to hide the progress dialog and 10 to ask the
                            // user to type the code.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        otpnumber = genrate_random();
                                        ServerInterface.getOtp(mobile_no, otpnumber, MainActivity.mainActivitycontext);
                                        boolean checkotp = false;

                                        // poll the SMS inbox for the OTP message
                                        for (int jj = 0; jj < 15; jj++) {
                                            // Sleeping before each check gives the SMS time to
                                            // arrive after the server request.
                                            Thread.sleep(3000);
                                            checkotp = getSmsDetails();
                                            if (checkotp == true) {
                                                sendMessageToActivity(1);
                                                break;
                                            }
                                        }
                                        if (checkotp == false) {
                                            sendMessageToActivity(3);
                                            sendMessageToActivity(10);
                                        }
                                        // End the runnable thread
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            };
                            // The progress dialog is queued on the handler before the thread
                            // starts, so it is handled ahead of any result message the thread
                            // posts.
                            sendMessageToActivity(2);
                            thread.start();

                        } else {
                            ShowMessageToUser(getResources().getString(R.string.popup_enter_valid_number));
                        }
                    } else {

                        Utililty.hideSoftKeyboard(Myprofile.this);
                        ShowMessageToUser(getResources().getString(R.string.popup_enter_number_toregs));

                    }
                } else {
                    Intent i = new Intent(Myprofile.this, NoInternet.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
            }
        });

        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing only hides the keyboard and the dialog; the profile fields stay locked
                // until a number is registered.
                Utililty.hideSoftKeyboard(Myprofile.this);
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    //============================================================
    public boolean getSmsDetails() {
        // Queries the SMS inbox through the content provider and returns true when the first
        // message whose sender contains the fixed marker also contains otpnumber in its body.
        // Reading the inbox needs the SMS read permission. Any failure is logged and reads as
        // false.
        boolean checkotp = false;
        Cursor cursor = null;
        boolean bisgraceful = false;
        try {
            ContentResolver cr = getContentResolver();
            cursor = cr.query(Uri.parse("content://sms/inbox"), null, null, null, null);
            if (cursor == null) return false;
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {

                do {
                    // The sender is read by column position while the body is looked up by name,
                    // so this relies on the provider's column order.
                    String address = cursor.getString(2);
                    String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));

                    // Only the first row from that sender is examined, because the loop breaks
                    // there whether or not its body holds the code.
                    if (!address.contains("CASHON")) ;
                    else {
                        if (body.contains(otpnumber)) checkotp = true;
                        break;
                    }
                }
                while (cursor.moveToNext());
                // Marks that the loop finished and the cursor is closed here. For an empty inbox
                // or an exception, the flag stays false and the cursor is closed in the block
                // below.
                bisgraceful = true;

                cursor.close();
            }
        } catch (Exception e) {
            Log.d("SignUP", "exception in getSmsDetails " + e.getMessage());
        }

        if (bisgraceful == false) {
            try {
                cursor.close();
            } catch (Exception e) {
                Log.d("SignUP", "exception in cursor close " + e.getMessage());
            }

        }
        return checkotp;
    }

    //============================================================

    public static String genrate_random() {
        // Builds four decimal digits, each 0-9 from SecureRandom, joined as text, so leading zeros
        // are kept: digits 0,4,2,7 give "0427". Otp_confirm_Dialog compares as ints, so typing
        // "0427" or "427" both match 427.
        String rand4Digt = null;
        for (int i = 0; i <= 3; i++) {
            SecureRandom r = new SecureRandom();
            int k = r.nextInt(10);
            String ran = Integer.toString(k);

            if (rand4Digt == null)// null because it isn't initialized
            {
                rand4Digt = ran;
            } else {
                rand4Digt += ran;
            }
        }
        return rand4Digt;
    }

    //=============================================================


    public Handler updateHandler = new Handler() {
        // The handler is created while the activity object is constructed on the main thread, so
        // these cases run on the UI thread even when the polling thread posts them.
        @Override
        public void handleMessage(Message msg) {

            // Codes: 1 confirm number, 2 show progress, 3 hide progress, 4 and 5 try-later popup,
            // 8 missing fields, 9 profile unchanged, 10 manual OTP entry, 11 start Google sign-in.
            // Other codes are ignored.
            switch (msg.what) {
                case 1:
                    new OtpConferm_asyn().execute();
                    break;
                case 2:
                    // Reuses an existing progress dialog when one is set. Turning off
                    // cancel-on-outside-touch keeps it up while the OTP request runs.
                    if (waitDialog == null) waitDialog = new ProgressDialog(Myprofile.this);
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

                case 8:
                    ShowMessageToUser(getResources().getString(R.string.popup_update_profile));
                    break;
                case 9:
                    ShowMessageToUser(getResources().getString(R.string.popup_profile_already_saved));


                    break;
                case 10:
                    Otp_confirm_Dialog();
                    break;
                case 11:
                    signInWithGplus();
                    break;

                 default:
                   break;
            }
        }
    };

    public void sendMessageToActivity(int msg) {/*--- to send message to the handler, e.g: to display a popup --*/
        // Wraps the code in a Message and queues it on updateHandler. It can be called from any
        // thread, because the handler delivers on the main thread.
        Message m = new Message();
        m.what = msg;
        updateHandler.sendMessage(m);
    }
    public void dateDailogToUser(final String msg) {
        // The text "SUBS_STATUS_RSP" is never shown; both message helpers and endprog return early
        // on it.
        if (msg.equals("SUBS_STATUS_RSP")) return;


        // Builds a new dialog only when none is showing, so repeated invalid picks while the popup
        // is up do not stack dialogs.
        if(dialog1 == null || !dialog1.isShowing()){
            int color;
            color=Color.parseColor(PermanentStore.getInstance().getColorChange_value());
            //-----------------------------------
            dialog1 = new Dialog(this);
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog1.setContentView(R.layout.dialog_profile_page);
            dialog1.setCanceledOnTouchOutside(false);
            RelativeLayout rlOk =(RelativeLayout)dialog1.findViewById(R.id.rlOkProfile);
            TextView textView =(TextView) dialog1.findViewById(R.id.message2Profile);
            textView.setTypeface(tf);
            View v = dialog1.findViewById(R.id.vLineProfile);
            TextView titalMessage = (TextView) dialog1.findViewById(R.id.tvMessageProfile);
            titalMessage.setTypeface(tf);
            rlOk.setBackgroundColor(color);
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
        }

    }
    // To show the info to the user
    public void ShowMessageToUser(final String msg) {
        // Unlike dateDailogToUser, this creates a fresh dialog on every call, so several popups
        // can stack. Any exception while building the dialog is printed and the message is
        // dropped.
        if(msg.equals("SUBS_STATUS_RSP") ) return;

        try{
            tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/roboto_regular.ttf");
            String colorValue = PermanentStore.getInstance().getColorChange_value();
            final int color = Color.parseColor(colorValue);

            if(this != null){
                final Dialog dialog1 = new Dialog(Myprofile.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_profile_page);
                dialog1.setCanceledOnTouchOutside(false);
                RelativeLayout rlOk = (RelativeLayout)dialog1.findViewById(R.id.rlOkProfile);
                TextView textView = (TextView) dialog1.findViewById(R.id.message2Profile);
                textView.setTypeface(tf);
                View v = dialog1.findViewById(R.id.vLineProfile);
                TextView titalMessage = (TextView) dialog1.findViewById(R.id.tvMessageProfile);
                titalMessage.setTypeface(tf);

                rlOk.setBackgroundColor(color);
                titalMessage.setTextColor(color);
                v.setBackgroundColor(color);

                textView.setText(msg);
                dialog1.show();
                rlOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog1.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }



        }catch (Exception e){
            e.printStackTrace();

        }


    }



    public void endprog(final String msg) {
        if (msg.equals("SUBS_STATUS_RSP")) return;


        // OK dismisses the dialog, finishes the activity and then ends the whole process with
        // System.exit(0), not just this screen.
        AlertDialog.Builder builder1 = new AlertDialog.Builder(Myprofile.this);
        builder1.setTitle("Message");
        builder1.setMessage(msg);
        builder1.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                        System.exit(0);
                    }
                });

        builder1.show();
    }

    public void getViewIds() {
        // Looks up the picker rows and their labels. The DOB row is the view with id r1, and the
        // city label is bound separately in onCreate.
        _rlDob = (RelativeLayout)findViewById(R.id.r1);
        _rlSex = (RelativeLayout)findViewById(R.id.rlSex);
        _rlProfession = (RelativeLayout)findViewById(R.id.rlProfession);
        _rlSalary = (RelativeLayout)findViewById(R.id.rlSalary);
        _rlCity = (RelativeLayout)findViewById(R.id.rlCity);
        _rlMaritalStatus = (RelativeLayout)findViewById(R.id.rlMaritalStatus);
        _tvSex = (TextView)findViewById(R.id.tvSex);
        _tvProfession = (TextView)findViewById(R.id.tvProfession);
        _tvSalary = (TextView)findViewById(R.id.tvSalary);
        _tvMaritalStatus = (TextView)findViewById(R.id.tvMaritalStatus);

    }

    /**
     * Shows the localized gender labels in a list dialog. A tap stores sexArr[position] as the
     * canonical value and shows the tapped label, relying on R.array.sex following sexArr's order.
     */
    public void sexDetail(View v) {
        try {
            String[] sexList = getResources().getStringArray(R.array.sex);
            final ArrayAdapter adapter;

            final Dialog alertDialog1 = new Dialog(Myprofile.this);
            alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog1.setContentView(R.layout.sex_status_list);

            TextView languageSettingTv = (TextView) alertDialog1.findViewById(R.id.language_title);
            View languageSettingView = alertDialog1.findViewById(R.id.language_view);

            String colorValue = PermanentStore.getInstance().getColorChange_value();
            int color = Color.parseColor(colorValue);

            languageSettingTv.setTypeface(tf);
            languageSettingView.setBackgroundColor(color);
            languageSettingTv.setTextColor(color);
            final ListView languageSettingList = (ListView) alertDialog1.findViewById(R.id.language_lv);

            // The adapter uses MainActivity's static context and the spinnertext row layout, as
            // the other pickers do.
            adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, sexList);
            languageSettingList.setAdapter(adapter);

            alertDialog1.show();

            languageSettingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    String aa = languageSettingList.getAdapter().getItem(position).toString();

                    _sexString = sexArr[position];
                    _updatedSexInSameLang = languageSettingList.getAdapter().getItem(position).toString();
                    _tvSex.setText(_updatedSexInSameLang);
                    alertDialog1.dismiss();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Income picker. A tap stores the canonical salaryArr entry for the tapped position and shows
     * the localized label from R.array.salarylist.
     */
    public void salaryDetail(View v) {
        String[] salarylist = getResources().getStringArray(R.array.salarylist);
        final ArrayAdapter adapter;

        final Dialog alertDialog1 = new Dialog(Myprofile.this);
        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog1.setContentView(R.layout.salary_list_adapter);

        TextView salarytv = (TextView) alertDialog1.findViewById(R.id.language_title);
        View salaryview = alertDialog1.findViewById(R.id.language_view);

        String colorValue = PermanentStore.getInstance().getColorChange_value();
        int color = Color.parseColor(colorValue);

        salarytv.setTypeface(tf);
        salaryview.setBackgroundColor(color);
        salarytv.setTextColor(color);
        final ListView salaryList = (ListView) alertDialog1.findViewById(R.id.language_lv);

        adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, salarylist);
        salaryList.setAdapter(adapter);

        alertDialog1.show();
        salaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String aa = salaryList.getAdapter().getItem(position).toString();
                // The tapped position indexes salaryArr, so the resource list must not be longer
                // than it.
                _salaryString = salaryArr[position];
                _updatedSalaryInSameLang = salaryList.getAdapter().getItem(position).toString();
                _tvSalary.setText(_updatedSalaryInSameLang);
                alertDialog1.dismiss();
            }
        });
    }


    /**
     * City picker over the names loaded from the CityList file, with a search box. Choosing a name
     * only sets _tvCity, which submit then reads into _cityString.
     */
    public void cityDetail(View v) {
        /* get the city list read from file */
        String[] citylist = new String[0];
        if(returnCityList != null)
            citylist = returnCityList
                    .toArray(new String[returnCityList.size()]);

        final ArrayAdapter adapter;

        final Dialog alertDialog1 = new Dialog(Myprofile.this);
        alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog1.setContentView(R.layout.city_list);

        final AutoCompleteTextView citytv = (AutoCompleteTextView) alertDialog1.findViewById(R.id.city_title);
        View cityview = alertDialog1.findViewById(R.id.city_view);

        String colorValue = PermanentStore.getInstance().getColorChange_value();
        int color = Color.parseColor(colorValue);

        citytv.setTypeface(tf);
        cityview.setBackgroundColor(color);
        citytv.setTextColor(color);

        final ListView cityList = (ListView) alertDialog1.findViewById(R.id.city_lv);

        adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, citylist);
        cityList.setAdapter(adapter);
        // The search box and the list share one adapter, so the filter the AutoCompleteTextView
        // applies as the user types also narrows the list. afterTextChanged rebinds the list and
        // hides the dropdown, so matches appear only in the list.
        citytv.setAdapter(adapter);
        citytv.addTextChangedListener(new TextWatcher(){
            public void afterTextChanged(Editable s) {
                cityList.setAdapter(citytv.getAdapter());
                citytv.dismissDropDown();
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after){
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count){
            }
        });
        alertDialog1.show();
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The item comes from the adapter, so after filtering the position maps to the
                // filtered name rather than to returnCityList.
                String aa = cityList.getAdapter().getItem(position).toString();
                _tvCity.setText(aa);
                alertDialog1.dismiss();
            }
        });
    }

    /**
     * Marital-status picker. A tap stores maritalArr[position] as the canonical value and shows
     * the localized label.
     */
    public void maritaStatusDetail(View v) {
        String[] maritalstatus = getResources().getStringArray(R.array.maritalstatus);
        final ArrayAdapter adapter;

        final Dialog dialog1 = new Dialog(Myprofile.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.marital_status_adapter);

        TextView maritaStatusTv = (TextView) dialog1.findViewById(R.id.language_title);
        View maritaStatusView = dialog1.findViewById(R.id.language_view);

        String colorValue = PermanentStore.getInstance().getColorChange_value();
        int color = Color.parseColor(colorValue);

        maritaStatusTv.setTypeface(tf);
        maritaStatusView.setBackgroundColor(color);
        maritaStatusTv.setTextColor(color);
        final ListView maritaStatusList = (ListView) dialog1.findViewById(R.id.language_lv);

        adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, maritalstatus);
        maritaStatusList.setAdapter(adapter);

        dialog1.show();
        maritaStatusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                _maritalString = maritalArr[position];
                String aa = maritaStatusList.getAdapter().getItem(position).toString();

                _updatedMaritulStatusInSameLang = maritaStatusList.getAdapter().getItem(position).toString();
                _tvMaritalStatus.setText(_updatedMaritulStatusInSameLang);
                dialog1.dismiss();
            }
        });
    }

    /**
     * Profession picker. A tap stores professionArr[position] as the canonical value and shows the
     * localized label; R.array.profession must follow professionArr's order.
     */
    public void professionDetail(View v) {
        String[] profession = getResources().getStringArray(R.array.profession);
        final ArrayAdapter adapter;

        final Dialog dialog1 = new Dialog(Myprofile.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.profession_status_adapter);

        TextView professionStatusTv = (TextView) dialog1.findViewById(R.id.language_title);
        View professionStatusView = dialog1.findViewById(R.id.language_view);

        String colorValue = PermanentStore.getInstance().getColorChange_value();
        int color = Color.parseColor(colorValue);

        professionStatusTv.setTypeface(tf);
        professionStatusView.setBackgroundColor(color);
        professionStatusTv.setTextColor(color);
        final ListView professionStatusList = (ListView) dialog1.findViewById(R.id.language_lv);

        adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext, profession);
        professionStatusList.setAdapter(adapter);

        dialog1.show();
        professionStatusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                _professionString = professionArr[position];
                String aa = professionStatusList.getAdapter().getItem(position).toString();

                _updatedProfessionInSameLang = professionStatusList.getAdapter().getItem(position).toString();
                _tvProfession.setText(_updatedProfessionInSameLang);
                dialog1.dismiss();
            }
        });
    }

    /**
     * Saves the edited profile. When email, DOB and the five picker values all equal the stored
     * profile, the server call is skipped. Otherwise all fields are sent, and on an "OK" reply the
     * local row is rewritten and Splash.myprofile is reloaded. It reads the fields the submit
     * handler set just before execute.
     */
    private class update_user_profile extends AsyncTask<Void, Void, Void> {
        /**
         * Its own progress dialog, separate from the activity's waitDialog used during OTP signup.
         */
        private ProgressDialog waitDialog = new ProgressDialog(Myprofile.this);
        @Override
        protected void onPreExecute() {

            waitDialog.setMessage(getResources().getString(R.string.please_wait));
            waitDialog.show();
            waitDialog.setCanceledOnTouchOutside(false);

        }


        protected Void doInBackground(Void... arg0) {
            responseprofile = "";
            if(Splash.myprofile.user_email.equals(useremail) && Splash.myprofile.user_dob.equals(userdob) && Splash.myprofile.user_income.equals(_salaryString) && Splash.myprofile.user_gender.equals(_sexString) && Splash.myprofile.m_status.equals(_maritalString) && Splash.myprofile.profession.equals(_professionString) && Splash.myprofile.user_city.equals(_cityString)) {
                responseprofile = "same";
            } else {
                responseprofile = ServerInterface.setuserProfileOnServer(username, userdob, userlocation, _salaryString, useremail, _sexString, usermsisdn, _maritalString, _professionString, _cityString);
            }
            // Only an exact "OK" reply updates the database. The user id and wallet are carried
            // over from the current profile.
            if (responseprofile.equals("OK")) {
                DatabaseAdapter.getInstnace().InsertProfileDetails(Splash.myprofile.user_id, username, userdob, userlocation, _salaryString, useremail, _sexString, usermsisdn, Splash.myprofile.user_wallet, _maritalString, _professionString, _cityString);
                Splash.myprofile = DatabaseAdapter.getInstnace().Getprofile();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try{
                // The outcome is reported only while the progress dialog is still showing. "OK"
                // shows the saved popup, "same" posts message 9, and anything else shows the
                // try-later popup.
                if (waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    if (responseprofile.equals("OK")) {
                        bEndThisActivity = true;
                        ShowMessageToUser(getResources().getString(R.string.popup_profile_successfully_save));

                    } else if (responseprofile.equals("same")) {
                        bEndThisActivity = true;
                        sendMessageToActivity(9);
                    } else {
                        ShowMessageToUser(getResources().getString(R.string.popup_try_latter));
                    }
                }
            }catch (Exception e){
                // Any exception while reporting shows a toast and closes the progress dialog.
                Toast.makeText(Myprofile.this, "Error....", Toast.LENGTH_LONG).show();
                waitDialog.dismiss();
            }
        }
    }

    //=====
    private class OtpConferm_asyn extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... arg0) {
            // Posts the verified number with the user id on a background thread; the server reply
            // is not read.
            ServerInterface.postNumberOnServer(Splash.myprofile.user_id, mobile_no);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stores the number locally with the current profile values, updates the shared
            // profile and the phone labels on this screen and on Mainpage, unlocks every picker
            // and the submit button, then hides the progress dialog with message 3.
            DatabaseAdapter.getInstnace().InsertProfileDetails(Splash.myprofile.user_id,Splash.myprofile.user_name,Splash.myprofile.user_dob,Splash.myprofile.user_location,Splash.myprofile.user_income,Splash.myprofile.user_email, Splash.myprofile.user_gender,mobile_no,Splash.myprofile.user_wallet,Splash.myprofile.m_status,Splash.myprofile.profession, _cityString);
            Splash.myprofile.user_msisdn=mobile_no;
            _phoneNo.setText(Splash.myprofile.user_msisdn);
            Mainpage._phoneNo.setText("Mobile : "+Splash.myprofile.user_msisdn);
            calenderopen.setClickable(true);
            _rlDob.setClickable(true);
            _rlProfession.setClickable(true);
            _rlSex.setClickable(true);
            _rlSalary.setClickable(true);
            _rlCity.setClickable(true);
            _rlMaritalStatus.setClickable(true);
            updateprofile.setClickable(true);
            sendMessageToActivity(3);
        }
    }

    //=============================
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;

    /**
     * A flag indicating that a PendingIntent is in progress and prevents us
     * from starting further intents.
     */
    private boolean mIntentInProgress;

    /**
     * Set when Google sign-in starts, and cleared when the resolution activity returns anything
     * but RESULT_OK.
     */
    private boolean mSignInClicked;

    /**
     * Connection result whose resolution resolveSignInError launches.
     */
    private ConnectionResult mConnectionResult;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse slide animation after the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects the Google client when the screen is no longer visible; a later sign-in
        // reconnects it through onActivityResult.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Manual OTP entry, shown when polling found no SMS. The input and otpnumber are both parsed
     * as ints and compared. A match posts message 1, the same path as automatic detection;
     * non-numeric input is caught and shows the invalid-OTP popup.
     */
    public void Otp_confirm_Dialog() {
        final Dialog dialog1;
        dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.custom_otp);
        dialog1.setTitle("");

        RelativeLayout Signupbutton = (RelativeLayout) dialog1
                .findViewById(R.id.Signupbutton);
        RelativeLayout closebutton = (RelativeLayout) dialog1
                .findViewById(R.id.closebutton);

        TextView title_text = (TextView) dialog1
                .findViewById(R.id.title_text);
        TextView submit_text = (TextView) dialog1.findViewById(R.id.submit_text);
        View title_line = dialog1.findViewById(R.id.title_line_view);

        title_text.setTextColor(color);
        title_text.setTypeface(MainActivity.tf);
        submit_text.setTypeface(MainActivity.tf);
        title_line.setBackgroundColor(color);
        Signupbutton.setBackgroundColor(color);

        final EditText otpnumbertext = (EditText) dialog1
                .findViewById(R.id.otpnumbertext);

        Signupbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the check, so a wrong code closes it and this
                // dialog offers no retry.
                dialog1.dismiss();

                if (otpnumbertext.length() > 0) {
                    try {
                        int userotp = Integer.parseInt(otpnumbertext.getText().toString());
                        int actualotp = Integer.parseInt(otpnumber);
                        if (actualotp == userotp)
                            sendMessageToActivity(1);
                        else
                            ShowMessageToUser("Please enter valid otp number");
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

                Utililty.hideSoftKeyboard(Myprofile.this);
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    private void updateUI() {

    }

    //-------------------------------------------------------------------------------
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the sign-in resolution request is handled. A non-OK result clears the clicked flag,
        // the in-progress flag is always cleared, and the client reconnects unless a connection
        // attempt is already running.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mSignInClicked = false;
            }
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private void getProfileInformation() {
        try {
            // Fills the name, email, birthday and gender from the signed-in Plus account. The
            // email is the account name, and the birthday is shown in the form Plus returns it.
            // Any exception is printed.
            if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
                Person currentPerson = Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String personName = currentPerson.getDisplayName();
                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

                if (personName != null) {
                    textname.setText("" + personName);
                }
                if (email != null) {
                    textEmail.setText("" + email);
                }
                String dob = currentPerson.getBirthday();
                if (dob != null) {
                    textdob.setText("" + dob);
                }


                int gender = currentPerson.getGender();
                // The Plus gender code is used directly as an index into the localized gender
                // labels.
                _tvSex.setText(sexList[gender]);
                checkresume=false;

            } else {
                Toast.makeText(getApplicationContext(),
                        "Person information is null", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    private void signInWithGplus() {
        // Reached through handler message 11. The call is ignored while the client is already
        // connecting.
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            checkresume = true;
            resolveSignInError();
        }
    }

    private void signOutFromGplus() {
        // Clears the default account and reconnects, so the next connection runs without a
        // remembered account.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            mGoogleApiClient.connect();
        }
    }

    private void revokeGplusAccess() {
        // Revokes the app's access and reconnects once the revoke result arrives in the callback.
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            Log.e(TAG, "User access revoked!");
                            mGoogleApiClient.connect();
                        }

                    });
        }
    }

    private void resolveSignInError() {
        try {
            // When the stored connection result has a resolution, it is launched for result under
            // RC_SIGN_IN. If sending the intent fails, the in-progress flag is reset and the
            // client reconnects; any other exception is printed.
            if (mConnectionResult.hasResolution()) {
                try {
                    mIntentInProgress = true;
                    mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    mIntentInProgress = false;
                    mGoogleApiClient.connect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------------------------------



    @Override
    public void onResume() {
        super.onResume();
     if (checkresume){
         checkresume=true;
     }
    }

    //==============EMAIL MATCH=============================================
    public String matchEmail(){
        // Returns the email text when it passes the checks, otherwise null. It rejects empty text,
        // text containing a space, text without '@', text that does not split into exactly two
        // parts around '@', and a part after '@' with no '.'. Two '@' signs give three parts and
        // fail. A trailing '@' gives one part, since split drops trailing empty strings, and also
        // fails.
        String emailid = null;
        Boolean err1 = false;
        String useremail = textEmail.getText().toString();

        if((useremail.equals("")) || (textEmail.length() <= 0) || (useremail.contains(" "))){
        }else{
            boolean b = useremail.contains("@");
            if (b == false)
                err1 = true;
            else {
                String[] arr = useremail.split("@");
                if (arr.length == 2) {
                    if (!(arr[1].contains(".")))
                        err1 = true;
                } else
                    err1 = true;
            }
            if (err1 == false) {
                emailid = useremail;

            }
        }
        return emailid;
    }

}
