package com.quareto.cashon.Utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * getCurrentCity runs on the UI thread: it answers with the city found so far ("" before any) and
 * looks the last known location up again on its own thread.
 */
public class DeviceLocation {
	private static volatile String city = "";
	private static volatile boolean looking = false;

	public String getCurrentCity(Context context) {
		if (!looking) {
			looking = true;
			final Context appContext = context.getApplicationContext();
			new Thread() {
				public void run() {
					try {
						Location location = lastKnownLocation(appContext);
						if (location != null) {
							String name = CurrentLocationInterface.GetCurrentCityName(location.getLatitude(), location.getLongitude()).split("@")[0];
							if (!name.equals("")) {
								city = name;
							}
						}
					} finally {
						looking = false;
					}
				}
			}.start();
		}
		return city;
	}

	private static Location lastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// no location permission
			}
		}
		return best;
	}
}
