package com.quareto.cashon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.Constant;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ProfileDetail;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.service.GetUserStatusService;
import com.quareto.cashon.service.MyGcmRegistrationService;
import com.quareto.cashon.service.ServerInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher. On the first start it signs the device up with the backend and stores the
 * country settings and the profile row; then it opens MainActivity. It also holds the state the
 * other screens share.
 */
public class Splash extends Activity {

    public static ProfileDetail myprofile;
    public static ArrayList<Appdetails> appdetails;
    public static Context mcontext;
    public static String reg_deviceId = "";
    public static String welcomepoints = "0";
    // allThreeFlag: the next config download fetches config, priority and points in one call
    public static boolean allThreeFlag, installFlow, wlcomePopShowOrNot, referralSmsOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = getApplicationContext();
        allThreeFlag = true;
        PermanentStore.getInstance().setContext(mcontext);
        DatabaseAdapter.getInstnace().initializeDatabase(mcontext);
        // GetUserStatusService stores the user status afresh, and SignUp waits for it
        getSharedPreferences("Signup", MODE_PRIVATE).edit().remove("recordFound").commit();
        startService(new Intent(this, MyGcmRegistrationService.class));
        startService(new Intent(this, GetUserStatusService.class));
        new SignUp().execute();
    }

    private class SignUp extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            PermanentStore store = PermanentStore.getInstance();
            if (store.get_UserServerID().equals("0")) {
                SharedPreferences signup = getSharedPreferences("Signup", MODE_PRIVATE);
                try {
                    for (int i = 0; i < 400 && !signup.contains("recordFound"); i++)
                        Thread.sleep(100);
                    reg_deviceId = MyGcmRegistrationService.Gcmdeviceid;
                    // {"userid":"0" when this device is new, "iso", "currency", "isd", "regex",
                    // "min_length", "max_length", "language", "color"}
                    JSONObject status = new JSONObject(store.get_UsersRecord());
                    store.set_CountryISO(status.getString("iso"));
                    store.set_CountryCurrency(status.getString("currency"));
                    store.set_CountryISD(status.getString("isd"));
                    store.set_CountryRegex(status.getString("regex"));
                    store.set_MinLength(status.getString("min_length"));
                    store.set_MaxLength(status.getString("max_length"));
                    store.set_Language(status.getString("language"));
                    store.setColorChange_value(status.getString("color"));
                    String userid = status.getString("userid");
                    if (userid.equals("0")) {
                        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        // {"userid", "welcomepoints"}
                        JSONObject login = new JSONObject(ServerInterface.getLoginDetail("", store.get_CountryISO(), deviceid,
                                reg_deviceId, store.getReferrerString(), "0", "", Constant.getDeviceName(),
                                store.get_Language(), "", "", Splash.this));
                        userid = login.getString("userid");
                        welcomepoints = login.getString("welcomepoints");
                        wlcomePopShowOrNot = true;
                    }
                    DatabaseAdapter.getInstnace().InsertProfileDetails(userid, "", "", "", "", "", "", "", "0.00", "", "", "");
                    store.set_UserServerID(userid);
                } catch (JSONException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // trigger.php: when the referral SMS to contacts is on, MainActivity offers it after the offers refresh
            referralSmsOn = ServerInterface.GetTriggers();
            myprofile = DatabaseAdapter.getInstnace().Getprofile();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            startActivity(new Intent(Splash.this, MainActivity.class));
            finish();
        }
    }
}
