// The host's part for runs under Robolectric: what Android and the phone do around the app (start the launcher
// activity and the activities and services the app asks for, grant its permissions, give the device an id), and the
// backend and mail stand-ins on this machine that the hosts setting (stubs/hosts) points the app at.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static GreenMail mail;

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

    /** Delivers a push message as the push service does: it starts the app's service that takes its intent. */
    public static void push(String message) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "YOUR_GCM_SENDER_ID").putExtra("message", message);
        ResolveInfo listener = app.getPackageManager().resolveService(push, 0);
        app.startService(push.setClassName(app, listener.serviceInfo.name));
        idle();
    }

    /**
     * Does what the WebView does with the page the app last asked it to load: asks the server for it, hands the
     * view's client the address it redirects to and, unless the client takes that over, the page's end. Returns
     * that address (null if the page doesn't redirect).
     */
    public static String followWebViewRedirect(WebView web) throws IOException {
        String asked = shadowOf(web).getLastLoadedUrl(), to = redirect(asked);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (to == null || !client.shouldOverrideUrlLoading(web, to))
            client.onPageFinished(web, to == null ? asked : to);
        return to;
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

    /** Runs what is due on the main thread and starts the services asked for since the last call. */
    @SuppressWarnings("unchecked")
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            // Robolectric lists bound services too: one of another app (Play services) isn't on this host
            if (service.getComponent() == null || !service.getComponent().getPackageName().equals(app.getPackageName()))
                continue;
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                Robolectric.buildService(cls, service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
