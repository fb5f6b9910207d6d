package com.quareto.cashon.Utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.SystemClock;

import com.quareto.cashon.Database.DatabaseHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class AlarmRecever {

	/**
	 * MB the app of packageName has used for its data rule. day_coun_table keeps used_mb, the MB
	 * counted so far, and boot_time, the device boot (ms since 1970) they were counted in. The
	 * platform's traffic counters for the app's uid start again at every boot: within that boot
	 * they already hold what was counted, after a reboot they come on top of it.
	 */
	public static double dataConsumedByThisApp(String packageName, String target_mb, String used_mb,
			String app_id, String boottime, String userid, String amount_rule3, String rule2status,
			Context ctx) {
		double counted = 0;
		try {
			counted = Double.parseDouble(used_mb);
		} catch (Exception e) {
		}
		double sinceBoot = 0;
		try {
			int uid = ctx.getPackageManager().getApplicationInfo(packageName, 0).uid;
			// the counters answer -1 (UNSUPPORTED) where the platform keeps none
			long bytes = Math.max(TrafficStats.getUidRxBytes(uid), 0) + Math.max(TrafficStats.getUidTxBytes(uid), 0);
			sinceBoot = bytes / (1024.0 * 1024.0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
		boolean sameBoot = true;
		try {
			sameBoot = Math.abs(boot - Long.parseLong(boottime)) < 60 * 1000;
		} catch (Exception e) {
		}
		if (sameBoot) {
			return Math.max(counted, sinceBoot);
		}
		return counted + sinceBoot;
	}

	/**
	 * Appends the line to log.txt in the app's file folder (DatabaseHelper.appfilepath).
	 */
	public static void writeToFile(String text) {
		if (DatabaseHelper.appfilepath == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(new File(DatabaseHelper.appfilepath, "log.txt"), true);
			writer.write(text + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
