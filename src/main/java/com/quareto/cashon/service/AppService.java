/*
 * A short-lived service. On each start command it starts GetInstallappService and stops itself for
 * that start id. START_NOT_STICKY means the system does not restart it if it is killed.
 */
package com.quareto.cashon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Run daily by GetInstallappService.startAlarm: starts the install watcher again.
 */
public class AppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, GetInstallappService.class));
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
