/*
 * Follows offer 105 from its first dialog to the credit of its keep reward. Before install, the
 * dialog shows the install amount, the keep and use rules and the day rewards. Installing credits
 * the wallet to Rs 20.00 and stores a pending keep row. After the list marks the app as installed,
 * its rules dialog shows the install done and the other two rules waiting. The backend's install
 * times are then moved three days back, and a refresh brings the keep reward to Rs 25.00.
 * installed(), text() and icon() are also used by SoftIncentRulesTest.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.Appdetails;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Transaction;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoftOfferTest {

    @Test
    public void keepAndUseDataOffer() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-soft");
        ListView list = InstallOfferTest.earnList(main);
        InstallOfferTest.tap(list, "105");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Rs5", text(offer, R.id.installTextview));
        assertEquals("Keep the app for 3 days", text(offer, R.id.KeepingTextView));
        assertEquals("Atleast Use 50MB data", text(offer, R.id.UseTextView));
        // The three day rewards, 5, 0 and 5, are joined into one string so a single assertion
        // covers all six views.
        assertEquals("Day 1=5 Day 2=0 Day 3=5", text(offer, R.id.day1) + "=" + text(offer, R.id.rs1) + " " + text(offer, R.id.day2)
                + "=" + text(offer, R.id.rs2) + " " + text(offer, R.id.day3) + "=" + text(offer, R.id.rs3));
        // With three days configured, the fourth day row is hidden.
        assertEquals(View.GONE, offer.findViewById(R.id.tbl4).getVisibility());
        offer.dismiss();

        InstallOfferTest.install(main, list, "105", "com.example.offerfive");
        // the install is credited with the offer's points and its install rule
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // Polls for up to 90 seconds for the wallet sync to show the credited balance.
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance(toolbar).equals("Rs 20.00"), 90000));
        boolean keepPending = false;
        // A pending (mode 6) keep row worth 5 with a 3-day count must be among the stored
        // transactions.
        for (Transaction t : DatabaseAdapter.getInstnace().getUserTransactions().values())
            keepPending |= t.mode == 6 && t.description.equals("Offer Five (For Keeping App),Day Count(3)") && t.app_pont.equals("5");
        assertTrue(keepPending);

        // The list must mark the offer installed before it is tapped again, so the tap opens the
        // rules dialog.
        assertTrue(Host.waitFor(() -> installed(list, "105"), 30000));
        InstallOfferTest.tap(list, "105");
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("3 days", text(rules, R.id.dayCountTv));
        // The target view's text includes the closing parenthesis, as the dialog shows it.
        assertEquals("50mb)", text(rules, R.id.targetDataValue));
        assertEquals("0.0 mb", text(rules, R.id.dayCountTv2));
        assertEquals(R.mipmap.mark, icon(rules, R.id.imageTick));
        assertEquals(R.mipmap.watch, icon(rules, R.id.imageTick1));
        assertEquals(R.mipmap.watch, icon(rules, R.id.imageTick2));
        rules.dismiss();

        // three days later the server credits the keep reward: the next wallet sync brings it and the keep tick is done
        for (Backend.Txn t : Backend.user(PermanentStore.getInstance().get_UserServerID()).transactions)
            t.installedAt -= 3 * 86_400_000L;
        // 3 × 86,400,000 ms = 259,200,000 ms, three days, taken off each install time above; this
        // refresh starts the wallet sync that picks up the keep reward.
        OfferListTest.earnPage(main).onRefresh();
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance(toolbar).equals("Rs 25.00"), 90000));
        InstallOfferTest.tap(list, "105");
        Dialog kept = ShadowDialog.getLatestDialog();
        assertEquals(R.mipmap.mark, icon(kept, R.id.imageTick1));
        // Once the keep rule is done, its day counter is hidden.
        assertEquals(View.INVISIBLE, kept.findViewById(R.id.dayCountTv).getVisibility());
    }

    /**
     * Searches every adapter item, not only the rows on screen; returns false if the app id is not
     * in the list.
     */
    static boolean installed(ListView list, String appId) {
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            Appdetails offer = (Appdetails) list.getAdapter().getItem(row);
            if (offer.appid.equals(appId))
                return offer.app_install_status.equals("Installed");
        }
        return false;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int icon(Dialog dialog, int id) {
        // Compares the resource id that the background drawable was created from, so mipmap and
        // drawable ids can be asserted directly.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }
}
