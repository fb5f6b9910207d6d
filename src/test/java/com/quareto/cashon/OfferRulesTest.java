/*
 * Feeds hand-built offer XML through the app's parser into a freshly opened database, then reads
 * the offers back. Before each test, openDatabase puts the application into the static context
 * holders and initialises the shared database. offer builds one XML element, load wraps the
 * elements, parses them and returns the main offer list, and ids reduces a list to its
 * space-separated app ids for one-line comparisons.
 */
package com.quareto.cashon;

import android.app.Application;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.XMLParser;
import com.quareto.cashon.service.AppServerInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The rules the offer list rests on: the XML sections, the priority filter and expiry. */
@RunWith(RobolectricTestRunner.class)
public class OfferRulesTest {

    private DatabaseAdapter db;

    @Before
    public void openDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // The static context holders are filled before the database is opened, in the same order
        // the test setup always uses.
        Splash.mcontext = app;
        PermanentStore.getInstance().setContext(app);
        db = DatabaseAdapter.getInstnace();
        db.initializeDatabase(app);
    }

    /**
     * section becomes the element name. id fills id and order_id and is the suffix of campaign,
     * name and package, and extra is inserted raw before the closing tag. For example,
     * offer("app_data", "1", "0", date, "") yields an app_data element with id 1, name "Offer 1"
     * and package com.example.o1.
     */
    private static String offer(String section, String id, String type, String validtill, String extra) {
        return "<" + section + "><id>" + id + "</id><order_id>" + id + "</order_id><campaign>9" + id + "</campaign>"
                + "<aggregator>1</aggregator><name>Offer " + id + "</name><description>d</description><link>l</link>"
                + "<points>10</points><status>1</status><package>com.example.o" + id + "</package><validtill>"
                + validtill + "</validtill><instruction>i</instruction><type>" + type + "</type>" + extra + "</" + section + ">";
    }

    private ArrayList<Appdetails> load(String... offers) {
        XMLParser parser = new XMLParser();
        // All offers are wrapped in one offers element so the parsed text has a single root.
        AppServerInterface.readAppXml(parser, parser.getDomElement("<offers>" + String.join("", offers) + "</offers>"));
        // Only the main offer table is returned; the other sections are checked through their own
        // queries.
        return db.GetAppDetailsfromdatabase();
    }

    private static String ids(ArrayList<Appdetails> list) {
        StringBuilder ids = new StringBuilder();
        for (Appdetails offer : list)
            ids.append(offer.appid).append(' ');
        // trim drops the space after the last id, so a two-offer list gives "1 2".
        return ids.toString().trim();
    }

    @Test
    public void offerSectionsGoToTheirTables() {
        ArrayList<Appdetails> listed = load(offer("app_data", "1", "0", "2099-12-31", ""),
                offer("soft_app_data", "2", "3", "2099-12-31",
                        "<r1amt>5</r1amt><r2amt>6</r2amt><r3amt>7</r3amt><r2days>3</r2days><r3mbs>50</r3mbs>"),
                offer("shop_and_earn", "3", "6", "2099-12-31", "<rs_or_per>per</rs_or_per>"));
        // The soft offer (id 2) is listed with the plain one, while the shop_and_earn offer (id 3)
        // is kept out of the main list and stored separately.
        assertEquals("1 2", ids(listed));
        assertEquals("6", db.GetSoftIncentAppDetail("2").r2amt);
        assertEquals("50", db.GetSoftIncentAppDetail("2").r3mbs);
        assertEquals("3", db.GetAppDetailsfromdatabaseShopEarn().get(0).appid);
        assertEquals("per", db.getAppRsOoPer("3"));
    }

    @Test
    public void priorityListKeepsOnlyTheListedOffers() {
        // Splash.appdetails holds the loaded offers before the priority list is applied. The
        // priority list names only id 2, so id 1 must be dropped.
        Splash.appdetails = load(offer("app_data", "1", "0", "2099-12-31", ""), offer("app_data", "2", "0", "2099-12-31", ""));
        db.updateAppdetails(new ArrayList<>(Arrays.asList("2")));
        assertEquals("2", ids(db.GetAppDetailsfromdatabase()));
    }

    @Test
    public void expiredOffersAreNotListed() {
        // Only the offer whose date has passed is dropped. An all-zero date and an empty validtill
        // are both treated as having no expiry.
        assertEquals("2 3 4", ids(load(offer("app_data", "1", "0", "2016-01-01", ""), offer("app_data", "2", "0", "2099-12-31", ""),
                offer("app_data", "3", "0", "0000-00-00", ""), offer("app_data", "4", "0", "", "")))); // no expiry
    }
}
