// The host's part for runs under Robolectric: what Android and the phone do around the app (start the launcher
// activity and the activities and services the app asks for, grant its permissions, give the device an id), and the
// backend and mail stand-ins on this machine that the hosts setting (stubs/hosts) points the app at.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static GreenMail mail;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private Host() {
    }

    public static synchronized void startServers() {
        Backend.start();
        if (mail == null) {
            mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                    .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
            mail.start();
        }
    }

    /** Sets up this device (its id, its SIM, where it is, the permissions its user grants) and starts the launcher activity. */
    public static Activity launch(String deviceId) throws Exception {
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimOperatorName("Airtel");
        sim.setSimCountryIso("in");
        sim.setNetworkCountryIso("in");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6315);
        here.setLongitude(77.2167);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    /** Starts the app's first screen and follows it to the next one (Splash opens MainActivity). */
    public static Activity launchToMain(String deviceId) throws Exception {
        return next(launch(deviceId), 60000);
    }

    /** Builds the activity an intent names and takes it through create, start and resume. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another one, and starts that one. */
    public static Activity next(final Activity from, long timeoutMs) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        }, timeoutMs);
        return start(started[0]);
    }

    /**
     * Opens a page as the WebView or the browser would and returns where it redirects (null if nowhere). The
     * stand-in serves plain http, so an https address is asked over http.
     */
    public static String redirect(String url) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(url.replaceFirst("^https:", "http:").replace(" ", "%20"))
                .openConnection();
        page.setInstanceFollowRedirects(false);
        page.getResponseCode();
        return page.getHeaderField("Location");
    }

    /**
     * What the WebView does with the page a screen asked it to load: fetches it and hands where it redirects to the
     * screen's own WebViewClient; returns what the client answered.
     */
    public static boolean followRedirect(WebView web) throws IOException {
        ShadowWebView page = shadowOf(web);
        return page.getWebViewClient().shouldOverrideUrlLoading(web, redirect(page.getLastLoadedUrl()));
    }

    /** Installs an app as the store would: its package with a launcher activity. */
    public static void installApp(String packageName) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** Runs the main looper and the services the app started until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Runs what is due on the main thread and starts the services asked for since the last call; as on Android, a
     * service that is running gets the new start without being created again.
     */
    @SuppressWarnings("unchecked")
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null || running.get().getApplication() != app || shadowOf(running.get()).isStoppedBySelf()) {
                try {
                    running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, running);
            }
            running.withIntent(service).startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
