/*
 * Shows a profile form where the user picks a birth date, sex and city and types an email, then
 * uploads it in the background and stores it on the device. onCreate reads the launch extras and
 * wires up the pickers. The update button checks the inputs and converts the shown birth date from
 * dd-MMM-yyyy to yyyy-MM-dd before starting update_user_profile. That task calls ServerInterface
 * off the UI thread; on an "OK" reply it saves a shared-preferences flag, writes the profile to
 * DatabaseAdapter and reloads Splash.myprofile. Messages are shown in dialogs tinted with the
 * color kept in PermanentStore.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Utililty;
import com.quareto.cashon.service.ServerInterface;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class SkippableProfileActivityDialog extends Activity {

    private Typeface tf;
    private Typeface tfbold;
    TextView _tvCity;
    private String operator;
    private String mobile;
    /**
     * amt, mobile, operator and RechargeAmount are filled only when the "showsSkip" extra is "no",
     * and are passed on after a successful save; otherwise they keep these defaults.
     */
    private int amt = 0;
    private String RechargeAmount = "";
    EditText textEmail;
    public String responseprofile;
    private String useremail, usermsisdn, userdob;
    private String _sexString;
    private String _cityString;

    String showSkip = null;
    /**
     * Holds the city names read from the "CityList" file in onCreate; it stays null when that read
     * fails, and cityDetail then shows an empty list.
     */
    private List<String> returnCityList = null;
    /**
     * Maps message codes to dialogs: 4 and 5 show popup_try_latter, 8 shows popup_update_profile
     * and 9 shows popup_profile_already_saved; any other code is ignored. It is created with the
     * activity, so handleMessage runs on the main thread.
     */
    public Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int event = msg.what;
            switch (event) {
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
                default:
                    break;
            }
        }
    };
    boolean bEndThisActivity = false;
    TextView textdob;
    /**
     * Kept as a field so dateDailogToUser can check whether its dialog is still showing before
     * building another.
     */
    Dialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.myprofile_layout);
        // getting bundle data from previous activity

        Bundle b = getIntent().getExtras();
        RelativeLayout _rlDob = (RelativeLayout)findViewById(R.id.r1);
        RelativeLayout _rlSex = (RelativeLayout)findViewById(R.id.rlSex);
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.rlCity);
        RelativeLayout updateprofile = (RelativeLayout)findViewById(R.id.updateprofile);
        RelativeLayout skipprofile = (RelativeLayout)findViewById(R.id.skipprofile);

        // "showsSkip" sets the mode. "yes" shows the skip button, which only finishes the
        // activity. "no" stores the recharge details that onPostExecute hands on after a save.
        // With no extras or any other value, the skip button keeps its layout visibility and no
        // recharge step follows a save.
        if(b!=null)
        {
            showSkip = b.getString("showsSkip");
            if(showSkip!=null && showSkip.equalsIgnoreCase("yes")) {
                skipprofile.setVisibility(View.VISIBLE);
            }else if(showSkip!=null && showSkip.equalsIgnoreCase("no")){
                amt = b.getInt("amt");
                mobile= b.getString("mobile");
                operator = b.getString("operator");
                RechargeAmount= b.getString("recharge_amount");
            }
        }
        // getting city list and converting it into String array
        try {
            FileInputStream fis = openFileInput("CityList");
            ObjectInputStream ois = new ObjectInputStream(fis);
            JSONArray jsonArray = new JSONArray((String) ois.readObject());
            returnCityList = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {

                returnCityList.add(jsonArray.getString(i));
            }

            ois.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView _tvCompleteProfile = (TextView) findViewById(R.id.tvCompleteProfile);
        final TextView _tvSex = (TextView) findViewById(R.id.tvSex);
        _tvCity = (TextView) findViewById(R.id.tvCity);
        textdob = (TextView) findViewById(R.id.textdob);
        textEmail =(EditText)findViewById(R.id.textEmail1);

        // roboto fonts

        tfbold = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/roboto__bold.ttf");
        tf = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/roboto_regular.ttf");
        _tvCompleteProfile.setTypeface(tfbold);

        skipprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _rlDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
        _rlSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the R.array.sex entries in a plain dialog, and a tap copies the chosen
                // entry into _tvSex for the upload. An exception, including one from parsing the
                // stored color, is only printed and no dialog appears.
                try {

                    // opening our custom dialog

                    final String[] sexList = getResources().getStringArray(R.array.sex);
                    final Dialog alertDialog1 = new Dialog(SkippableProfileActivityDialog.this);
                    alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog1.setContentView(R.layout.sex_status_list);
                    String colorValue = PermanentStore.getInstance().getColorChange_value();
                    int color = Color.parseColor(colorValue);

                    // title should get color from previously saved in permanent
                    // store

                    final ListView languageSettingList = (ListView) alertDialog1.findViewById(R.id.language_lv);
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext,
                            R.layout.spinnertext, sexList);
                    languageSettingList.setAdapter(adapter);
                    alertDialog1.show();

                    languageSettingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                            final String selectedFromList = (languageSettingList.getAdapter().getItem(position)).toString();

                            String _updatedSexInSameLang = sexList[position];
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
        });

        updateprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When no msisdn is stored (null, the text "null" or empty), the tap is ignored
                // and no message is shown.
                if (Splash.myprofile.user_msisdn != null && !Splash.myprofile.user_msisdn.equals("null")
                        && !Splash.myprofile.user_msisdn.equals("")) {

                    Utililty network = new Utililty(SkippableProfileActivityDialog.this);

                    if (network.isNetworkConnected()) {

                        useremail = textEmail.getText().toString().trim();

                        usermsisdn = Splash.myprofile.user_msisdn;
                        userdob = textdob.getText().toString().trim();
                        _sexString = _tvSex.getText().toString();
                        _cityString = _tvCity.getText().toString();

                        // If the shown text cannot be parsed, for example because no date has been
                        // picked yet, the exception is printed and userdob keeps the raw text; the
                        // blank check below then catches an empty value.
                        DateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            userdob.toString();
                            Date date = newFormat.parse(userdob.toString());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            userdob = formatter.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Checks run in order: a bad email shows its own message first, then a
                        // blank birth date, sex or city posts code 8, and the upload starts only
                        // when both pass.
                        String mailId = matchEmail();
                        if (mailId == null) {
                            ShowMessageToUser("Please enter a valid email address");
                        } else if (userdob.equals("") || _sexString.equals("") || _cityString.equals("")) {
                            sendMessageToActivity(8);
                        } else {
                            new update_user_profile().execute();
                        }

                    } else {
                        Intent i = new Intent(SkippableProfileActivityDialog.this, NoInternet.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                    }
                }
            }
        });
    }

    // user selecting city

    public void cityDetail(View v) {

        // Copies the city list into an array for the adapter; a null list gives an empty dialog.
        // The View argument is not used.
        String[] citylist = {};
        if (returnCityList != null)
            citylist = returnCityList.toArray(new String[returnCityList.size()]);

        final Dialog alertDialog1 = new Dialog(SkippableProfileActivityDialog.this);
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

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.mainActivitycontext, R.layout.spinnertext,
                citylist);

        cityList.setAdapter(adapter);

        // The same adapter backs both the list and the autocomplete field, so the filtering the
        // field applies while the user types also narrows the list.
        citytv.setAdapter(adapter);

        citytv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // After each edit the list is bound again to the filtered adapter to refresh it,
                // and the drop-down is closed so matches appear only in the list.
                cityList.setAdapter(citytv.getAdapter());
                citytv.dismissDropDown();
            }
        });

        alertDialog1.show();
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // Reads the name from the adapter, not from citylist, because after filtering a
                // position counts the filtered items: position 0 after typing a prefix is the
                // first matching city, not citylist[0].
                String aa = (cityList.getAdapter().getItem(position)).toString();
                _tvCity.setText(aa);
                alertDialog1.dismiss();
            }
        });
    }

    // sending handler messages to the dialog

    public void sendMessageToActivity(int msg) {
        // Posts the code to updateHandler, so handleMessage picks the dialog on the main thread.
        android.os.Message m = new android.os.Message();
        m.what = msg;
        updateHandler.sendMessage(m);
    }

    // this function is to show message in dialog view from handlerMessage.

    public void ShowMessageToUser(String msg) {
        // The literal "SUBS_STATUS_RSP" shows nothing. Each call builds a new dialog, so repeated
        // calls stack dialogs, and each one closes only through its OK area, not by touching
        // outside.
        if (!msg.equals("SUBS_STATUS_RSP")) {
            try {
                String colorValue = PermanentStore.getInstance().getColorChange_value();
                int color = Color.parseColor(colorValue);
                if (this != null) {
                    final Dialog dialog1 = new Dialog(SkippableProfileActivityDialog.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog1.setContentView(R.layout.dialog_profile_page);
                    dialog1.setCanceledOnTouchOutside(false);
                    RelativeLayout rlOk = (RelativeLayout) dialog1.findViewById(R.id.rlOkProfile);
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String matchEmail() {
        String emailid = null;
        Boolean err1 = false;
        String useremail = textEmail.getText().toString();
        if (useremail.equals("") || textEmail.length() <= 0 || useremail.contains(" ")) {
            err1 = true;
        } else {
            boolean b = useremail.contains("@");
            if (b) {
                String[] arr = useremail.split("@");
                if (arr.length == 2) {
                    if (!arr[1].contains(".")) {
                        err1 = true;
                    }
                } else {
                    err1 = true;
                }
            } else {
                err1 = true;
            }
        }

        if (!err1) {
            emailid = useremail;
        }
        return emailid;
    }

    /**
     * Works like ShowMessageToUser but reuses the dialog1 field and does nothing while that dialog
     * is showing, so repeated invalid picks open only one message.
     */
    public void dateDailogToUser(String msg) {
        if (!msg.equals("SUBS_STATUS_RSP")) {

            if (dialog1 == null || !dialog1.isShowing()) {
                String colorValue = PermanentStore.getInstance().getColorChange_value();
                int color = Color.parseColor(colorValue);
                dialog1 = new Dialog(SkippableProfileActivityDialog.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog1.setContentView(R.layout.dialog_profile_page);
                dialog1.setCanceledOnTouchOutside(false);
                RelativeLayout rlOk = (RelativeLayout) dialog1.findViewById(R.id.rlOkProfile);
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
                        dialog1.dismiss();
                    }
                });
            }
        }
    }

    // this function and its content is to get actual date picker from
    // android.app button click events

    static final int DATE_DIALOG_ID = 0;
    /**
     * Date.getYear counts from 1900, so yy + 1900 is the current year, and a pick in the current
     * year or later shows popup_valid_dob. Otherwise the 0-based picker month is shifted by one
     * (March arrives as 2 and becomes 3). The parts are parsed with yyyy-MM-dd and shown as
     * dd-MMM-yyyy, so in an English locale day 5 of March shows as "05-Mar-" followed by the year.
     */
    DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
            Date d = new Date();
            int yy = d.getYear();
            if (mYear >= yy + 1900) {
                dateDailogToUser(getResources().getString(R.string.popup_valid_dob));
            } else {
                String date1 = mYear + "-" + (mMonth + 1) + "-" + mDay;
                String dateForPhp = mYear + "-" + (mMonth + 1) + "-" + mDay + "";
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = formatter.parse(date1.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat newFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String finalString = newFormat.format(date);
                textdob.setText(finalString);
            }
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Opens the picker on today's date; any other id returns null. Under the managed-dialog
        // API the activity keeps this dialog after the first showDialog call and reuses it.
        switch (id) {
            case DATE_DIALOG_ID:
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;

    }

    /**
     * It relies on the userdob, useremail, _sexString, _cityString and usermsisdn fields that the
     * update click sets just before execute. The progress dialog it shows cannot be closed by
     * touching outside.
     */
    private class update_user_profile extends AsyncTask<Void, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(SkippableProfileActivityDialog.this);

        @Override
        protected void onPreExecute() {
            Dialog.setMessage(getResources().getString(R.string.please_wait));
            Dialog.show();
            Dialog.setCanceledOnTouchOutside(false);
        }

        // after onPreExecute, doInBackground is called

        @Override
        protected Void doInBackground(Void... params) {
            // The reply is kept in responseprofile for onPostExecute. Only "OK" stores anything:
            // the ProfUpdate flag, the database row and a new Splash.myprofile, all written here
            // on the worker thread.
            responseprofile = "";

            responseprofile = ServerInterface.setuserProfileOnServer("", userdob, "", "", useremail, _sexString, usermsisdn, "", "",
                    _cityString);

            if (responseprofile.equals("OK")) {

                SharedPreferences prof_update = MainActivity.mainActivitycontext.getSharedPreferences("ProfUpdate",
                        Context.MODE_PRIVATE);
                prof_update.edit().putBoolean("isProfUpdate", true).commit();

                DatabaseAdapter.getInstnace().InsertProfileDetails(userdob, useremail, _sexString, _cityString);
                Splash.myprofile = DatabaseAdapter.getInstnace().Getprofile();
            }
            return null;
        }

        // After executing the code in the thread

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Replies are handled only while the progress dialog is still up. On "OK", a
                // screen opened in recharge mode passes the stored recharge details to
                // Mainpage.redeemPage instead of showing the saved message, and the activity then
                // finishes. "same" posts code 9 and keeps the screen open, any other reply only
                // closes the progress dialog, and an exception shows a toast.
                if (Dialog.isShowing()) {
                    Dialog.dismiss();

                    if (responseprofile.equals("OK")) {
                        bEndThisActivity = true;
                        if(showSkip!=null && showSkip.equalsIgnoreCase("no")) {
                            Mainpage.redeemPage.AlertMessageRecharge(amt,mobile, operator, RechargeAmount);
                        }else {
                            ShowMessageToUser(getResources().getString(R.string.popup_profile_successfully_save));
                        }
                        finish();
                    } else if (responseprofile.equals("same")) {
                        bEndThisActivity = true;
                        sendMessageToActivity(9);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(SkippableProfileActivityDialog.this, "Error....", Toast.LENGTH_LONG).show();
                Dialog.dismiss();
            }
        }
    }
}
