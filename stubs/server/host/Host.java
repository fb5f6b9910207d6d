// The host's part for runs under Robolectric: what Android and the phone do around the app (start the launcher
// activity and the activities and services the app asks for, grant its permissions, give the device an id, keep its
// SMS service, SMS inbox and contacts, install the user's other apps), and the backend and mail stand-ins on this
// machine that the hosts setting (stubs/hosts) points the app at.
package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.telephony.ISms;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    public static GreenMail mail;
    /** The phone's SMS inbox, set up by launch. */
    private static Phone inbox;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int smsSeen;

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
        inbox = Robolectric.buildContentProvider(Phone.class).create("sms").get();
        inbox.columns = new String[]{"_id", "thread_id", "address", "person", "date", "date_sent", "protocol", "read",
                "status", "type", "reply_path_present", "subject", "body", "service_center", "locked", "sub_id",
                "error_code", "creator", "seen"};
        // the phone's SMS service, which SmsManager asks for its subscription (Robolectric records what is sent)
        ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDeepProxy(ISms.class));
        smsSeen = Backend.sms().size();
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

    /** Waits for the backend to send an SMS to this number and puts it into the phone's inbox; false on timeout. */
    public static boolean receiveSms(final String to, long timeoutMs) {
        return waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                List<Backend.Sms> sent = Backend.sms();
                for (; smsSeen < sent.size(); smsSeen++) {
                    Backend.Sms sms = sent.get(smsSeen);
                    if (sms.to().equals(to)) {
                        long now = System.currentTimeMillis();
                        inbox.rows.add(new Object[]{inbox.rows.size() + 1, 1, sms.from(), null, now, now, 0, 0, -1, 1, 0,
                                null, sms.body(), null, 0, -1, 0, null, 0});
                        smsSeen++;
                        return true;
                    }
                }
                return false;
            }
        }, timeoutMs);
    }

    /** The user picks a contact with this number in the contact picker the activity opened for a result. */
    public static void pickContact(Activity activity, String name, String number) {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, addContact(name, number))));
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
            // Robolectric lists bound services too: one of another app (Play services) isn't on this host
            if (service.getComponent() == null || !service.getComponent().getPackageName().equals(app.getPackageName()))
                continue;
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

    /** The user saves a contact with one phone number in the phone's address book. */
    public static int addContact(String name, String number) {
        Contacts book = (Contacts) ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI);
        if (book == null)
            book = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        book.rows.add(new String[] {String.valueOf(book.rows.size() + 1), name, number});
        return book.rows.size();
    }

    /** Installs another app: one screen that opens from the launcher and takes shared text. */
    public static void installApp(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName screen = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(screen);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(screen, launcher);
        IntentFilter share = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
        share.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(screen, share);
    }

    /**
     * The phone's address book (ContactsContract): contacts/ lists the contacts, data/phones/ their numbers (all,
     * those of "contact_id = ?", or one by its id).
     */
    public static class Contacts extends ContentProvider {
        final List<String[]> rows = new ArrayList<>(); // _id, display_name, number

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            boolean phones = uri.getPath().startsWith("/data/phones");
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : phones
                    ? new String[] {"_id", "contact_id", "display_name", "data1"}
                    : new String[] {"_id", "display_name", "has_phone_number"});
            for (String[] row : rows) {
                if (phones && (selection != null && !row[0].equals(args[0])
                        || uri.getPathSegments().size() > 2 && !row[0].equals(uri.getLastPathSegment())))
                    continue;
                Map<String, String> values = new HashMap<>();
                values.put("_id", row[0]);
                values.put("contact_id", row[0]);
                values.put("display_name", row[1]);
                values.put("data1", row[2]);
                values.put("has_phone_number", "1");
                MatrixCursor.RowBuilder line = cursor.newRow();
                for (String column : cursor.getColumnNames())
                    line.add(values.get(column));
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A store of the phone's own content (its SMS inbox): rows newest first, or the row of an id. */
    public static class Phone extends ContentProvider {
        public String[] columns;
        public final List<Object[]> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (int i = rows.size() - 1; i >= 0; i--)
                if (!id.matches("\\d+") || rows.get(i)[0].toString().equals(id))
                    cursor.addRow(rows.get(i));
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
