package com.quareto.cashon.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputFilter;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Constant {

	/**
	 * Keeps only packages that have a launch intent. Each row is [package name, formatted
	 * first-install time, used-data value]. A package whose lookup throws is skipped, and the rest
	 * of the list is still built.
	 */
	public static List<ArrayList<String>> checkForLaunchIntent(List<ApplicationInfo> list, PackageManager packageManager) {
	    ArrayList<ArrayList<String>> applist = new ArrayList<ArrayList<String>>();
	    for (ApplicationInfo info : list) {
	        try {
	        	String package_name = info.packageName;
	            if (null != packageManager.getLaunchIntentForPackage(package_name)) {
	            	ArrayList<String> appDetails = new ArrayList<String>();
	            	long intalledTime = packageManager.getPackageInfo(package_name, 0).firstInstallTime;
	            	
	            	appDetails.add(package_name);
	            	appDetails.add(formatDate(intalledTime));
	            	appDetails.add(DatabaseAdapter.getInstnace().GetUsedDataByPckageName(package_name));
	            	
	                applist.add(appDetails);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();  
	        }
	    }
	       return applist;
	}
	public static InputFilter[] getNumberFieldLength(String sim_code) {
		
		// Falls back to 10 when the stored max length is missing or not an integer. sim_code is
		// not read.
		int max = 10;
		try {
			max = Integer.parseInt(PermanentStore.getInstance().get_MaxLength());
		}catch(Exception ex) {
			max = 10;
		}
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(max);
		return fArray;
	}
	public static String formatDate(long time) {
		// Two-digit year and 12-hour clock, e.g. "24-03-05 02:30 PM". A new formatter is made on
		// every call, so no formatter state is shared.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yy-MM-dd hh:mm aa");
		return dateFormatter.format(time);
	}
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker when the model already starts with it: maker "acme" and model
		// "acme X1" give "Acme X1", while model "X1" gives "Acme X1" too.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}
	public static String getSimOperatorName() {
		// Goes through the static main activity context, so MainActivity must have set it first.
		TelephonyManager tel = (TelephonyManager) MainActivity.mainActivitycontext.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getSimOperatorName();
		return networkOperator.toLowerCase();
	}
	private static String capitalize(String s) {
		// Null or empty gives "". Only the first character is uppercased.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
}
