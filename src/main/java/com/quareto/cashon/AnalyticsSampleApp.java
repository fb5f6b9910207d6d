/*
 * Sets up the image loader once for the whole process in onCreate, with a disc cache whose file
 * names come from each key's hash code. It also creates Analytics trackers on demand, one per
 * TrackerName, and keeps them in mTrackers so that later requests reuse the same object.
 */
package com.quareto.cashon;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * The Application: hands out the Google Analytics tracker and sets up the image loader that the
 * screens use through MainActivity.imageLoader.
 */
public class AnalyticsSampleApp extends Application {

    private static final String PROPERTY_ID = "YOUR_TRACKING_ID";

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The method is synchronized because mTrackers is a plain HashMap. The first request for a
     * name builds the tracker and stores it, and later requests read the stored one.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }
}
