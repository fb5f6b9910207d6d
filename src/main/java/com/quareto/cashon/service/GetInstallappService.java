/*
 * Runs a background polling loop that reports completed app installs to the rewards server and
 * writes the points it returns into the local database. onCreate sets up the database and starts
 * the loop only when a login record exists; onDestroy interrupts it. Each pass first forwards any
 * saved install referrer, then goes through the pending apps, checks whether each package can be
 * launched and calls checkAppstatus. The loop writes the current app into the static appid,
 * appname and apppoints fields just before those calls, so GetApiData builds its URL from the app
 * being processed.
 */
package com.quareto.cashon.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.Installedapp;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.stericson.RootTools.RootTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class GetInstallappService extends Service{

    public static final long NOTIFY_INTERVAL = 30 * 1000;
    String current_points;
    public boolean isRunning = false;
    /**
     * Index of the app the loop is currently handling, copied from the loop counter on each
     * iteration.
     */
    int j = 0;

    boolean isFinished = true;
    /**
     * Seconds to sleep between passes: 20 until the first pass, then 10 once any app with a
     * package name is seen and 40 when the database returns no list.
     */
    int timerinterval = 20;
    Thread getainstalled;
    ArrayList<Installedapp> insttlledapp;
    /**
     * Set in onCreate and passed to ServerInterface when the referrer is sent.
     */
    public static Context mcontext;
    /**
     * App ids already asked for points. An id stays here after a "0" answer, so that app is
     * skipped on later passes for as long as this instance lives.
     */
    ArrayList<String> InstalledAppArray = new ArrayList<>();
    /**
     * Shared between the polling thread and the static GetApiData, which reads them to build its
     * request URL; user_id is filled in onCreate.
     */
    public static String user_id,appid,appname,apppoints;
    private DatabaseAdapter databaseAdapter;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Schedules AppService to run about once a day, with the first run one day from now, but only
     * when appid is "cashOnApp" (case ignored). The request code comes from the current time cut
     * to an int, so calls made at different times get separate PendingIntents instead of replacing
     * one.
     */
    public static void startAlarm(String appid, Context mcontext){
        Calendar cal = Calendar.getInstance();

        Intent sendIntallAppIntent = new Intent(mcontext, AppService.class);

        long interval = AlarmManager.INTERVAL_DAY;
        int intent_id = (int) System.currentTimeMillis();
        PendingIntent sender =  PendingIntent.getService(mcontext, intent_id, sendIntallAppIntent, 0);
        //Get the AlarmManager service
        AlarmManager am = (AlarmManager)mcontext.getSystemService(Context.ALARM_SERVICE);
        if(appid.equalsIgnoreCase("cashOnApp")) {
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, sender);
        }
    }

    /**
     * "AppComplete" selects the download-report endpoint, and any other name selects the points
     * endpoint with the URL-encoded appname. Both send the country ISO as a POST form field. The
     * reply body comes back trimmed, or as "" when there is no entity or an IOException occurs.
     */
    public static String GetApiData(String Apiname){
        String result = null;
        try
        {
            String Str_url = "";
            if (Apiname.equals("AppComplete"))
                Str_url = "http://rewards.example/api/app_downloaded_new.php?userid=" + user_id + "&appidString=" + appid ;
            else
                Str_url = "http://rewards.example/api/get_app_points.php?userid=" + user_id + "&appidString="+ appid + "&appname=" + Uri.encode(appname);
            // user_id and appid are not encoded, so spaces are escaped here; for example an appid
            // of "a b" becomes "a%20b".
            Str_url = Str_url.replaceAll(" ", "%20");

            Log.d("REQUEST_GETINSTALL :", "" + Str_url);

            URL url = new URL(Str_url);
            HttpParams myParams = new BasicHttpParams();
            HttpClient httpclient = new DefaultHttpClient(myParams);
            HttpPost httppost = new HttpPost(url.toString());
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("iso", PermanentStore.getInstance().get_CountryISO())); //ISO
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream instream = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine drops line breaks, so a body of "1\n" is returned as "1".
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                    Log.d("RESPONSE_GETINSTALL :", "" + Str_url + "\t" + result);
                    reader.close();
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            // A new client is built for each call and its connections are released here, whether
            // or not the request succeeded.
            httpclient.getConnectionManager().shutdown();
            if (Apiname.equals("AppComplete")) {
            }
        }catch (IOException e) {}
        // no response (e.g. network failure) is reported as an empty string
        return result == null ? "" : result.trim();
    }

    private void initilaizeDatabase()
    {
        // Runs the setup once per service instance. PermanentStore gets the application context
        // before the database is initialized.
        if(databaseAdapter==null)
        {
            PermanentStore.getInstance().setContext(getApplicationContext());
            databaseAdapter = DatabaseAdapter.getInstnace();
            databaseAdapter.initializeDatabase(getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        initilaizeDatabase();
        System.out.println("GetInstallappService.onCreate");
        mcontext = this;
        // GetLogin returns a comma-separated record whose first field is the user id; for example
        // "42,98765" gives user_id "42". When it is null, user_id stays null and no polling thread
        // is started.
        user_id = DatabaseAdapter.getInstnace().GetLogin();
        String userIDndMobileNo = DatabaseAdapter.getInstnace().GetLogin();
        if (userIDndMobileNo != null){
            user_id = userIDndMobileNo.split(",")[0];
            startListenerthead();
        }
        Log.d("Service", "OnCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        // The interrupt flag stays set even if it arrives during network work, so the next
        // Thread.sleep throws and run returns.
        if (pollThread != null)
            pollThread.interrupt();
        super.onDestroy();
    }


    private void onstop() {
    }

    /** The polling thread, stopped when the service is destroyed. */
    private Thread pollThread;

    public void startListenerthead()
    {
        System.out.println("GetInstallappService.startListenerthead");
        pollThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    while (true)
                    {
                        SharedPreferences sharedpreferences;
                        try
                        {
                            System.out.println("GetInstallappService.run");
                            sharedpreferences = GetInstallappService.this.getSharedPreferences("Signup", Context.MODE_PRIVATE);
                            String referrer = sharedpreferences.getString("referrerString", "");
                            String serverUserId = sharedpreferences.getString("serverUserId", "0");
                            // The referrer is non-empty only after Refralreciever has stored one;
                            // it is resent on every pass until the server answers "1".
                            if (!referrer.equals(""))
                            {
                                boolean phonerootcheck = RootTools.isRootAvailable();
                                // On a rooted device, a referrer containing "refer" is replaced by
                                // a fixed marker before it is sent.
                                if ((referrer.contains("refer")) && (phonerootcheck))
                                    referrer = "root@@root@@root";
                                String resp = ServerInterface.update_refer_details(serverUserId, referrer, GetInstallappService.mcontext);
                                if (resp.equals("1"))
                                {
                                    SharedPreferences.Editor editValueServe = sharedpreferences.edit();
                                    editValueServe.putString("referrerString", "");
                                    editValueServe.commit();
                                }
                            }
                        }
                        catch (Exception e)
                        {}
                        // A null list means nothing is pending, and the longer 40-second wait is
                        // used.
                        ArrayList<Installedapp> insttlledapp = DatabaseAdapter.getInstnace().GetPendingInstalledApps();
                        if (insttlledapp != null) {
                            for (int i = 0; i < insttlledapp.size(); i++) {
                                j = i;
                                String packageName = insttlledapp.get(j).package_name;
                                appid = insttlledapp.get(j).app_id;
                                apppoints = insttlledapp.get(j).app_point;
                                String user_wallet = insttlledapp.get(j).user_wallet;
                                // The text "null" is treated the same as a missing package name.
                                if (packageName != null && !packageName.equals("null") && !packageName.equals("")) {
                                    timerinterval = 10;
                                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                                    // A non-null launch intent means the package is installed and
                                    // has a launcher activity.
                                    if (launchIntent != null) {
                                        String status = insttlledapp.get(j).status;
                                        appname = insttlledapp.get(j).app_name;
                                        // Status "0" is reported once as completed (the activity
                                        // is notified with 21) and then checked for points; status
                                        // "1" is only checked for points; any other status is left
                                        // alone.
                                        if (status.equals("0")) {
                                            if (MainActivity.mainActivitycontext != null) {
                                                MainActivity.mainActivitycontext.sendMessageToActivity(21);
                                            }
                                            GetApiData("AppComplete");
                                            checkAppstatus();
                                        } else if (status.equals("1")) {
                                            checkAppstatus();
                                        }
                                    } else {
                                        String status = insttlledapp.get(j).status;
                                        appname = insttlledapp.get(j).app_name;
                                        if (status.equals("1")) {
                                            checkAppstatus();
                                        }
                                    }
                                } else {
                                    String status = insttlledapp.get(j).status;
                                    appname = insttlledapp.get(j).app_name;
                                    if (status.equals("1")) {
                                        checkAppstatus();
                                    }
                                }
                            }
                        } else
                        {
                            timerinterval = 40;
                        }
                        try {
                            // The long literal makes the multiplication happen in long, for
                            // example 10 gives 10000 ms.
                            Thread.sleep(timerinterval * 1000l);
                        } catch (InterruptedException e) {
                            return;
                        }

                    }
                } catch (Exception e) {
                    // Any exception reaching here, such as a null status, ends the thread for good
                    // until the service is created again.
                    e.printStackTrace();
                }
            }
        };
        pollThread.start();
    }


    /**
     * Asks the server for points for the current appid, unless that id is already in
     * InstalledAppArray. The id is added before the request, then removed again on an empty answer
     * or on any answer other than "0". When the answer is not "0", the local install status and
     * wallet points are updated.
     */
    public void checkAppstatus()
    {
        boolean found = false;
        String existingAppName = null;
        for (int x = 0; x < InstalledAppArray.size(); x++)
        {
            existingAppName = InstalledAppArray.get(x);
            if ((existingAppName != null) && (existingAppName.equals(appid))) {
                found = true;
            }
        }
        if (!found)
        {
            InstalledAppArray.add(appid);
            String responce = "";
            try{
                responce = GetApiData("getAppPoints");
            }catch (Exception e){}

            if (!responce.equals("0") && !responce.equals("") && !responce.equals(" ")) {
                InstalledAppArray.remove(appid);
                float appPoints = 0f;
                try{
                    appPoints = Float.parseFloat(responce);
                }catch (Exception e){
                    Log.e("Service", e.getMessage());
                }
                float apppointsInWallet = 0.0f;
                try {
                    // An unparsable apppoints counts as 0.
                    apppointsInWallet = Float.parseFloat(apppoints);
                } catch (NumberFormatException ex) {
                }


                int rulePoints = DatabaseAdapter.getInstnace().getRulePoints(1, appid);
                // Rule points are added to the stored app points; for example apppoints "10" and
                // rulePoints 5 are saved as "15.0".
                if (rulePoints != 0)
                    apppointsInWallet = apppointsInWallet + rulePoints;
                // The server's answer itself is stored as the new install status.
                DatabaseAdapter.getInstnace().updateinstallstatus(responce, appid, String.valueOf(apppointsInWallet));
                try
                {
                    if (responce.equals("3"))
                        DatabaseAdapter.getInstnace().changeStatusForDayCount(appid);
                } catch (Exception e) {
                }
                // The activity is notified with 16 for every answered status except "1".
                if (!responce.equals("1") && MainActivity.mainActivitycontext != null) {
                    MainActivity.mainActivitycontext.sendMessageToActivity(16);
                }
            } else if (responce.equals("")) {
                // no answer (e.g. a network failure): asked again on the next pass
                InstalledAppArray.remove(appid);
            }
        }
    }
}
