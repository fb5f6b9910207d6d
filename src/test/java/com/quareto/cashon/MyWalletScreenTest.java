/*
 * Drives the wallet history screen end to end, then checks how two stored recharges are listed.
 * The first test launches to the main screen and waits for the starting balance. It then credits
 * two offers and a Click & Earn page through host redirects, and records and confirms a recharge
 * both locally and through the server calls. Finally it opens the wallet from the menu and
 * compares both of its pages with the expected ledger. The second test writes two recharges
 * straight into the database and checks that both appear among the user's transactions. The static
 * helpers page and rows find a wallet tab by its position argument and read a list into an
 * action-to-value map.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.Recharge;
import com.quareto.cashon.Utils.Transaction;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;
import com.quareto.cashon.activity.Mywallet;
import com.quareto.cashon.service.ServerInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Host;

import static com.quareto.cashon.OfferListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWalletScreenTest {

    @Test
    public void myWalletScreen() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-mywallet");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The later wait for "Rs 1.00" only means something once this first sync has finished. The
        // final balance comes out as 10 welcome + 10 Offer One + 1 Click & Earn - 20 recharge =
        // 1.00; Offer Two's 20 stays pending and is not added.
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance(toolbar).equals("Rs 10.00"), 30000));
        String userId = PermanentStore.getInstance().get_UserServerID();
        // Offer One is credited on install, Offer Two is held 24 hours; a Click & Earn page gives 1
        for (String appId : new String[] { "101", "102" }) {
            // Each app id goes through the click, download and points requests in that order, as a
            // single install would.
            Host.redirect("http://rewards-server.example/app/api/install_app_click.php?userid=" + userId + "&appid=" + appId);
            Host.redirect("http://rewards.example/api/app_downloaded_new.php?userid=" + userId + "&appidString=" + appId);
            Host.redirect("http://rewards.example/api/get_app_points.php?userid=" + userId + "&appidString=" + appId);
        }
        Host.redirect("http://rewards.example/app/api/install_app_click_forclickearn.php?userid=" + userId + "&appid=106&iso=IN");
        // a recharge of 20, recorded as the Redeem tab records it
        Recharge recharge = new Recharge(userId, "ABC", "Airtel", "9876543210", "20", "20", userId + "77",
                Splash.myprofile.user_wallet, "", "0", "self");
        recharge.setOptrcode("AT");
        // The recharge is stored locally first. After the server confirms it, its status is set by
        // transaction number so the local ledger counts it.
        DatabaseAdapter.getInstnace().insertRecharge(recharge);
        // callRechargedApi is passed only the activity, so the recharge under test is placed in
        // Mainpage's static field beforehand.
        Mainpage.recharge = recharge;
        assertEquals("1", ServerInterface.callRechargedApi(main));
        assertEquals("1", ServerInterface.callRechargeConfirmApi(recharge, main));
        DatabaseAdapter.getInstnace().updateRechargestatus("1", recharge.r_transactionno, "1");
        // A refresh of the Earn page reloads the balance; without it the toolbar keeps the old
        // figure.
        OfferListTest.earnPage(main).onRefresh();
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance(toolbar).equals("Rs 1.00"), 30000));

        FeedbackTest.menu(main, R.id.menuwallethistory);
        Mywallet wallet = (Mywallet) Host.next(main, 5000);
        // Position 1 is the history tab and position 0 is the pending tab.
        View history = page(wallet, 1), pending = page(wallet, 0);
        ListView historyRows = (ListView) history.findViewById(R.id.trans_list1);
        ListView pendingRows = (ListView) pending.findViewById(R.id.trans_list);
        // The adapters are set only when loading ends, so the rows are read only after both exist.
        assertTrue(Host.waitFor(() -> historyRows.getAdapter() != null && pendingRows.getAdapter() != null, 30000));
        // Any progress dialog the wallet showed must already be closed once its lists have loaded.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog && d.getOwnerActivity() == wallet)
                assertFalse(d.isShowing());

        // The keys are row action texts, so two rows with the same text would collapse into one
        // entry. Total Earned 21.00 = 10 + 10 + 1, and Total Redeemed is the 20 recharge.
        Map<String, String> expected = new HashMap<>(Map.of("Welcome bonus", "10.00", "Offer One", "10.00",
                "Click & Earn", "1.00", "Recharge(9876543210)", "-20.00"));
        expected.putAll(Map.of("Current Balance", "1.00", "Total Earned", "21.00", "Total Redeemed", "20.00"));
        assertEquals(expected, rows(historyRows));
        // The three summary fields format their numbers differently: 21.0, 20 and 1.00.
        assertEquals("21.0", text(history, R.id.ernedMoneyValue));
        assertEquals("20", text(history, R.id.rechargedMoneyValue));
        assertEquals("1.00", text(history, R.id.totalamount1));

        assertEquals(Map.of("Offer Two", "20.00"), rows(pendingRows));
        assertEquals("20.00", text(pending, R.id.totalamount));
        // Tapping the first pending row opens a dialog whose message names the offer that is still
        // held.
        pendingRows.performItemClick(null, 0, 0);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message2).contains("pending from Offer Two"));
    }

    @Test
    public void rechargesOfTheSameMinuteAreBothListed() {
        DatabaseAdapter db = DatabaseAdapter.getInstnace();
        db.initializeDatabase(RuntimeEnvironment.getApplication());
        List<String> listed = new ArrayList<>();
        for (String number : new String[] { "9876543210", "9123456780" }) {
            // The transaction number is the phone number itself, so the two records stay distinct
            // even when both are made in the same minute.
            Recharge recharge = new Recharge("1", "ABC", "Airtel", number, "20", "20", number, "10.00", "", "0", "self");
            db.insertRecharge(recharge);
            db.updateRechargestatus("1", recharge.r_transactionno, "1");
        }
        for (Transaction t : db.getUserTransactions().values())
            listed.add(t.description);
        // The descriptions are sorted first, so the check holds whatever order the returned map's
        // values come in. If one recharge overwrote the other, only one would be listed.
        assertEquals(List.of("Recharge(9123456780)", "Recharge(9876543210)"), listed.stream().sorted().toList());
    }

    /**
     * Null fragments are skipped. A fragment without arguments would throw here, and an
     * AssertionError is raised when no tab has that position.
     */
    static View page(Mywallet wallet, int position) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments())
            if (f != null && f.getArguments().getInt("position") == position)
                return f.getView();
        throw new AssertionError("no wallet page " + position);
    }

    static Map<String, String> rows(ListView list) {
        Map<String, String> shown = new HashMap<>();
        // Passing a null convertView makes the adapter build a fresh row for each index. A later
        // row with the same action text replaces the earlier one in the map.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.put(text(row, R.id.actiontext), text(row, R.id.valuetext));
        }
        return shown;
    }
}
