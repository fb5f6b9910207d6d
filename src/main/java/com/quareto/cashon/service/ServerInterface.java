/*
 * Static helpers that exchange data with a PHP backend over HTTP. Most methods build a
 * form-encoded POST that carries an "iso" field taken from PermanentStore, send it on a new
 * DefaultHttpClient, join the reply body's lines into one string, and return it trimmed, or ""
 * when the call fails. Many requests also add a STORE flag from isStoreVersion and a
 * REAL_DEVICE_ID from getStringOFID. getHomeData fills the shared threeResponse and oprAmountMap,
 * and getConfigFilesFromServer later writes that state to files. readServerFilesIfChanged parses
 * the written config file into ServerConfig and rewrites any data file whose server date is newer
 * than the local copy.
 */
package com.quareto.cashon.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Database.DatabaseHelper;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.AllThreeResponse;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.Constant;
import com.quareto.cashon.Utils.JsonToMapHelper;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Recharge;
import com.quareto.cashon.Utils.ServerConfig;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServerInterface {

    public static final String REQUEST = "REQUEST_";
    public static final String RESPONSE = "RESPONSE_";
    /**
     * Holds the config, priority and point strings. getHomeData fills it from the server reply, or
     * from PermanentStore when the reply body is empty. getConfigFilesFromServer writes its config
     * into kamao_config.cfg when Splash.allThreeFlag is set.
     */
    public static AllThreeResponse threeResponse = new AllThreeResponse();
    /**
     * Built by getHomeData from the reply's "recharge" object and serialized to the "map" file in
     * the app directory. When the reply body is empty, getHomeData reloads it from that file
     * instead.
     */
    public static Map<String, ArrayList<String>> oprAmountMap;
    /**
     * Guard used by getOtp. It is set before the request and cleared afterwards, and while it is
     * true any further getOtp call returns false without sending anything.
     */
    static boolean otpProcessStart = false;

    /**
     * Timeout in seconds. Methods that apply it multiply it by 1000 for both the connection and
     * socket timeouts, so 40 becomes 40000 ms. Methods that skip these setters keep the client's
     * default timeouts.
     */
    public static int timeoutConnectionTime = 40;

    // get user points from server
    public static String getUserWalletFromServer() {

        // get gcm id from shard prefs : check here
        String gcmid = Splash.reg_deviceId;
        // Splash.reg_deviceId must not be null, since equals is called on it; an empty value falls
        // back to the id held by the GCM registration service.
        if (gcmid.equals(""))
            gcmid = MyGcmRegistrationService.Gcmdeviceid;

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        // Both timeouts use the shared setting, so connecting and each socket read may take up to
        // 40 s.
        int timeoutConnection = timeoutConnectionTime * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = timeoutConnectionTime * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "get_my_points.php");
        String response = "";

        // get shared prefs
        String version = "3.9";
        // MainActivity.mainActivitycontext must already be set. The "gcm_pref" file keeps the last
        // gcmid and apk_version sent, so each field is added to the request only when its value
        // has changed.
        SharedPreferences gcmPrefs = MainActivity.mainActivitycontext.getSharedPreferences("gcm_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = gcmPrefs.edit();
        String s_gcmid = gcmPrefs.getString("gcmid", "");
        String s_version = gcmPrefs.getString("apk_version", "");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("userid", Splash.myprofile.user_id));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            // check nd save gcmid
            if (!gcmid.equals("") && !gcmid.equals(s_gcmid)) {
                if (prefsEditor != null) {
                    prefsEditor.putString("gcmid", gcmid);
                    prefsEditor.commit();
                    nameValuePairs.add(new BasicNameValuePair("gcmid", gcmid));
                } else {
                    // get shared prefs
                    prefsEditor = MainActivity.mainActivitycontext.getSharedPreferences("gcm_pref", Context.MODE_PRIVATE).edit();
                    prefsEditor.putString("gcmid", gcmid);
                    prefsEditor.commit();
                    nameValuePairs.add(new BasicNameValuePair("gcmid", gcmid));
                }
            }

            // check nd save versioncode
            if ((version != null) && (!version.equals(s_version))) {
                prefsEditor.putString("apk_version", version);
                prefsEditor.commit();
                nameValuePairs.add(new BasicNameValuePair("version", version));
            }


            // Both prefs are committed before the POST runs. A failed request therefore does not
            // cause a changed gcmid or version to be sent again on the next call, because the
            // stored values already match.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                // A Simple Response Read
                InputStream instream = entity.getContent();
                // Lines are appended with no separator, so a body of "12" and "34" on two lines
                // becomes "1234".
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                response = sb.toString();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            // Protocol and I/O errors are dropped silently and other exceptions are only logged;
            // in every case response stays "", which callers receive as the failure result.
            e.printStackTrace();
        }
        return response.trim();
    }

    //send mail feedback on server
    public static String sendMailToServer(String mobile, String userMailId, String userId, String userMailFeedback, String rating) {
        // Starts empty, so the method returns "" if the request fails or the reply has no entity.
        String result = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        // No timeouts are set on this client, so it waits as long as the client's defaults allow.
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "server_mail.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("userMailId", userMailId));
            nameValuePairs.add(new BasicNameValuePair("userId", userId));
            nameValuePairs.add(new BasicNameValuePair("userMailFeedback", userMailFeedback));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));
            // rating is optional: it is sent only when it is non-null and non-empty, and
            // userMailFeedback and the other fields are sent unchanged.
            if (rating != null && !rating.equals(""))
                nameValuePairs.add(new BasicNameValuePair("rating", rating));


            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {

                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                result = sb.toString().trim();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.trim();
    }

    //post user refer detail on server
    public static String update_refer_details(String userid, String referString, Context context) {
        // Stays "" unless a reply entity is read, and "" is what callers get on any failure.
        String result = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        try {
            HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "update_refer_details.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("userid", userid));
            nameValuePairs.add(new BasicNameValuePair("referString", referString));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            // STORE is "true" when the package manager reports an installer package for this app,
            // and "false" otherwise.
            if (isStoreVersion(context))
                nameValuePairs.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePairs.add(new BasicNameValuePair("STORE", "false"));

            // Adds the UUID string built from the telephony and Android ids; it is "" if reading
            // those ids failed.
            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            try {
                HttpResponse rp = httpclient.execute(httppost);
                HttpEntity entity = rp.getEntity();
                if (entity != null) {
                    // A Simple Response Read
                    InputStream instream = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
        } catch (Exception e) {
        }
        return result.trim();
    }

    /**
     * Reports an app's name and package name for the given user to save_user_apps_data.php and
     * returns the reply trimmed, or "" on failure.
     */
    public static String userNewOffer(String userId, String appname, String appPackageName) {
        String result = "";

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        // No timeouts are configured here, unlike getUserWalletFromServer.
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "save_user_apps_data.php");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("appNameString", appname));
            nameValuePairs.add(new BasicNameValuePair("packageNameString", appPackageName));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString().trim();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.trim();
    }

    /**
     * Posts the user id and mobile number to confirm_otp.php and returns the trimmed reply; every
     * exception leaves it "".
     */
    public static String postNumberOnServer(String user_id, String mobile_no) {
        String response = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        try {
            HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "confirm_otp.php");
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
            nameValuePairs.add(new BasicNameValuePair("mobile_no", mobile_no));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            try {
                HttpResponse rp = httpclient.execute(httppost);
                HttpEntity entity = rp.getEntity();
                if (entity != null) {
                    // A Simple Response Read
                    InputStream instream = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    response = sb.toString();
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
        } catch (Exception e) {
        }
        return response.trim();
    }

    //get old user data from server
    public static String getOldUserDataFromServer(String user_id, String type, String transactionsource) {
        // The type argument picks the endpoint. For a type other than the three handled below,
        // this stays "", and the POST goes to the bare api base path.
        String pageToCall = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        int timeoutConnection = timeoutConnectionTime * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = timeoutConnectionTime * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new BasicNameValuePair("userid", user_id));
        // type must not be null, since equals is called on it.
        if (type.equals("TransactionHistory")) {
            pageToCall = "get_my_transactions_new.php";
            // The pending app ids from the local database are de-duplicated in first-seen order
            // through a LinkedHashSet, so ["7","3","7"] becomes ["7","3"]. The list returned by
            // getPendingAppids is cleared and refilled in place.
            ArrayList<String> pendingapps = DatabaseAdapter.getInstnace().getPendingAppids();
            Set<String> uniqueApps = new LinkedHashSet<String>();
            uniqueApps.addAll(pendingapps);
            pendingapps.clear();
            pendingapps.addAll(uniqueApps);
            JSONArray jarray = new JSONArray(pendingapps);
            nameValuePairs.add(new BasicNameValuePair("source", transactionsource));
            // The de-duplicated ids go out as one JSON array string, such as ["7","3"], next to
            // the transaction source.
            nameValuePairs.add(new BasicNameValuePair("pendingapps", jarray.toString()));

        } else if (type.equals("RedeemHistory")) {
            pageToCall = "get_my_redeemhistory.php";
        } else if (type.equals("userDetail")) {
            pageToCall = "get_user_profile.php";
            // Fetching the profile sets Splash.installFlow before the request runs, so the flag is
            // set even if the request then fails.
            Splash.installFlow = true;
        }
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + pageToCall);

        String response = "";
        try {
            // The iso field is added last, after the fields chosen by type.
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                // A Simple Response Read
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.trim();
    }

    //perform recharge transaction on server
    public static String callRechargedApi(Context context) {
        // Starts the redeem request. Every recharge field comes from the static Mainpage.recharge,
        // which must be filled before this call, unlike callRechargeConfirmApi, which takes a
        // Recharge argument.
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        int timeoutConnection = timeoutConnectionTime * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = timeoutConnectionTime * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "redeem.php");
        String response = "";

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            // Splash.myprofile must be set, since its user id and msisdn are read here.
            nameValuePairs.add(new BasicNameValuePair("userid", Splash.myprofile.user_id));
            nameValuePairs.add(new BasicNameValuePair("circle", Mainpage.recharge.r_circle));
            nameValuePairs.add(new BasicNameValuePair("customer", Mainpage.recharge.r_mobile));
            nameValuePairs.add(new BasicNameValuePair("amount", Mainpage.recharge.r_RechargeAmount));
            nameValuePairs.add(new BasicNameValuePair("Rpoints", Mainpage.recharge.r_RechargePoints));
            nameValuePairs.add(new BasicNameValuePair("requestid", Mainpage.recharge.r_transactionno));
            nameValuePairs.add(new BasicNameValuePair("Tpoints", Mainpage.recharge.r_points));
            nameValuePairs.add(new BasicNameValuePair("optid", Mainpage.recharge.r_optrcode));
            nameValuePairs.add(new BasicNameValuePair("userMobile", Splash.myprofile.user_msisdn));
            // rtype and self are sent only by this request; the confirm call does not include
            // them.
            nameValuePairs.add(new BasicNameValuePair("rtype", Mainpage.recharge.rechargeTypeString));
            nameValuePairs.add(new BasicNameValuePair("self", Mainpage.recharge.selfOtherType));

            if (ServerInterface.isStoreVersion(context))
                nameValuePairs.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePairs.add(new BasicNameValuePair("STORE", "false"));

            // The store flag and device id let the server check the device that placed the redeem
            // request.
            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                // A Simple Response Read
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // The reply is trimmed here and again on return; both leave the same string.
                response = sb.toString().trim();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.trim();
    }

    //post recharge confirmation data to server
    public static String callRechargeConfirmApi(Recharge r, Context context) {
        // Sends the same core recharge fields as callRechargedApi, but takes them from the given
        // Recharge r instead of the shared Mainpage state.
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        int timeoutConnection = timeoutConnectionTime * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = timeoutConnectionTime * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "redeemconfirm.php");
        String response = "";

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("userid", Splash.myprofile.user_id));
            nameValuePairs.add(new BasicNameValuePair("circle", r.r_circle));
            nameValuePairs.add(new BasicNameValuePair("customer", r.r_mobile));
            nameValuePairs.add(new BasicNameValuePair("amount", r.r_RechargeAmount));
            nameValuePairs.add(new BasicNameValuePair("Rpoints", r.r_RechargePoints));
            // requestid carries r.r_transactionno, the value that ties this confirmation to the
            // earlier redeem request.
            nameValuePairs.add(new BasicNameValuePair("requestid", r.r_transactionno));
            nameValuePairs.add(new BasicNameValuePair("Tpoints", r.r_points));
            nameValuePairs.add(new BasicNameValuePair("optid", r.r_optrcode));
            nameValuePairs.add(new BasicNameValuePair("userMobile", Splash.myprofile.user_msisdn));

            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            if (ServerInterface.isStoreVersion(context))
                nameValuePairs.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePairs.add(new BasicNameValuePair("STORE", "false"));

            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString().trim();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
            // Any IOException, which includes timeouts and connection failures, returns the marker
            // "INTERNET_NA" so callers can tell a network failure from an empty reply.
            // ClientProtocolException is itself an IOException but is caught first, so it still
            // returns "".
            response = "INTERNET_NA";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.trim();
    }

    //get triger service from server
    public static boolean GetTriggers() {
        HttpClient httpClient;
        HttpPost httpPost;
        HttpResponse response = null;
        try {
            // Uses a client with default parameters, so the shared timeout setting does not apply
            // here.
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost("http://backend.example/servicenew/api/" + "trigger.php");
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("ISO", PermanentStore.getInstance().get_CountryISO()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

            response = httpClient.execute(httpPost);
            // Only a 200 reply is parsed; any other status returns false.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);
                JSONObject jsonObject = new JSONObject(data);
                // getInt and getString throw when a key is missing. The outer catch turns that
                // into a false result.
                int statusValue = jsonObject.getInt("status");

                // Returns true only when status is 1 and mlm_status equals "true" in any letter
                // case, after all four MLM settings have been stored.
                if (statusValue == 1 && jsonObject.getString("mlm_status").equalsIgnoreCase("true")) {
                    JSONObject mlmParameters = jsonObject.getJSONObject("mlm_parameters");
                    // The values arrive as strings and are trimmed before parsing, so " 2 "
                    // becomes the mode 2. A parse failure on a later value leaves the earlier ones
                    // already stored and returns false.
                    PermanentStore.getInstance().set_MLM(Integer.parseInt(mlmParameters.getString("mode").trim()));
                    PermanentStore.getInstance().set_MLM_AMOUNT(Float.parseFloat(mlmParameters.getString("amount").trim()));
                    PermanentStore.getInstance().set_MLM_CONTACTS(Integer.parseInt(mlmParameters.getString("no_of_contacts").trim()));
                    PermanentStore.getInstance().set_MLM_MSG(mlmParameters.getString("message").trim());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //send installed apps data to server
    public static void SendInstalledAppData(String userId, List<ApplicationInfo> packages, PackageManager packageManager, String RegCountryIso, Context context) {
        // Sends the reply-less installed-app report. The response is never read, so callers get no
        // result either way.
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        // Constant.checkForLaunchIntent turns the package list into a list of string lists, and
        // wrapping it in a JSONArray gives a nested JSON array.
        List<ArrayList<String>> appsList = Constant.checkForLaunchIntent(packages, packageManager);
        JSONArray jarray = new JSONArray(appsList);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "user_app_data.php");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Add All Key Values To A List
            nameValuePairs.add(new BasicNameValuePair("iso", RegCountryIso));
            nameValuePairs.add(new BasicNameValuePair("userid", userId));
            nameValuePairs.add(new BasicNameValuePair("installedapps", jarray.toString()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            httpclient.execute(httppost);

        } catch (ClientProtocolException e) {
            //no task here
        } catch (IOException e) {
            //no task here
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // check whether the current app was installed via a store or not
    public static boolean isStoreVersion(Context context) {
        boolean bReturn;
        try {
            // The installer package name is null when no installer is recorded. Both null and ""
            // give false, and any name gives true.
            String sInstaller = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (!TextUtils.isEmpty(sInstaller))
                bReturn = true;
            else
                bReturn = false;
        } catch (Throwable e) {
            // Any Throwable, including a lookup on a missing package, counts as not installed by a
            // store.
            bReturn = false;
        }
        return bReturn;
    }

    // this function gets an unique id  of any android device
    public static String getStringOFID(Context context) {
        String str_ID = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            // Prefixing "" turns a null id into the text "null", so hashCode below cannot fail on
            // a missing device id, serial or Android id.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // The high 64 bits come from the Android id's hash and the low 64 bits from the device
            // hash shifted into the upper 32 bits, OR'd with the serial hash. A device hash of 1
            // and a serial hash of 2 give 0x0000000100000002. The int hashes are sign-extended
            // when widened to long.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            str_ID = deviceUuid.toString();
        } catch (Throwable e) {
        }

        // Returns "" when any step throws, for example when telephony access is denied or the
        // service is missing.
        return str_ID;
    }

    //device id, string device info
    public static String getString_DeviceINFO(Context context) {
        String str_ID = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            // Joins the three decimal hashes with "||", for example "123||-45||678". Casting the
            // device hash to long only widens it, so the printed number is unchanged.
            str_ID = androidId.hashCode() + "||" + (long) tmDevice.hashCode() + "||" + tmSerial.hashCode();
        } catch (Throwable e) {
        }

        // "" on any failure, the same as getStringOFID.
        return str_ID;
    }

    //get user status from server
    public static String getUserStatus(String device_id, String imei_no, String reg_deviceId, Context context, String RegCountryIso) {
        String response = "";
        // The stored referrer string is sent as referid so the server can link the install to its
        // referrer.
        String reffererString = PermanentStore.getInstance().getReferrerString();

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        try {
            HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "get_country_with_user.php");

            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("deviceid", device_id));
            nameValuePairs.add(new BasicNameValuePair("iemino", imei_no));
            nameValuePairs.add(new BasicNameValuePair("iso", (RegCountryIso)));
            nameValuePairs.add(new BasicNameValuePair("referid", reffererString));
            // reg_deviceId is passed as gcmid as given. This method does not use the gcm_pref
            // caching that getUserWalletFromServer applies.
            nameValuePairs.add(new BasicNameValuePair("gcmid", reg_deviceId));

            if (ServerInterface.isStoreVersion(context))
                nameValuePairs.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePairs.add(new BasicNameValuePair("STORE", "false"));

            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            try {
                HttpResponse rp = httpclient.execute(httppost);
                int statusCode = rp.getStatusLine().getStatusCode();
                // The body is read only for a 200 status; any other status, or a failure, returns
                // "".
                if (statusCode == 200) {
                    HttpEntity entity = rp.getEntity();
                    if (entity != null) {
                        // A Simple Response Read
                        InputStream instream = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        response = sb.toString();
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.trim();
    }

    //get otp number from server
    public static boolean getOtp(String mobileNo, String otp, Context context) {
        HttpClient httpClient;
        HttpPost httpPost;
        HttpResponse response = null;
        boolean resData = false;

        // A call made while another getOtp request is still running returns false at once and
        // sends nothing.
        if (!otpProcessStart) {
            try {
                otpProcessStart = true;

                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost("http://backend.example/servicenew/api/" + "verify_phoneno2.php");
                List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
                nameValuePair.add(new BasicNameValuePair("mobile_no", mobileNo));
                nameValuePair.add(new BasicNameValuePair("otp", otp));
                nameValuePair.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));


                if (ServerInterface.isStoreVersion(context))
                    nameValuePair.add(new BasicNameValuePair("STORE", "true"));
                else
                    nameValuePair.add(new BasicNameValuePair("STORE", "false"));

                nameValuePair.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
                response = httpClient.execute(httpPost);
                // The body is read, but the result depends only on the 200 status, so true means
                // the server answered the request and not that the OTP matched.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    resData = true;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reset sits outside the try and the catch covers Exception, so the guard is
            // cleared after both a success and a caught failure.
            otpProcessStart = false;
        }
        return resData;
    }

    /**
     * Verifies an OTP for a mobile number with confirm_otp_new.php and returns true only when the
     * server reports a match.
     */
    public static boolean sendOTP_TOServer(String mobileNo, String otp, Context context) {
        HttpClient httpClient;
        HttpPost httpPost;
        HttpResponse response = null;

        try {
            httpClient = new DefaultHttpClient();
            httpPost = new HttpPost("http://backend.example/servicenew/api/" + "confirm_otp_new.php");
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(2);
            nameValuePair.add(new BasicNameValuePair("mobile_no", mobileNo));
            nameValuePair.add(new BasicNameValuePair("otp", otp));
            nameValuePair.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            if (ServerInterface.isStoreVersion(context))
                nameValuePair.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePair.add(new BasicNameValuePair("STORE", "false"));

            nameValuePair.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
            response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);
                JSONObject reply = new JSONObject(data);
                int statusValue = reply.getInt("status");
                // Requires status 1 and otp_match equal to "true" in any letter case. A non-200
                // status, a different value or a JSON error returns false.
                if (statusValue == 1 && reply.getString("otp_match").equalsIgnoreCase("true")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //post login details on server
    public static String getLoginDetail(String mobileno, String country, String deviceid, String gcmid, String referid, String rpoints, String iemino, String model, String selectedLanguage, String foundapps, String campaign, Context context) {
        HttpEntity entity;
        String response = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost;
        try {
            // Timeouts are set inside the first try, so any error up to the entity build returns
            // "" before anything is sent.
            int timeoutConnection = timeoutConnectionTime * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = timeoutConnectionTime * 1000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            httppost = new HttpPost("http://backend.example/servicenew/api/" + "register_user_new_latest.php");

            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("mobile", mobileno));
            nameValuePairs.add(new BasicNameValuePair("country", country));
            nameValuePairs.add(new BasicNameValuePair("deviceid", deviceid));
            nameValuePairs.add(new BasicNameValuePair("gcmid", gcmid));
            nameValuePairs.add(new BasicNameValuePair("referid", referid));
            nameValuePairs.add(new BasicNameValuePair("rpoints", rpoints));
            nameValuePairs.add(new BasicNameValuePair("iemino", iemino));
            nameValuePairs.add(new BasicNameValuePair("model", model));
            nameValuePairs.add(new BasicNameValuePair("lang", selectedLanguage));
            nameValuePairs.add(new BasicNameValuePair("foundapps", foundapps));
            nameValuePairs.add(new BasicNameValuePair("campaign", campaign));
            // updatemsidn takes ServerConfig.updateMobile as it stands when this call is made.
            nameValuePairs.add(new BasicNameValuePair("updatemsidn", ServerConfig.updateMobile));
            nameValuePairs.add(new BasicNameValuePair("version", "3.9"));
            nameValuePairs.add(new BasicNameValuePair("password", "123"));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            if (ServerInterface.isStoreVersion(context))
                nameValuePairs.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePairs.add(new BasicNameValuePair("STORE", "false"));

            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(context)));
            // Sends the device identity in two forms: the UUID string and the raw "||"-joined hash
            // triple from getString_DeviceINFO.
            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_INFO", ServerInterface.getString_DeviceINFO(context)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (Exception e) {
            // Returns "" when building the request fails, and the network step is skipped.
            return response.trim();
        }
        // Execute HTTP Post Request
        try {
            // Every exception from the network step is dropped, so a failed call also returns "".
            entity = httpclient.execute(httppost).getEntity();
            if (entity != null) {

                // A Simple JSON Response Read
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
        }

        return response.trim();
    }

    //post changed language to server
    public static String changeLang(String user_Id, String lang, String gsmSendOrNot) {
        // Sends the user's language choice and gcmsend flag to change_language.php, and returns
        // the trimmed reply or "".
        String response = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);

        try {
            HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "change_language.php");

            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("user_id", user_Id));
            nameValuePairs.add(new BasicNameValuePair("lang", lang));
            nameValuePairs.add(new BasicNameValuePair("gcmsend", gsmSendOrNot));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // Execute HTTP Post Request
            try {
                HttpResponse rp = httpclient.execute(httppost);
                HttpEntity entity = rp.getEntity();
                if (entity != null) {
                    // A Simple Response Read
                    InputStream instream = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    response = sb.toString();
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
        } catch (Exception e) {
        }
        return response.trim();
    }

    //post user profile detail to server
    public static String setuserProfileOnServer(String name, String userdob, String userlocation, String userincome, String useremail, String usergender, String usermsisdn, String m_status, String profession, String city) {

        // Posts the profile fields to set_user_profile.php. The user id comes from
        // Splash.myprofile, which must be set, and every other field comes from the arguments.
        String response = "";
        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        int timeoutConnection = timeoutConnectionTime * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = timeoutConnectionTime * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "set_user_profile.php");

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("userid", Splash.myprofile.user_id));
            nameValuePairs.add(new BasicNameValuePair("name", name));
            nameValuePairs.add(new BasicNameValuePair("mobile", usermsisdn));
            nameValuePairs.add(new BasicNameValuePair("dob", userdob));
            nameValuePairs.add(new BasicNameValuePair("gender", usergender));
            nameValuePairs.add(new BasicNameValuePair("email", useremail));
            nameValuePairs.add(new BasicNameValuePair("income", userincome));
            nameValuePairs.add(new BasicNameValuePair("location", userlocation));
            nameValuePairs.add(new BasicNameValuePair("mstatus", m_status));
            nameValuePairs.add(new BasicNameValuePair("profession", profession));
            nameValuePairs.add(new BasicNameValuePair("usercity", city));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                // A Simple Response Read
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                response = sb.toString();
            }
        } catch (ClientProtocolException e) {
            //no task here
        } catch (IOException e) {
            //no task here
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.trim();
    }

    // get config data from server
    public static String getConfigFilesFromServer(String fname) {
        // Stays "" unless the file is fully written, so callers treat "" as failure.
        String retfilename = "";
        // prepare the file
        String myDir = DatabaseHelper.appfilepath;
        File file = new File(myDir, fname);
        // Any old copy is deleted first, so a failed write or download leaves no file at all for
        // fname.
        if (file.exists())
            file.delete();

        // These two names are written from data already in memory; every other name is downloaded.
        if (fname.equals("kamao_config.cfg") || fname.equals("appdata.xml")) {
            String fcontent = "";
            try {
                // kamao_config.cfg gets threeResponse's config only while Splash.allThreeFlag is
                // set. When the flag is clear, both names get the stored app XML text.
                if (Splash.allThreeFlag) {
                    if (fname.equals("kamao_config.cfg"))
                        fcontent = threeResponse.getConfig().toString();
                    else
                        fcontent = PermanentStore.getInstance().get_APP_XML();
                } else
                    fcontent = PermanentStore.getInstance().get_APP_XML();

                // Html.fromHtml parses the stored text as HTML, so entities are decoded (for
                // example "&amp;" becomes "&") and tags are dropped before writing.
                fcontent = Html.fromHtml(fcontent).toString();
                FileWriter fw = new FileWriter(file.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(fcontent);
                bw.close();
                retfilename = fname;
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Other names are fetched by GET from the app_html_pages path with fname appended.
            String url = "http://backend.example/servicenew/app_html_pages/";
            url += fname;
            HttpResponse response = null;
            HttpGet httpGet = new HttpGet(url);

            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            int timeoutConnection = timeoutConnectionTime * 1000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            int timeoutSocket = timeoutConnectionTime * 1000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpEntity entity = null;
            StringBuilder stringBuilder = new StringBuilder();

            try {
                // The output file is opened before the request, so a failed request can leave an
                // empty file that callers see through the "" result.
                FileOutputStream fos = new FileOutputStream(file);
                // Execute HTTP Post Request
                response = httpclient.execute(httpGet);
                entity = response.getEntity();
                InputStream stream = entity.getContent();
                int b;
                byte[] buf = new byte[4000];
                // Copies the body in chunks of up to 4000 bytes.
                while ((b = stream.read(buf, 0, 4000)) != -1) {
                    stringBuilder.append((char) b);
                    fos.write(buf, 0, b);
                }
                // The HTTP status is not checked, so the body is saved and the name returned
                // whatever status the server sent.
                retfilename = fname;
                // Close the FileOutputStream here
                fos.close();

            } catch (ClientProtocolException e) {
                //no task here
            } catch (IOException e) {
                //no task here
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retfilename;
    }

    //get app points and append on database
    public static void getHomeData(String mobile_city) {
        // Refreshes the shared config, priority and point data, the operator-amount map, the city
        // list and the operator table from get_home_data_ver1.php. The result goes into static
        // state and storage, not into a return value.
        String response = "";

        // get gcm id from shard prefs : check here
        String gcmid = Splash.reg_deviceId;
        // Same fallback as getUserWalletFromServer: Splash's id, or the GCM service id when
        // Splash's id is empty.
        if (gcmid.equals(""))
            gcmid = MyGcmRegistrationService.Gcmdeviceid;

        BasicHttpParams httpParameters = new BasicHttpParams();
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        int timeoutConnection = timeoutConnectionTime * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = timeoutConnectionTime * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "get_home_data_ver1.php");
        // Both stored refresh dates are sent twice under two names each, so the server can send
        // back only data that is newer.
        String appdataRefreshTime = PermanentStore.getInstance().get_APPDATA_DATE();
        String cityRefreshTime = PermanentStore.getInstance().get_CITY_DATE();

        try {
            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("userid", Splash.myprofile.user_id));
            nameValuePairs.add(new BasicNameValuePair("gcmid", gcmid));
            nameValuePairs.add(new BasicNameValuePair("version", "3.9"));
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));
            nameValuePairs.add(new BasicNameValuePair("model_name", Constant.getDeviceName()));
            nameValuePairs.add(new BasicNameValuePair("os_version", Constant.getOsVersion()));
            nameValuePairs.add(new BasicNameValuePair("mobile_city", mobile_city));
            nameValuePairs.add(new BasicNameValuePair("sim_operator", Constant.getSimOperatorName()));
            nameValuePairs.add(new BasicNameValuePair("city_date", cityRefreshTime));
            nameValuePairs.add(new BasicNameValuePair("appdata_date", appdataRefreshTime));
            nameValuePairs.add(new BasicNameValuePair("city_update_date", cityRefreshTime));
            nameValuePairs.add(new BasicNameValuePair("app_update_date", appdataRefreshTime));

            // Uses MainActivity.mainActivitycontext, which must be set before this runs.
            if (ServerInterface.isStoreVersion(MainActivity.mainActivitycontext))
                nameValuePairs.add(new BasicNameValuePair("STORE", "true"));
            else
                nameValuePairs.add(new BasicNameValuePair("STORE", "false"));

            nameValuePairs.add(new BasicNameValuePair("REAL_DEVICE_ID", ServerInterface.getStringOFID(MainActivity.mainActivitycontext)));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);

            int statusCode = rp.getStatusLine().getStatusCode();
            // A 404 clears Splash.allThreeFlag, so getConfigFilesFromServer then writes the stored
            // app XML into kamao_config.cfg instead of threeResponse's config. Nothing else
            // changes.
            if (statusCode == 404) {
                Splash.allThreeFlag = false;
                return;
            } else {
                HttpEntity entity = rp.getEntity();
                if (entity != null) {
                    // A Simple Response Read
                    InputStream instream = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    response = sb.toString();
                } else
                    return;
                // An empty body restores threeResponse from PermanentStore and reloads
                // oprAmountMap from the "map" file. That file must hold a map serialized by this
                // method; otherwise the unchecked cast or the read fails.
                if (response == null || response.trim().equalsIgnoreCase("")) {
                    threeResponse.setConfig(PermanentStore.getInstance().get_APPConfig());
                    threeResponse.setPriority(PermanentStore.getInstance().get_APP_PRIRIOTY());
                    threeResponse.setPoint(PermanentStore.getInstance().get_APP_Points());
                    File file = new File(DatabaseHelper.appfilepath, "map");
                    if (file.exists()) {
                        ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
                        oprAmountMap = (Map<String, ArrayList<String>>) inputStream.readObject();
                        inputStream.close();
                    }
                    return;
                }
                statusCode = rp.getStatusLine().getStatusCode();
                // A body that is not JSON throws here. The outer catch logs it, and the earlier
                // state stays in place.
                JSONObject jsonObj = new JSONObject(response);
                // optString returns "" for a missing key, so a reply without "config", "priority"
                // or "point" replaces those values with "". The lines below then store that "" as
                // well.
                threeResponse.setConfig(jsonObj.optString("config"));
                threeResponse.setPriority(jsonObj.optString("priority"));
                threeResponse.setPoint(jsonObj.optString("point"));
                // Save Recharge Type
                JSONObject jsonObject = jsonObj.optJSONObject("recharge");
                oprAmountMap = JsonToMapHelper.jsonToMap(jsonObject);
                String ref = jsonObj.optString("refer");
                JSONArray oprName = jsonObj.optJSONArray("operator");
                JSONArray code = jsonObj.optJSONArray("code");
                JSONArray city_list = jsonObj.optJSONArray("cites");
                String city_update_date = jsonObj.optString("city_update_date");
                String app_update_date = jsonObj.optString("app_update_date");
                String show_sdk = jsonObj.optString("show_sdk");

                String getXml = jsonObj.optString("getXml1");

                // Setting All The Data//
                PermanentStore.getInstance().set_APPConfig(threeResponse.getConfig());
                PermanentStore.getInstance().set_APP_Points(threeResponse.getPoint());
                PermanentStore.getInstance().set_APP_PRIRIOTY(threeResponse.getPriority());
                PermanentStore.getInstance().set_APP_SDK(show_sdk);
                // The app XML and its date are updated only when getXml1 is non-empty. Otherwise
                // the old date stays and is sent again on the next call.
                if ((getXml != null) && (getXml.length() > 0)) {
                    PermanentStore.getInstance().set_APP_XML(getXml);
                    PermanentStore.getInstance().set_APPDATA_DATE(app_update_date);
                }
                // The city array is saved as one serialized JSON string in the private file
                // "CityList". The city date is updated after the try, so it also moves on when the
                // write fails.
                if ((city_list != null) && (city_list.length() > 0)) {
                    try {
                        FileOutputStream fos = MainActivity.mainActivitycontext.openFileOutput("CityList", Context.MODE_PRIVATE);
                        ObjectOutputStream oos = new ObjectOutputStream(fos);
                        oos.writeObject(city_list.toString());
                        oos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PermanentStore.getInstance().set_CITY_DATE(city_update_date);
                }
                try {
                    // The map file is rewritten on each non-empty reply. Write errors are ignored
                    // and leave only the in-memory map.
                    File f = new File(DatabaseHelper.appfilepath, "map");
                    if (f.exists()) {
                        f.delete();
                        f = new File(DatabaseHelper.appfilepath, "map");
                    }
                    ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(f));
                    oos.writeObject(oprAmountMap);
                    oos.flush();
                    oos.close();
                } catch (Exception e) {
                }

                // Operator names and codes are paired by index, so the reply's "code" array must
                // be present and line up with "operator". The country ISO is saved with each pair.
                if (oprName != null && (oprName.length() > 0)) {
                    for (int i = 0; i < oprName.length(); i++)
                        DatabaseAdapter.getInstnace().SaveOperator(oprName.optString(i), code.optString(i), PermanentStore.getInstance().get_CountryISO());
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get the active app ids from server
    public static String getActiveAppIdsFromServer(String mobile_city) {
        // Posts device, city and operator details to appPriority.php and returns the trimmed body,
        // or "" on failure. The client has no custom timeouts.
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://backend.example/servicenew/api/" + "appPriority.php");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO()));
            params.add(new BasicNameValuePair("model_name", Constant.getDeviceName()));
            params.add(new BasicNameValuePair("os_version", Constant.getOsVersion()));
            params.add(new BasicNameValuePair("mobile_city", mobile_city));
            params.add(new BasicNameValuePair("sim_operator", Constant.getSimOperatorName()));
            params.add(new BasicNameValuePair("userid", Splash.myprofile.user_id));
            httppost.setEntity(new UrlEncodedFormEntity(params));

            // Execute HTTP Post Request
            HttpResponse rp = httpclient.execute(httppost);
            HttpEntity entity = rp.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                    sb.append(line);

                result = sb.toString();
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.trim();
    }

    // check status and refresh file saved on directory, if gived date of server is newer by directory file time
    public static ArrayList<Appdetails> readServerFilesIfChanged() {
        // First rewrites kamao_config.cfg from memory. A "" name means that write failed, and the
        // method returns null.
        String refreshFilename = ServerInterface.getConfigFilesFromServer("kamao_config.cfg");

        if (refreshFilename.equals("")) {
            return null;
        } else {
            String configLine;
            boolean bDowloadDataXMLFile = false, url_flag = false;
            ArrayList<Appdetails> appdetailsList = null;
            try {
                File file = new File(DatabaseHelper.appfilepath + "/kamao_config.cfg");
                FileInputStream fin = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fin));

                String appFileDir = DatabaseHelper.appfilepath + "/";

                // Only the first line is parsed. It holds comma-separated key=value entries, so
                // "unittype=2,minrecharge=10" sets m_unittype to 2 and m_minrecharge to 10.
                configLine = reader.readLine();
                reader.close();
                if ((configLine == null) || configLine.equals("")) {
                    //error
                } else {
                    String[] readerSplit = configLine.split(",");
                    String appXmlDate = "";
                    String seriesDate = "";
                    for (int i = 0; i < readerSplit.length; i++) {
                        // An empty entry, as between two commas, stops parsing. Trailing empty
                        // entries are already dropped by split.
                        if (readerSplit[i].equals(""))
                            break;
                        // Entries whose keys are read below need a value after "=". The value ends
                        // at the next "=", and a number that does not parse throws out of this
                        // method.
                        String[] arr = readerSplit[i].split("=");
                        // Defaults to appdata.xml, so a newserverurl entry checks the freshness of
                        // appdata.xml.
                        String fileName = "appdata.xml";
                        // app_xml only records the server date for appdata.xml. The check runs
                        // later, at the newserverurl entry, so app_xml must come before
                        // newserverurl in the line.
                        if (arr[0].equals("app_xml")) {
                            fileName = "appdata.xml";
                            appXmlDate = arr[1];
                        } else if (arr[0].equals("mobileseries_xls")) {
                            // The series date is checked against series.csv right away, at this
                            // entry.
                            fileName = "series.csv";
                            seriesDate = arr[1];
                        } else if (arr[0].equals("tandcfile") || arr[0].equals("faqfile") || arr[0].equals("contest_xml")) {

                        } else if (arr[0].equals("unittype")) {
                            ServerConfig.m_unittype = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("disableapp")) {
                            // Only the value 1 disables the app; any other number leaves the flag
                            // false.
                            ServerConfig.m_disableApp = false;
                            if (Integer.parseInt(arr[1]) == 1)
                                ServerConfig.m_disableApp = true;
                        } else if (arr[0].equals("minrecharge")) {
                            ServerConfig.m_minrecharge = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("minPostpadRecharge")) {
                            ServerConfig.m_minPostpadRecharge = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("maxrecharge")) {
                            ServerConfig.m_maxrecharge = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("referpoints")) {
                            ServerConfig.m_referpoints = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("referpoints1")) {
                            ServerConfig.m_referpoints1 = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("referpoints2")) {
                            ServerConfig.m_referpoints2 = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("referpoints3")) {
                            ServerConfig.m_referpoints3 = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("referpoints1text")) {
                            ServerConfig.m_referpoints1Text = arr[1];
                        } else if (arr[0].equals("referpoints2text")) {
                            ServerConfig.m_referpoints2Text = arr[1];
                        } else if (arr[0].equals("referpoints3text")) {
                            ServerConfig.m_referpoints3Text = arr[1];
                        } else if (arr[0].equals("refertext")) {
                            ServerConfig.m_referpointsText = arr[1];
                        } else if (arr[0].equals("referunittype")) {
                            ServerConfig.m_referunittype = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("marqueetext")) {
                            ServerConfig.m_marqueetext = arr[1];
                        } else if (arr[0].equals("marqeedays")) {
                            ServerConfig.m_marqeedays = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("conversionunit")) {
                            ServerConfig.m_conversion = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("disabletictac")) {
                            ServerConfig.m_disableTicTac = false;
                            if (Integer.parseInt(arr[1]) == 1)
                                ServerConfig.m_disableTicTac = true;
                        } else if (arr[0].equals("enableref")) {

                        } else if (arr[0].equals("email")) {
                            ServerConfig.m_feedbackemail = arr[1];
                        } else if (arr[0].equals("noofnotification")) {
                            ServerConfig.m_noofnotification = Integer.parseInt(arr[1]);
                        } else if (arr[0].equals("contesturl")) {
                            ServerConfig.m_contestURL = arr[1];
                        } else if (arr[0].equals("email")) {
                            ServerConfig.m_feedbackemail = arr[1];
                        } else if (arr[0].equals("serverurl")) {
                            ServerConfig.m_serverURL = arr[1];
                        } else if (arr[0].equals("newserverurl")) {
                            // This entry sets url_flag, which readServerFilesIfChanged needs
                            // before it loads app details, and it starts the appdata.xml freshness
                            // check.
                            url_flag = true;
                        } else if (arr[0].equals("postpaid")) {
                            ServerConfig.Postpaid = arr[1];
                        } else if (arr[0].equals("postpaid_new")) {
                            ServerConfig.PostpaidNew = arr[1];
                        } else if (arr[0].equals("territory") || arr[0].equals("currency")) {

                        } else if (arr[0].equals("feedbackemailpassword")) {
                            ServerConfig.feedbackemailpassword = arr[1];
                        } else if (arr[0].equals("showadd")) {
                            ServerConfig.showAdd = arr[1];
                        } else if (arr[0].equals("addId")) {
                            ServerConfig.addId = arr[1];
                        } else if (arr[0].equals("version")) {
                            try {
                                ServerConfig.version = arr[1];
                                PermanentStore.getInstance().set_VersionValue(ServerConfig.version);
                            } catch (Exception e) {

                            }
                        } else
                            break;
                        // only the series entry and the new server url entry lead to a file freshness check
                        if (!arr[0].equals("mobileseries_xls") && !arr[0].equals("newserverurl"))
                            continue;
                        // Stays 0 when no local file matches, so any valid server date counts as
                        // newer.
                        long file_time=0;
                        File dir = new File(appFileDir);
                        File[] files = dir.listFiles();
                        for (int fi = 0; fi < files.length; fi++) {
                            String filePath = files[fi].getAbsolutePath();
                            // Matches on a substring of the absolute path, and the first matching
                            // file in the listing supplies the modified time.
                            if (filePath.contains(fileName)) {
                                file_time = files[fi].lastModified();
                                Date lastModDate = new Date(file_time);
                                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String date_modify = f.format(lastModDate);
                                break;
                            }
                        }


                        String path = appFileDir + fileName;

                        File file2 = new File(path);
                        if (file2.exists()) {

                            // Series dates use the pattern yyyy-MM-dd and appdata dates use
                            // yyyy-MM-dd HH:mm:ss. A string in the other pattern fails to parse.
                            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                            if (fileName.equals("appdata.xml") || fileName.equals("contestdata.xml")) {
                                f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            }
                            try {
                                Date outputDate = null;
                                try {
                                    if(fileName.equals("appdata.xml"))
                                    {
                                         outputDate = f.parse(appXmlDate);
                                    }else {
                                         outputDate = f.parse(seriesDate);
                                    }
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                                // A parse failure leaves outputDate null. The outer catch then
                                // logs the error, and this entry does no refresh.
                                long file_time_server=outputDate.getTime();
                                // Compares epoch milliseconds: the local file's modified time
                                // against the server date.
                                if(file_time<file_time_server)
                                {
                                    // A newer series only sets the SERIES flag to "1" for other
                                    // code to act on. A newer appdata.xml is deleted and written
                                    // again from the stored XML, and the file is marked as
                                    // re-read.
                                    if(fileName.equals("series.csv"))
                                    {
                                        PermanentStore.getInstance().set_SERIES("1");

                                    }else
                                    {
                                        file2.delete();
                                        ServerInterface.getConfigFilesFromServer(fileName);
                                        if (fileName.equals("appdata.xml")) {
                                            bDowloadDataXMLFile = true;
                                        }
                                    }
                                }else {

                                    try {
                                        if (fileName.equals("appdata.xml")) {
                                            // Even when the local file is current, an empty app
                                            // table in the database forces appdata.xml to be
                                            // written again. getConfigFilesFromServer deletes and
                                            // rewrites that file itself.
                                            int counting = DatabaseAdapter.getInstnace().appCount();
                                            if (counting == 0) {
                                                file.delete();
                                                try {
                                                    ServerInterface.getConfigFilesFromServer(fileName);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                bDowloadDataXMLFile = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A missing local file is handled like an outdated one: the series
                            // flag is set, or appdata.xml is written.
                            if (fileName.equals("series.csv"))
                            {
                              PermanentStore.getInstance().set_SERIES("1");
                            }else
                            {
                                ServerInterface.getConfigFilesFromServer(fileName);
                                if (fileName.equals("appdata.xml")) {
                                    bDowloadDataXMLFile = true;
                                }
                            }
                        }
                    }
                    // The app list is loaded from the file only when appdata.xml was written again
                    // and a newserverurl entry was seen. Otherwise, and when the config line is
                    // empty, the method returns null.
                    if (bDowloadDataXMLFile && url_flag)
                        appdetailsList = AppServerInterface.GetAppdeatilsFromFile();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return appdetailsList;
        }
    }
}
