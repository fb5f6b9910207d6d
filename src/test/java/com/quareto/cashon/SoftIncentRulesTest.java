/*
 * Builds a soft-incentive offer without launching the app: offer 2 with three rules is read from
 * XML, clicked through to the store in App_install_webview and then marked installed. pending()
 * lists the mode-6 transactions, the pending rule rows. The first test updates the database as a
 * wallet sync would and checks how the pending rows change. The second shows the rules popup after
 * each update and checks its icons and texts. Each test gets a freshly built set-up from the
 * @Before method.
 */
package com.quareto.cashon;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.AlertBoxMessage;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Transaction;
import com.quareto.cashon.Utils.XMLParser;
import com.quareto.cashon.activity.App_install_webview;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.service.AppServerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules of a keep/use-data offer: what its install sets up, and how the rule amounts and states show. */
@RunWith(RobolectricTestRunner.class)
public class SoftIncentRulesTest {

    /**
     * Shared by set-up, pending() and both tests.
     */
    private DatabaseAdapter db;

    /** A soft offer (install 5, keep 3 days 6, use 50 MB 7) clicked through to the store, installed and pending. */
    @Before
    public void softOfferInstalled() {
        // The context, country, colour and profile are set first, as the database and the popup
        // read them.
        Application app = RuntimeEnvironment.getApplication();
        Splash.mcontext = app;
        PermanentStore.getInstance().setContext(app);
        PermanentStore.getInstance().set_CountryISO("IN");
        PermanentStore.getInstance().setColorChange_value("#18957b");
        db = DatabaseAdapter.getInstnace();
        db.initializeDatabase(app);
        // A profile for user 1001 with a wallet of 10.00 and the other fields empty.
        db.InsertProfileDetails("1001", "", "", "", "", "", "", "", "10.00", "", "", "");
        Splash.myprofile = db.Getprofile();
        XMLParser parser = new XMLParser();
        // Offer 2, campaign 92, type 3: rule amounts 5, 6 and 7, keep for 3 days, use 50 MB.
        AppServerInterface.readAppXml(parser, parser.getDomElement("<offers><soft_app_data><id>2</id><order_id>1</order_id>"
                + "<campaign>92</campaign><aggregator>1</aggregator><name>Offer 2</name><description>d</description><link>l</link>"
                + "<points>10</points><status>1</status><package>com.example.o2</package><validtill>2099-12-31</validtill>"
                + "<instruction>i</instruction><type>3</type><r1amt>5</r1amt><r2amt>6</r2amt><r3amt>7</r3amt><r2days>3</r2days>"
                + "<r3mbs>50</r3mbs></soft_app_data></offers>"));
        App_install_webview click = Robolectric.buildActivity(App_install_webview.class, new Intent(app, App_install_webview.class)
                .putExtra("campaignid", "92").putExtra("app_packagename", "com.example.o2").putExtra("appname", "Offer 2")
                .putExtra("apppoint", "10").putExtra("appid", "2").putExtra("type", "3")).setup().get();
        WebView web = (WebView) click.findViewById(R.id.faq_about);
        // The page's URL handler is called directly with a store URL, as when the user leaves the
        // offer page for the store.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://play.google.com/store/apps/details?id=com.example.o2@quareto=7001@quareto=2@quareto=15");
        // Records the install of offer 2; pending() then shows its three rule rows.
        db.updateinstallstatus("1", "2", "15");
    }

    private ArrayList<String> pending() {
        // Each row reads as "points description" with whitespace runs collapsed to single spaces,
        // so layout spacing in the stored text does not break the comparisons.
        ArrayList<String> pending = new ArrayList<>();
        for (Transaction t : db.getUserTransactions().values())
            if (t.mode == 6)
                pending.add(t.app_pont + " " + t.description.replaceAll("\\s+", " "));
        return pending;
    }

    @Test
    public void pendingRuleAmountsFollowTheServer() {
        // The install row shows 15, the amount given when the install was recorded, rather than
        // r1amt 5; the keep and use rows show r2amt 6 and r3amt 7.
        assertEquals("[15 Offer 2 (Install and Download), 6 Offer 2 (For Keeping App),Day Count(3), "
                + "7 Offer 2 (For Using App) ,Used Mb=0.00 Target Mb=50]", pending().toString());
        // the wallet sync's pending rows: one day kept, the use-data window over
        db.updateDayCount("2", "2", "6", "1");
        // With its amount at 0, the use-data row drops out of the pending rows.
        db.updateAmountRule3("2", "0");
        assertEquals("[15 Offer 2 (Install and Download), 6 Offer 2 (For Keeping App),Day Count(2)]", pending().toString());
        db.changeStatusForDayCount("2"); // the install was rejected
        // Only the install row is left once the keep rule's status is changed.
        assertEquals("[15 Offer 2 (Install and Download)]", pending().toString());
    }

    private Dialog popup() {
        // The popup needs a MainActivity set as the static context, so one is built for each call.
        MainActivity.mainActivitycontext = Robolectric.buildActivity(MainActivity.class).get();
        // The rules are looked up by campaign 92.
        AlertBoxMessage.AlertMessage_for_softincent(db.getRulesData("92"), MainActivity.mainActivitycontext, null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void popupShowsEachRuleState() {
        Dialog waiting = popup();
        // Before any change the popup shows 3 days, the use-data rule and the waiting icon for the
        // install rule.
        assertEquals("3 days", SoftOfferTest.text(waiting, R.id.dayCountTv));
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.rule3Relative).getVisibility());
        assertEquals(R.mipmap.watch, SoftOfferTest.icon(waiting, R.id.imageTick));

        db.onlyupdateinstallstatus(7001, "3", "2", "15", "10", "Offer 2 (Install and Download)"); // rejected
        // After the rejection, the keep rule's tick turns into a red circle.
        assertEquals(R.drawable.red_circle, SoftOfferTest.icon(popup(), R.id.imageTick1));

        db.onlyupdateinstallstatus(7001, "2", "2", "15", "25", "Offer 2 (Install and Download)"); // credited after all
        db.updateAmountRule3("2", "0");
        Dialog credited = popup();
        // The install rule now shows the done mark, and the use-data rule is hidden because its
        // amount is 0.
        assertEquals(R.mipmap.mark, SoftOfferTest.icon(credited, R.id.imageTick));
        assertEquals(View.GONE, credited.findViewById(R.id.rule3Relative).getVisibility());

        // This locale stays in effect for the rest of the test.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        db.updateUsedMb("2", "12.5");
        // Under the German locale, the used data still reads "12.5 mb" with a point.
        assertEquals("12.5 mb", SoftOfferTest.text(popup(), R.id.dayCountTv2));
    }
}
