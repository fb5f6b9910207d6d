/*
 * A service whose onCreate starts one thread that calls getCSVFromServerAndSaveLocally with
 * "series.csv" and logs any exception it throws. The static readSeriesCsv separately reads a
 * per-country series file from the app's file directory and saves each record of up to five fields
 * through DatabaseAdapter.
 */
package com.quareto.cashon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Database.DatabaseHelper;
import com.quareto.cashon.Utils.PermanentStore;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class MyServiceClass extends Service{ 					// extends android.app.Service
    Thread dowloadcsv;
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        dowloadcsv = new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    getCSVFromServerAndSaveLocally("series.csv");
                }
                catch(Exception e){
                    Log.i("error", e.toString());
                }
            }
        });
        dowloadcsv.start();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public void getCSVFromServerAndSaveLocally(String fname){
    }

    public static void readSeriesCsv()
    {
        BufferedReader br;
        try
        {
            String fname = "/series.csv";
            // The country code "IN" reads "/series.csv"; any other code, such as "US", reads
            // "/series_us.csv".
            if (!PermanentStore.getInstance().get_CountryISO().equalsIgnoreCase("IN"))
                fname = "/series_" + PermanentStore.getInstance().get_CountryISO().toLowerCase() + ".csv";
            String strFile = DatabaseHelper.appfilepath + fname;
            br = new BufferedReader(new FileReader(strFile));
            String strLine;
            int lineNumber = 0, tokenNumber = 0;
            while ((strLine = br.readLine()) != null)   {
                lineNumber++;
                // StringTokenizer skips empty fields, so in "Delhi,,Op" the value "Op" lands in
                // Opcode.
                StringTokenizer st = new StringTokenizer(strLine, ",");
                tokenNumber = 0;
                // Each pass takes up to five tokens as one record, so a line with more than five
                // tokens produces further records from the rest. A token that is missing throws,
                // and the exception is caught, leaving that field as "".
                while (st.hasMoreTokens())
                {
                    String city = "";
                    String Opcode = "";
                    String Operator = "";
                    String MscCode = "";
                    String MncCode = "";
                    tokenNumber++;
                    city = st.nextToken();
                    try{
                        Opcode = st.nextToken();
                    }catch (Exception e){}
                    try{
                        Operator = st.nextToken();
                    }catch (Exception e){}
                    try{
                        MscCode = st.nextToken();
                    }catch (Exception e){}
                    try{
                        MncCode = st.nextToken();
                    }catch (Exception e){}

                    // A record whose first field is "City" is treated as the header row and not
                    // saved.
                    if(!city.equals("City")) {
                        if (DatabaseAdapter.getInstnace().SaveSeriesDetails(city, Opcode, Operator, MscCode, MncCode)) {
                        }
                    }

                }
            }
            br.close();
        }
        catch (Exception e)
        {
            // Any failure, including a missing file, ends the read here and is only printed.
            System.out.println("nice "+e);
        }
    }
}
