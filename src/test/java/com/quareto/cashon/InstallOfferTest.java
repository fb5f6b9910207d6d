/*
 * Installs two offers through their click pages and checks the outcome on the device. Offer 101
 * reaches status 2 and adds Rs 10, which a pull-to-refresh brings into the toolbar balance. Offer
 * 102 stays at status 1, and tapping it again shows its 24-hour hold. The helpers earnList, tap
 * and install are reused by ClickAndEarnTest.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.Transaction;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallOfferTest {

    @Test
    public void installOfferAndEarn() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-install");
        ListView list = earnList(main);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Rs 10.00 is the welcome bonus, so the later total of Rs 20.00 is that bonus plus offer
        // 101's 10 points.
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance(toolbar).equals("Rs 10.00"), 30000));

        install(main, list, "102", "com.example.offertwo"); // held 24 hours
        install(main, list, "101", "com.example.offerone"); // credited at once
        DatabaseAdapter db = DatabaseAdapter.getInstnace();
        // The statuses pair with the comments above: 2 for offer 101, credited, and 1 for offer
        // 102, held. The install watcher gets up to 90 s to reach both.
        assertTrue(Host.waitFor(() -> db.GetAppStatus("101").equals("2") && db.GetAppStatus("102").equals("1"), 90000));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.downloadapplayout);
        OfferListTest.earnPage(main).onRefresh();
        // The wallet is read only after the refresh spinner stops.
        assertTrue(Host.waitFor(() -> !swipe.isRefreshing(), 30000));
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance(toolbar).equals("Rs 20.00"), 30000));
        boolean earned = false;
        // Because of |=, earned stays true once any transaction matches, whatever order values()
        // yields.
        for (Transaction t : db.getUserTransactions().values())
            earned |= t.description.contains("Offer One") && Float.parseFloat(t.app_pont) == 10f;
        assertTrue(earned);

        tap(list, "102");
        Dialog pending = ShadowDialog.getLatestDialog();
        // Tapping a held offer again opens the pending dialog, which shows the hold time.
        assertEquals("24 Hours", ((TextView) pending.findViewById(R.id.totalHoursTvPending)).getText().toString());
    }

    /** The Earn list once it shows the offers, with the screens started so far (the first-run overlay) set aside. */
    static ListView earnList(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.listViewMenu);
        // The count must reach exactly 6 before any tap, so taps never run against a half-filled
        // adapter. The loop that follows drains every queued start, so the next started activity
        // is the one a tap opens.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 30000));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return list;
    }

    static void tap(ListView list, String appId) {
        // Rows are matched by appid, not position, so reordering the list does not break callers;
        // an id that is not listed throws AssertionError.
        for (int row = 0; row < list.getAdapter().getCount(); row++)
            if (((Appdetails) list.getAdapter().getItem(row)).appid.equals(appId)) {
                // A fresh row view from getView is passed as the clicked view, and the row index
                // is used as both position and id.
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                return;
            }
        throw new AssertionError("offer " + appId + " not listed");
    }

    /** Taps the offer and Install, lets its click page redirect, and installs the app from the store page it opens. */
    static void install(MainActivity main, ListView list, String appId, String packageName) throws Exception {
        tap(list, appId);
        ShadowDialog.getLatestDialog().findViewById(R.id.installapp).performClick();
        Activity click = Host.next(main, 10000);
        assertNotNull(Host.followWebViewRedirect((WebView) click.findViewById(R.id.faq_about)));
        Intent store = shadowOf(click).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URL must name this offer's package; only then is that package installed on the
        // device.
        assertEquals("https://play.google.com/store/apps/details?id=" + packageName, store.getDataString());
        Host.installApp(packageName);
    }
}
