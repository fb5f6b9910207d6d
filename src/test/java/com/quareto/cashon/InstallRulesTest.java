package com.quareto.cashon;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.XMLParser;
import com.quareto.cashon.activity.App_install_webview;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.service.AppServerInterface;
import com.quareto.cashon.service.GetInstallappService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules an install rests on: what the click page's redirect makes the app record, and what the install watcher does with the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class InstallRulesTest {

    private Application app;
    private DatabaseAdapter db;

    @Before
    public void signedUpWithOffers() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Splash.mcontext = app;
        PermanentStore.getInstance().setContext(app);
        PermanentStore.getInstance().set_CountryISO("IN");
        db = DatabaseAdapter.getInstnace();
        db.initializeDatabase(app);
        XMLParser parser = new XMLParser();
        AppServerInterface.readAppXml(parser, parser.getDomElement(Files.readString(Path.of("stubs/backend/offers.xml"))));
    }

    private void profile(String userId) {
        db.InsertProfileDetails(userId, "", "", "", "", "", "", "", "10.00", "", "", "");
        Splash.myprofile = db.Getprofile();
    }

    /** The click page of an offer, as the offer dialog opens it, handed the redirect its server answered with. */
    private App_install_webview redirected(String appId, String campaignId, String packageName, String type, String redirect) {
        MainActivity.appid = appId;
        App_install_webview click = Robolectric.buildActivity(App_install_webview.class, new Intent(app, App_install_webview.class)
                .putExtra("campaignid", campaignId).putExtra("app_packagename", packageName).putExtra("appname", "Offer " + appId)
                .putExtra("apppoint", "10").putExtra("appid", appId).putExtra("type", type)).setup().get();
        WebView web = (WebView) click.findViewById(R.id.faq_about);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        return click;
    }

    @Test
    public void redirectPayloadCases() {
        profile("1001");
        // the server's own page: the offer is not valid today and stays hidden until tomorrow
        ShadowActivity notValid = shadowOf(redirected("101", "5001", "com.example.offerone", "0", "https://rewards.example/app/notvalid.php"));
        assertEquals(App_install_webview.RESULT_CANCELED, notValid.getResultCode());
        assertEquals("1", notValid.getResultIntent().getStringExtra("MESSAGE"));
        assertEquals("101", PermanentStore.getInstance().get_APP_TODAY_ID());
        assertEquals("", db.GetAppStatus("101"));

        // a payload for a browser offer: recorded, watched, and opened in the browser
        App_install_webview browser = redirected("201", "5201", "com.example.browser", "2",
                "https://shop.example/offer@quareto=7001@quareto=201@quareto=3");
        assertEquals("0", db.GetAppStatus("201"));
        assertEquals(GetInstallappService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("https://shop.example/offer", shadowOf(browser).getNextStartedActivity().getDataString());
        assertTrue(browser.isFinishing());

        // a payload whose target is neither the store nor a browser offer: the page goes on in the WebView
        App_install_webview page = redirected("102", "5002", "com.example.offertwo", "0",
                "https://example.org/landing@quareto=7002@quareto=102@quareto=20");
        assertEquals("https://example.org/landing", shadowOf((WebView) page.findViewById(R.id.faq_about)).getLastLoadedUrl());
        assertEquals("", db.GetAppStatus("102"));
        assertFalse(page.isFinishing());

        // the store without a payload: the install is recorded for the campaign, with no server ids
        ShadowActivity store = shadowOf(redirected("102", "5002", "com.example.offertwo", "0", "market://details?id=com.example.offertwo"));
        assertEquals("0", db.InstallunInstallstatus("5002"));
        assertEquals("market://details?id=com.example.offertwo", store.getNextStartedActivity().getDataString());
    }

    /** Clicks the offer on the server and records the install as the click page does; returns the server's transaction. */
    private Backend.Txn clicked(String userId, String appId, String campaignId, String packageName, String points) throws Exception {
        String[] payload = Host.redirect("http://rewards.example/app/api/install_app_click.php?userid=" + userId + "&appid=" + appId).split("@quareto=");
        db.InsertPackege(campaignId, appId, "1", packageName, "0", payload[1], points, "Offer " + appId, "0");
        for (Backend.Txn t : Backend.user(userId).transactions)
            if (t.id.equals(payload[1]))
                return t;
        throw new AssertionError("no transaction " + payload[1]);
    }

    /** The install watcher's pass over an installed offer still at status 0: it reports the install, then asks for the points. */
    private void watched(String appId, String points) {
        GetInstallappService.appid = appId;
        GetInstallappService.apppoints = points;
        GetInstallappService.GetApiData("AppComplete");
        watcher.checkAppstatus();
    }

    private final GetInstallappService watcher = new GetInstallappService();

    @Test
    public void installStatusBranches() throws Exception {
        Host.startServers();
        String userId = new JSONObject(new String(new URL("http://backend.example/servicenew/api/register_user_new_latest.php?deviceid=device-rules&iso=IN")
                .openStream().readAllBytes())).getString("userid");
        profile(userId);
        GetInstallappService.user_id = userId;

        clicked(userId, "102", "5002", "com.example.offertwo", "20");
        watched("102", "20"); // held for 24 hours
        assertEquals("1", db.GetAppStatus("102"));
        assertEquals(10f, Float.parseFloat(db.Getprofile().user_wallet), 0);

        clicked(userId, "101", "5001", "com.example.offerone", "10");
        Backend.stop();
        watched("101", "10"); // no answer: asked again on the next pass
        Backend.start();
        watched("101", "10"); // credited
        assertEquals("2", db.GetAppStatus("101"));
        assertEquals(20f, Float.parseFloat(db.Getprofile().user_wallet), 0);
        assertEquals(20f, Float.parseFloat(Splash.myprofile.user_wallet), 0);
        new GetInstallappService().checkAppstatus(); // asked again: credited once
        assertEquals(20f, Float.parseFloat(db.Getprofile().user_wallet), 0);

        Backend.Txn soft = clicked(userId, "105", "5005", "com.example.offerfive", "10");
        db.InsertSoftIncentData("105", "0", "50", "0", "3", "0", "5", "5", "0", "5");
        soft.status = "3"; // the server rejects the install
        watched("105", "5");
        assertEquals("3", db.GetAppStatus("105"));
        assertEquals("3", db.getdayCounttableStatus(2, "105"));
        assertEquals(20f, Float.parseFloat(db.Getprofile().user_wallet), 0);

        db.InsertPackege("5004", "104", "1", "", "0", "9999", "2", "Watch a video", "0"); // the server knows no such click
        watched("104", "2");
        assertEquals("0", db.GetAppStatus("104"));
    }
}
