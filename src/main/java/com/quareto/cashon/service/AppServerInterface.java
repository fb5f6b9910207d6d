/*
 * Loads offer data from the appdata.xml file under DatabaseHelper.appfilepath, parses it into a
 * DOM and turns each offer element into Appdetails records. GetAppdeatilsFromFile reads the file
 * into one string and hands the parsed Document to readAppXml. readAppXml walks seven tag sections
 * in a fixed order. For each offer that carries a validity value it sets the offer's enabled
 * status in the database, and it sorts offers that have not expired into installed and
 * not-installed lists using a per-campaign database lookup. Side lists are built for
 * soft-incentive amounts, gated by the "update_yes" preference and the pending app ids, and for
 * shop-and-earn margins. All lists are written through DatabaseAdapter, and the method returns
 * what GetAppDetailsfromdatabase reads back; isAppInstalled is a separate package check on this
 * device.
 */
package com.quareto.cashon.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Database.DatabaseHelper;
import com.quareto.cashon.Splash;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.ShopEarnBean;
import com.quareto.cashon.Utils.SoftIncentAppDetail;
import com.quareto.cashon.Utils.XMLParser;
import com.quareto.cashon.activity.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holds only static members, so no instance is needed; the one piece of shared state is the static
 * context field, which each readAppXml call sets before it reads preferences.
 */
public class AppServerInterface {

    /**
     * Check if App installed or not...
     *
     * @param packageName package name of App
     * @return true if installed, otherwise false
     */
    public static boolean isAppInstalled(String packageName) {
        // The result comes from the package manager of Splash.mcontext, so that context must
        // already be set; while it is null the call throws inside the try, and the method reports
        // false.
        boolean isInstalled;
        try {
            // Trimming lets a package name with stray spaces from the XML still match. A null name
            // throws here, is caught below, and gives false.
            packageName = packageName.trim();
            // getLaunchIntentForPackage returns null both for a package that is not installed and
            // for an installed package with no launcher entry, so both cases give false here.
            if (Splash.mcontext.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
                // Check if package name exist
                isInstalled = true;  // IF installed...
            } else {
                isInstalled = false; // Otherwise Not installed
            }
        } catch (Exception e) {
            // Any failure is only logged, and it is reported the same way as "not installed", so
            // callers cannot tell an error from a missing app.
            Log.d("erroe", e.toString());
            isInstalled = false;
        }
        return isInstalled;
    }


    /**
     * Get App details from appdata.xml file.......
     *
     * @return @ArrayList app details
     */
    public static ArrayList<Appdetails> GetAppdeatilsFromFile() {
        // Returns null in two cases: when the file cannot be opened, and when the parser gives no
        // Document. Otherwise it returns whatever readAppXml produces, so callers must check for
        // null before using the list.
        XMLParser parser = new XMLParser();
        // The file name is fixed, and the directory comes from the static
        // DatabaseHelper.appfilepath, which must be set before this runs.
        File file = new File(DatabaseHelper.appfilepath + "/appdata.xml");
        FileInputStream fin = null; // Get inputstream of file
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // A missing file ends the method at once with null; nothing is parsed and no database
            // status is changed.
            return null;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(fin)); // For xml BufferReader
        String filecontent = "";
        String line = null;
        try {
            // Lines are joined with no separator, so the line break is lost. For example, the
            // lines "<a>x" and "y</a>" become "<a>xy</a>". This is harmless between tags but
            // changes text that spans lines.
            while ((line = reader.readLine()) != null) {
                filecontent = filecontent + line;   // Getting File content
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the loop stops, and parsing goes on with the content gathered so
            // far, which may be a cut-off document.
            e.printStackTrace();
        }
        Document doc = parser.getDomElement(filecontent); // getting DOM element
        ArrayList<Appdetails> enabledAppdetails = null;
        // A null Document, for example from malformed or empty content, skips readAppXml, so
        // neither the database nor the returned list is touched.
        if (doc != null) {
            enabledAppdetails = readAppXml(parser, doc);   // Read Tag data

        }
        return enabledAppdetails;
    }

    /**
     * Set at the start of every readAppXml call. It is read inside the soft_app_data loop and
     * again when the "update_yes" flag is reset.
     */
    private static Context context;

    /**
     * Read xml tag data, store it in the database and return the enabled apps
     *
     * @param parser @XMLParser Instance
     * @param doc    @Document doc
     * @return @ArrayList Appdetails
     */
    public static ArrayList<Appdetails> readAppXml(XMLParser parser, Document doc) {

        // Prefers the MainActivity context when one exists and falls back to the Splash context.
        // Both are static fields owned elsewhere, so either may be null at this point.
        if (MainActivity.mainActivitycontext != null) {
            context = MainActivity.mainActivitycontext;
        } else {
            context = Splash.mcontext;
        }
        // Receives one record for every element of every section, added before the expiry check.
        // Expired offers therefore still reach InsertAllAppDetails, while they are left out of the
        // installed and not-installed lists.
        ArrayList<Appdetails> appDetailsForALL = new ArrayList<>(); // Collect the data of all apps
        // Soft-incentive rows come only from the soft_app_data section and are written with
        // SoftIncentAmt.
        ArrayList<SoftIncentAppDetail> appdetailsforsoftincent = new ArrayList<>();
        // Filled at the end with copies from notInstalledApps, then appdetails3, then
        // installedApps. This combined list is what InsertAppDetails receives.
        ArrayList<Appdetails> appdetails = new ArrayList<>();
        ArrayList<Appdetails> installedApps = new ArrayList<>();
        ArrayList<Appdetails> notInstalledApps = new ArrayList<>();
        ArrayList<Appdetails> appdetails3 = new ArrayList<>();
        // Shop-and-earn margin rows come only from the shop_and_earn section and are written with
        // InsertShopEarnRs.
        ArrayList<ShopEarnBean> shopEarnList = new ArrayList<ShopEarnBean>();

        // These values are declared outside all loops, so a value read for one element stays in
        // place for the next element if its own read throws.
        String dayValue = "";
        // Never reassigned in this method, so every Appdetails built here gets "" as its criteria
        // points.
        String appcriteria_points = "";
        // Shared across all sections. Each element's appagg record is built with the value left by
        // the previous element, which is "" for the very first one, and the value is overwritten
        // only later in the install branch.
        String app_install_status = "";
        String app_Color = "";

        String r1amt = "", r2amt = "", r3amt = "";
        String r2day = "", r3mbs = "";

        // First section, referral offers. Each element goes through the same steps as the later
        // sections: read the fields, extend the validity, record it in the all-offers list, check
        // expiry, then sort it by install status.
        NodeList app_refer_data = doc.getElementsByTagName("app_refer_data"); // Get App Refer data
        for (int i = 0; i < app_refer_data.getLength(); i++) {

            Element e = (Element) app_refer_data.item(i);


            String appid = parser.getValue(e, "id");
            // "9999" is kept as the order id only when getValue throws; whatever getValue returns,
            // including "", replaces it.
            String orderid = "9999";
            try {
                orderid = parser.getValue(e, "order_id");
            } catch (Exception e1) {
            }
            String campaign = parser.getValue(e, "campaign");     // Campaign id
            String aggregator = parser.getValue(e, "aggregator");   // Aggregator id
            String appname = parser.getValue(e, "name");             // App name
            String appbanner = parser.getValue(e, "banner");         // App banner
            String applogo = parser.getValue(e, "logo");           // App logo
            String appdescription = parser.getValue(e, "description"); // Description
            String applink = parser.getValue(e, "link");          // Link
            String apppoint = parser.getValue(e, "points");       // Points
            String appinstalldate = parser.getValue(e, "date");   // Date
            String appstatus = parser.getValue(e, "status");       // Status
            String appcriteria_type = parser.getValue(e, "criteria_type");  // criteria_type
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String priority = parser.getValue(e, "priority");  // priority
            String app_package = parser.getValue(e, "package"); // app_package
            String validtill = parser.getValue(e, "validtill");         // App validtill
            String app_KPI = parser.getValue(e, "instruction");   // App KPI
            // Assigned to the outer variable rather than a local one, so the last colour read
            // stays visible to later sections that do not read appcolor themselves.
            app_Color = parser.getValue(e, "appcolor");   // Color
            String instruction = "";
            String app_rating = parser.getValue(e, "app_rating"); // app_rating
            String type = parser.getValue(e, "type"); // app_type
            // An end-of-day time is appended, so the offer stays valid through the whole of its
            // last day. A plain yyyy-MM-dd value becomes that day at 23:59:59, which matches the
            // pattern the expiry check parses with; "0000-00-00" (no expiry) and "" stay as they are.
            if (!validtill.equals("0000-00-00") && !validtill.equals(""))
                validtill = validtill + " 23:59:59";

            // The all-offers record always has app_new "1", whatever the install status turns out
            // to be below.
            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            // Collect data...
            appDetailsForALL.add(appagg);
            // The null check is reached only after validtill.equals has already been called above.
            // Only offers with a real date take part in the expiry check; offers with "0000-00-00"
            // or "" keep whatever status the database holds.
            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                // Formatting now and parsing it back with the same pattern drops the milliseconds,
                // so both sides are compared at whole-second precision.
                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                long TodayDateLong = TodayDate.getTime();
                // The extended validity is parsed by DatabaseAdapter with the same pattern, so "D
                // 23:59:59" becomes the last second of day D.
                long appdatelong = DatabaseAdapter.stringToDate(validtill, "yyyy-MM-dd HH:mm:ss").getTime();
                // Only a strictly later time counts as expired. At 23:59:59.500 on the last day,
                // the truncated now equals the validity, so the offer is still enabled. An expired
                // offer is marked "0" in the database, and continue skips the install lookup, so
                // it never reaches installedApps or notInstalledApps.
                if (TodayDateLong > appdatelong) {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "0"); // Disabled the offer..
                    continue;
                } else {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "1"); // Enabled the offer..
                }

            }

            // Install state is looked up by campaign id, not by app id or package. Only the exact
            // string "1" counts as installed; any other result goes to the not-installed branch.
            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign); // Getting install status from campaign id...
            if (installcheck.equals("1")) {
                // In this section both branches set "Install", so referral offers never carry
                // "Installed". The branches differ only in app_new, "0" here and "1" below, and in
                // the target list.
                app_install_status = "Install";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);   //Add to Installedlist
            } else {
                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);   // Add to Unintallelist
                // Sets app_new again after the add. It holds the same "1" the constructor was
                // given, and because the list holds this same object, the entry in the list is the
                // one changed.
                appd2.app_new = "1";
            }
        }

        // App offers follow the same path as the referral section. Unlike it, this section builds
        // instruction from extra instruction1..3 tags and reports installed offers as "Installed".
        NodeList app_data = doc.getElementsByTagName("app_data"); // Get App_data
        for (int i = 0; i < app_data.getLength(); i++) {

            Element e = (Element) app_data.item(i);

            String app_rating = parser.getValue(e, "app_rating");
            String appid = parser.getValue(e, "id");
            String orderid = "9999";
            try {
                orderid = parser.getValue(e, "order_id");
            } catch (Exception e1) {

            }

            String aggregator = parser.getValue(e, "aggregator");
            String campaign = parser.getValue(e, "campaign");
            String appname = parser.getValue(e, "name");
            String appbanner = parser.getValue(e, "banner");
            String applogo = parser.getValue(e, "logo");
            String appdescription = parser.getValue(e, "description");
            String applink = parser.getValue(e, "link");
            String app_package = parser.getValue(e, "package");
            String validtill = parser.getValue(e, "validtill");
            String app_KPI = parser.getValue(e, "instruction");
            app_Color = parser.getValue(e, "appcolor");
            String instruction = "";
            // Each non-empty extra instruction is added with an "@@" in front, so the result
            // starts with the separator. For example, "A", "" and "C" give "@@A@@C", and three
            // empty values leave "".
            try {
                String instruction1 = parser.getValue(e, "instruction1");
                if (!instruction1.equalsIgnoreCase("")) {
                    instruction = instruction + "@@" + instruction1;

                }
                String instruction2 = parser.getValue(e, "instruction2");
                if (!instruction2.equalsIgnoreCase("")) {
                    instruction = instruction + "@@" + instruction2;
                }
                String instruction3 = parser.getValue(e, "instruction3");
                if (!instruction3.equalsIgnoreCase("")) {
                    instruction = instruction + "@@" + instruction3;
                }
            } catch (Exception e1) {

            }
            String apppoint = parser.getValue(e, "points");
            String appinstalldate = parser.getValue(e, "date");
            String appstatus = parser.getValue(e, "status");
            String appcriteria_type = parser.getValue(e, "criteria_type");
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String type = parser.getValue(e, "type");

            // Same end-of-day extension as in the referral section, applied before the all-offers
            // record is built, so both lists store the extended form.
            if (!validtill.equals("0000-00-00") && !validtill.equals(""))
                validtill = validtill + " 23:59:59";

            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            appDetailsForALL.add(appagg);
            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                long TodayDateLong = TodayDate.getTime();
                long appdatelong = DatabaseAdapter.stringToDate(validtill, "yyyy-MM-dd HH:mm:ss").getTime();
                if (TodayDateLong > appdatelong) {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "0");
                    continue;
                } else {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "1");
                }

            }

            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign);


            if (installcheck.equals("1")) {
                // In this section an installed offer is labelled "Installed", and this value also
                // flows into the next element's appagg record through the shared variable.
                app_install_status = "Installed";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);
            } else {

                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);
                appd2.app_new = "1";
            }

        }


        // Browser offers are handled like app_data, including the "@@"-joined instruction1..3 text
        // and the "Installed" label.
        NodeList app_browser_data = doc.getElementsByTagName("app_browser");
        for (int i = 0; i < app_browser_data.getLength(); i++) {

            Element e = (Element) app_browser_data.item(i);


            String appid = parser.getValue(e, "id");
            String orderid = "9999";
            try {
                orderid = parser.getValue(e, "order_id");
            } catch (Exception e1) {
            }
            String campaign = parser.getValue(e, "campaign");     // Campaign id
            String aggregator = parser.getValue(e, "aggregator");   // Aggregator id
            String appname = parser.getValue(e, "name");             // App name
            String appbanner = parser.getValue(e, "banner");
            String applogo = parser.getValue(e, "logo");
            String appdescription = parser.getValue(e, "description");
            String applink = parser.getValue(e, "link");
            String apppoint = parser.getValue(e, "points");
            String appinstalldate = parser.getValue(e, "date");
            String appstatus = parser.getValue(e, "status");
            String appcriteria_type = parser.getValue(e, "criteria_type");
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String priority = parser.getValue(e, "priority");
            String app_package = parser.getValue(e, "package");
            String validtill = parser.getValue(e, "validtill");
            String app_KPI = parser.getValue(e, "instruction");
            app_Color = parser.getValue(e, "appcolor");
            String instruction = "";
            String app_rating = parser.getValue(e, "app_rating"); // app_rating

            // A throw part-way through keeps only the instructions appended before it.
            try {
                String instruction1 = parser.getValue(e, "instruction1");
                if (!instruction1.equalsIgnoreCase("")) {
                    instruction = instruction + "@@" + instruction1;

                }
                String instruction2 = parser.getValue(e, "instruction2");
                if (!instruction2.equalsIgnoreCase("")) {
                    instruction = instruction + "@@" + instruction2;
                }
                String instruction3 = parser.getValue(e, "instruction3");
                if (!instruction3.equalsIgnoreCase("")) {
                    instruction = instruction + "@@" + instruction3;
                }

            } catch (Exception e1) {

            }

            String type = parser.getValue(e, "type"); // app_type

            if (!validtill.equals("0000-00-00") && !validtill.equals(""))
                validtill = validtill + " 23:59:59";

            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            // Collect data...
            appDetailsForALL.add(appagg);
            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                long TodayDateLong = TodayDate.getTime();
                long appdatelong = DatabaseAdapter.stringToDate(validtill, "yyyy-MM-dd HH:mm:ss").getTime();
                if (TodayDateLong > appdatelong) {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "0");
                    continue;
                } else {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "1");
                }

            }
            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign);


            if (installcheck.equals("1")) {
                app_install_status = "Installed";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);
            } else {
                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);
                appd2.app_new = "1";
            }

        }


        // Click-and-earn offers are handled like the referral section, except that an installed
        // offer is labelled "Installed"; no extra instruction tags are read, so instruction stays
        // "".
        NodeList click_app_data = doc.getElementsByTagName("click_earn_data");
        for (int i = 0; i < click_app_data.getLength(); i++) {

            Element e = (Element) click_app_data.item(i);


            String appid = parser.getValue(e, "id");
            String orderid = "9999";
            try {
                orderid = parser.getValue(e, "order_id");
            } catch (Exception e1) {
            }
            String campaign = parser.getValue(e, "campaign");     // Campaign id
            String aggregator = parser.getValue(e, "aggregator");   // Aggregator id
            String appname = parser.getValue(e, "name");             // App name
            String appbanner = parser.getValue(e, "banner");
            String applogo = parser.getValue(e, "logo");
            String appdescription = parser.getValue(e, "description");
            String applink = parser.getValue(e, "link");
            String apppoint = parser.getValue(e, "points");
            String appinstalldate = parser.getValue(e, "date");
            String appstatus = parser.getValue(e, "status");
            String appcriteria_type = parser.getValue(e, "criteria_type");
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String priority = parser.getValue(e, "priority");
            String app_package = parser.getValue(e, "package");
            String validtill = parser.getValue(e, "validtill");
            String app_KPI = parser.getValue(e, "instruction");
            app_Color = parser.getValue(e, "appcolor");
            String instruction = "";
            String app_rating = parser.getValue(e, "app_rating"); // app_rating
            String type = parser.getValue(e, "type"); // app_type

            if (!validtill.equals("0000-00-00") && !validtill.equals(""))
                validtill = validtill + " 23:59:59";

            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            // Collect data...
            appDetailsForALL.add(appagg);
            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                long TodayDateLong = TodayDate.getTime();
                long appdatelong = DatabaseAdapter.stringToDate(validtill, "yyyy-MM-dd HH:mm:ss").getTime();
                if (TodayDateLong > appdatelong) {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "0");
                    continue;
                } else {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "1");
                }

            }
            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign);


            if (installcheck.equals("1")) {
                app_install_status = "Installed";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);
            } else {
                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);
                appd2.app_new = "1";
            }

        }


        // Video offers do not read order id, campaign or validity from the XML. Every element gets
        // the same fixed order id, campaign and validity string, and the date is never compared
        // with the current time.
        NodeList click_For_Video = doc.getElementsByTagName("video_add");
        for (int i = 0; i < click_For_Video.getLength(); i++) {

            Element e = (Element) click_For_Video.item(i);


            String appid = parser.getValue(e, "id");
            String orderid = "9999";
            // Because the campaign is fixed, InstallunInstallstatus returns the same answer for
            // every video element, so all of them land in the same list together.
            String campaign = "124";     // Campaign id
            String aggregator = parser.getValue(e, "aggregator");   // Aggregator id
            String appname = parser.getValue(e, "name");             // App name
            String appbanner = parser.getValue(e, "banner");
            String applogo = parser.getValue(e, "logo");
            String appdescription = parser.getValue(e, "description");
            String applink = parser.getValue(e, "link");
            String apppoint = parser.getValue(e, "points");
            String appinstalldate = parser.getValue(e, "date");
            String appstatus = parser.getValue(e, "status");
            String appcriteria_type = parser.getValue(e, "criteria_type");
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String priority = parser.getValue(e, "priority");
            String app_package = parser.getValue(e, "package");
            String validtill = "2017-01-01";
            String app_KPI = parser.getValue(e, "instruction");
            String instruction = "";
            String app_rating = parser.getValue(e, "app_rating"); // app_rating
            app_Color = parser.getValue(e, "appcolor");
            String type = parser.getValue(e, "type"); // app_type


            // The fixed value always gets the time appended, so the condition below is always true
            // for video elements.
            validtill = validtill + " 23:59:59";

            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            // Collect data...
            appDetailsForALL.add(appagg);
            // There is no date comparison and no continue in this branch, so every video element
            // is enabled in the database and always goes on to the install lookup.
            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                TodayDate.getTime();
                // Video offers are always enabled
                DatabaseAdapter.getInstnace().changeAppStatus(appid, "1");

            }

            // This lookup uses the fixed campaign from above, not a value from the element.
            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign);
            if (installcheck.equals("1")) {
                app_install_status = "Installed";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);
            } else {
                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);
                appd2.app_new = "1";
            }

        }


        // Soft-incentive offers follow the usual path, plus a SoftIncentAppDetail row whose
        // amounts come from the r1amt, r2amt, r3amt, r2days, r3mbs and day_values tags. This
        // section does not read appcolor, so its records carry the colour left by earlier
        // sections.
        NodeList soft_app_data = doc.getElementsByTagName("soft_app_data");
        // Remove duplicate pending app ids, keeping their order
        ArrayList<String> pendingApps = DatabaseAdapter.getInstnace().getPendingAppids();
        // The pending ids from the database are deduplicated in place while their first-seen order
        // is kept, so [5, 3, 5, 7] becomes [5, 3, 7]. Only membership is tested below.
        Set<String> uniquePendingApps = new LinkedHashSet<>();
        uniquePendingApps.addAll(pendingApps);
        pendingApps.clear();
        pendingApps.addAll(uniquePendingApps);
        for (int i = 0; i < soft_app_data.getLength(); i++) {

            Element e = (Element) soft_app_data.item(i);


            String appid = parser.getValue(e, "id");
            String appname = parser.getValue(e, "name");
            String orderid = "9999";
            try {
                orderid = parser.getValue(e, "order_id");
            } catch (Exception e1) {
            }
            String campaign = parser.getValue(e, "campaign");     // Campaign id
            String aggregator = parser.getValue(e, "aggregator");   // Aggregator id
            String appbanner = parser.getValue(e, "banner");
            String applogo = parser.getValue(e, "logo");
            String appdescription = parser.getValue(e, "description");
            String applink = parser.getValue(e, "link");
            String apppoint = parser.getValue(e, "points");
            String appinstalldate = parser.getValue(e, "date");
            String appstatus = parser.getValue(e, "status");
            String appcriteria_type = parser.getValue(e, "criteria_type");
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String priority = parser.getValue(e, "priority");
            String app_package = parser.getValue(e, "package");
            String validtill = parser.getValue(e, "validtill");
            String app_KPI = parser.getValue(e, "instruction");
            String instruction = "";
            String type = parser.getValue(e, "type"); // app_type
            String app_rating = parser.getValue(e, "app_rating");
            if (!validtill.equals("0000-00-00") && !validtill.equals(""))
                validtill = validtill + " 23:59:59";

            // Each amount is read in its own try. A failed read keeps the previous element's
            // value, or "" for the first element, instead of clearing it. For example, if r2amt
            // throws for the second element, it inherits r2amt from the first.
            try {
                r1amt = parser.getValue(e, "r1amt");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                r2amt = parser.getValue(e, "r2amt");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                r3amt = parser.getValue(e, "r3amt");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                r2day = parser.getValue(e, "r2days");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                r3mbs = parser.getValue(e, "r3mbs");
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // day_values follows the same carry-over rule as the amounts above.
            try {
                dayValue = parser.getValue(e, "day_values");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            // Collect data...
            appDetailsForALL.add(appagg);
            // The flag is read again for every element but is reset only after this loop, so every
            // element in one pass sees the same value. This line uses context without a null
            // check, unlike the reset below.
            SharedPreferences signupPrefs = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
            boolean isUpdateYes = signupPrefs.getBoolean("update_yes", false);
            // When the flag is set, every soft offer gets a row. Otherwise, ids still pending in
            // the database are left out. For example, with pending [5, 7] and the flag false,
            // offers 5 and 7 get no row, and offer 9 does.
            if (isUpdateYes || !pendingApps.contains(appid)) {
                // The row is added before the expiry check, so an expired soft offer still gets an
                // incentive row even though it is skipped for the install lists.
                SoftIncentAppDetail softappDetail = new SoftIncentAppDetail(appid, appname, r1amt, r2amt, r3amt, type, r2day, r3mbs, orderid, dayValue);
                appdetailsforsoftincent.add(softappDetail);
            }

            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {

                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                long TodayDateLong = TodayDate.getTime();
                long appdatelong = DatabaseAdapter.stringToDate(validtill, "yyyy-MM-dd HH:mm:ss").getTime();
                if (TodayDateLong > appdatelong) {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "0");
                    continue;
                } else {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "1");
                }

            }
            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign);


            if (installcheck.equals("1")) {

                app_install_status = "Installed";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);
            } else {

                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);
                appd2.app_new = "1";
            }

        }
        // Clears "update_yes" after one pass, so the next call includes only offers that are not
        // pending. commit writes the change synchronously before the method goes on.
        if (context != null) {
            SharedPreferences signupPreferences = context.getSharedPreferences("Signup", Context.MODE_PRIVATE);
            signupPreferences.edit().putBoolean("update_yes", false).commit();
        }

        // Shop-and-earn offers follow the usual path and also produce a ShopEarnBean carrying the
        // rs_or_per value.
        NodeList shopAndEarn = doc.getElementsByTagName("shop_and_earn");
        for (int i = 0; i < shopAndEarn.getLength(); i++) {

            Element e = (Element) shopAndEarn.item(i);


            String appid = parser.getValue(e, "id");
            String orderid = "9999";
            try {
                orderid = parser.getValue(e, "order_id");
            } catch (Exception e1) {
            }
            String campaign = parser.getValue(e, "campaign");     // Campaign id
            String aggregator = parser.getValue(e, "aggregator");   // Aggregator id
            String appname = parser.getValue(e, "name");             // App name
            String appbanner = parser.getValue(e, "banner");
            String applogo = parser.getValue(e, "logo");
            String appdescription = parser.getValue(e, "description");
            String applink = parser.getValue(e, "link");
            String apppoint = parser.getValue(e, "points");
            String appinstalldate = parser.getValue(e, "date");
            String appstatus = parser.getValue(e, "status");
            String appcriteria_type = parser.getValue(e, "criteria_type");
            String appcriteria_values = parser.getValue(e, "criteria_values"); // criteria_value
            String priority = parser.getValue(e, "priority");
            String app_package = parser.getValue(e, "package");
            String validtill = parser.getValue(e, "validtill");
            String app_KPI = parser.getValue(e, "instruction");
            app_Color = parser.getValue(e, "appcolor");
            String instruction = "";
            String type = parser.getValue(e, "type"); // app_type

            String shopMarjinPer = parser.getValue(e, "rs_or_per");


            if (!validtill.equals("0000-00-00") && !validtill.equals(""))
                validtill = validtill + " 23:59:59";
            String app_rating = parser.getValue(e, "app_rating");
            // Same all-offers record as in the other sections, built with the carried-over
            // app_install_status.
            Appdetails appagg = new Appdetails(appid, orderid, campaign, aggregator, appname,
                    appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                    appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
            // Collect data...
            appDetailsForALL.add(appagg);
            // Added before the expiry check, so expired shops are still sent to InsertShopEarnRs.
            ShopEarnBean shopBean = new ShopEarnBean(appid, appname, shopMarjinPer, type, orderid);
            shopEarnList.add(shopBean);

            if (validtill != null && !validtill.equals("0000-00-00") && !validtill.equals("")) {


                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                String currentDate = f.format(new Date());
                Date TodayDate = null;
                try {
                    TodayDate = f.parse(currentDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                long TodayDateLong = TodayDate.getTime();
                long appdatelong = DatabaseAdapter.stringToDate(validtill, "yyyy-MM-dd HH:mm:ss").getTime();
                if (TodayDateLong > appdatelong) {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "0");
                    continue;
                } else {
                    DatabaseAdapter.getInstnace().changeAppStatus(appid, "1");
                }

            }
            String installcheck = DatabaseAdapter.getInstnace().InstallunInstallstatus(campaign);


            if (installcheck.equals("1")) {

                app_install_status = "Installed";
                Appdetails appd1 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "0", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                installedApps.add(appd1);
            } else {

                app_install_status = "Install";
                Appdetails appd2 = new Appdetails(appid, orderid, campaign, aggregator, appname,
                        appbanner, applogo, appdescription, applink, apppoint, appinstalldate, appstatus, appcriteria_type, appcriteria_values,
                        appcriteria_points, app_install_status, "1", app_package, validtill, instruction, type, app_rating, app_KPI, app_Color);
                notInstalledApps.add(appd2);
                appd2.app_new = "1";
            }

        }


        // Filled only with copies whose XML status is exactly "1".
        ArrayList<Appdetails> enabledAppdetails = new ArrayList<Appdetails>();

        // Collect all apps, and the enabled ones separately
        for (int i = 0; i < notInstalledApps.size(); i++) {
            // A new Appdetails is built from each entry's fields, so the lists passed to the
            // database do not share objects with the per-section lists. Not-installed offers are
            // placed first.
            Appdetails appd = new Appdetails(notInstalledApps.get(i).appid, notInstalledApps.get(i).orderid, notInstalledApps.get(i).campaignid, notInstalledApps.get(i).appagreegratorid, notInstalledApps.get(i).appname,
                    notInstalledApps.get(i).appbanner, notInstalledApps.get(i).applogo, notInstalledApps.get(i).appdescription, notInstalledApps.get(i).applink, notInstalledApps.get(i).apppoint, notInstalledApps.get(i).appinstalldate, notInstalledApps.get(i).appstatus, notInstalledApps.get(i).appcriteria_type, notInstalledApps.get(i).appcriteria_values
                    , notInstalledApps.get(i).appcriteria_points, notInstalledApps.get(i).app_install_status, notInstalledApps.get(i).app_new, notInstalledApps.get(i).app_package, notInstalledApps.get(i).app_validity, notInstalledApps.get(i).instruction, notInstalledApps.get(i).type
                    , notInstalledApps.get(i).app_rating, notInstalledApps.get(i).app_KPI,notInstalledApps.get(i).app_Color);


            // This tests the "status" value read from the XML, not the enabled flag written with
            // changeAppStatus. Expired offers are already absent, because of the continue in each
            // section.
            if (notInstalledApps.get(i).appstatus.equals("1")) {
                enabledAppdetails.add(appd); // Enabled list.....
            }
            appdetails.add(appd);
        }

        for (int i = 0; i < appdetails3.size(); i++) {
            Appdetails appd = new Appdetails(appdetails3.get(i).appid, appdetails3.get(i).orderid, appdetails3.get(i).campaignid, appdetails3.get(i).appagreegratorid, appdetails3.get(i).appname,
                    appdetails3.get(i).appbanner, appdetails3.get(i).applogo, appdetails3.get(i).appdescription, appdetails3.get(i).applink, appdetails3.get(i).apppoint, appdetails3.get(i).appinstalldate, appdetails3.get(i).appstatus, appdetails3.get(i).appcriteria_type, appdetails3.get(i).appcriteria_values
                    , appdetails3.get(i).appcriteria_points, appdetails3.get(i).app_install_status, appdetails3.get(i).app_new, appdetails3.get(i).app_package, appdetails3.get(i).app_validity, appdetails3.get(i).instruction, appdetails3.get(i).type
                    , appdetails3.get(i).app_rating, appdetails3.get(i).app_KPI, appdetails3.get(i).app_Color);
            if (appdetails3.get(i).appstatus.equals("1")) {
                enabledAppdetails.add(appd); // Enabled list.....
            }
            appdetails.add(appd);
        }
        // Installed offers are appended after the not-installed ones, so the combined list sent to
        // InsertAppDetails keeps that order.
        for (int i = 0; i < installedApps.size(); i++) {
            Appdetails appd = new Appdetails(installedApps.get(i).appid, installedApps.get(i).orderid, installedApps.get(i).campaignid, installedApps.get(i).appagreegratorid, installedApps.get(i).appname,
                    installedApps.get(i).appbanner, installedApps.get(i).applogo, installedApps.get(i).appdescription, installedApps.get(i).applink, installedApps.get(i).apppoint, installedApps.get(i).appinstalldate, installedApps.get(i).appstatus, installedApps.get(i).appcriteria_type, installedApps.get(i).appcriteria_values
                    , installedApps.get(i).appcriteria_points, installedApps.get(i).app_install_status, installedApps.get(i).app_new, installedApps.get(i).app_package, installedApps.get(i).app_validity, installedApps.get(i).instruction, installedApps.get(i).type
                    , installedApps.get(i).app_rating, installedApps.get(i).app_KPI, installedApps.get(i).app_Color);
            if (installedApps.get(i).appstatus.equals("1")) {
                enabledAppdetails.add(appd); // Enabled list.....
            }
            appdetails.add(appd);
        }
        // Insert data in database...
        DatabaseAdapter.getInstnace().InsertAppDetails(appdetails);
        // Receives every parsed element, including expired ones and duplicates from any section.
        DatabaseAdapter.getInstnace().InsertAllAppDetails(appDetailsForALL);
        // Sends the soft-incentive rows that passed the pending-id filter for this pass.
        DatabaseAdapter.getInstnace().SoftIncentAmt(appdetailsforsoftincent);
        // The returned list is read back from the database after the inserts and replaces the
        // enabled list built above, so the result depends on GetAppDetailsfromdatabase rather than
        // on the filter in this method.
        enabledAppdetails = DatabaseAdapter.getInstnace().GetAppDetailsfromdatabase(); // get all APP details......
        // The shop rows are written after the read-back, and they are not part of the Appdetails
        // list returned here.
        DatabaseAdapter.getInstnace().InsertShopEarnRs(shopEarnList); // insert shop and earn arraylist.
        return enabledAppdetails;
    }


}
