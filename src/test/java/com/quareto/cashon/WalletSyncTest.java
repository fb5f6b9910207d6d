/*
 * Starts from a fresh user whose only transaction is the welcome bonus and credits one Click &
 * Earn offer on the backend through a redirect. It then refreshes the earn page and waits for the
 * toolbar and the Mainpage balance view to show the new total, and checks that a second
 * transaction exists.
 */
package com.quareto.cashon;

import android.support.v7.widget.Toolbar;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletSyncTest {

    @Test
    public void walletSync() throws Exception {
        final MainActivity main = (MainActivity) Host.launchToMain("device-wallet");
        final Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertTrue(Host.waitFor(() -> balance(toolbar).equals("Rs 10.00"), 30000));
        assertEquals(1, DatabaseAdapter.getInstnace().getUserTransactions().size());

        // the user opens the Click & Earn page in a browser: the server credits its point
        String userId = PermanentStore.getInstance().get_UserServerID();
        // The backend credits offer 106 only once per user; a later click is recorded but adds
        // nothing to the wallet. Here the credit moves the balance from 10.00 to 11.00 and adds
        // one credited transaction.
        Host.redirect("http://rewards.example/app/api/install_app_click_forclickearn.php?userid=" + userId + "&appid=106&iso=IN");
        // The credit happens only on the server, so the earn page is refreshed before the test
        // waits for the new balance.
        OfferListTest.earnPage(main).onRefresh();
        assertTrue(Host.waitFor(() -> balance(toolbar).equals("Rs 11.00"), 30000));
        // textView2 is a static view that may not exist yet, hence the null check inside the wait.
        assertTrue(Host.waitFor(() -> Mainpage.textView2 != null && Mainpage.textView2.getText().toString().contains("11.00"), 30000));
        assertEquals(2, DatabaseAdapter.getInstnace().getUserTransactions().size());
    }

    /**
     * Reads the balance shown as the title of the toolbar's action_contact1 menu item, with
     * surrounding spaces trimmed.
     */
    static String balance(Toolbar toolbar) {
        return toolbar.getMenu().findItem(R.id.action_contact1).getTitle().toString().trim();
    }
}
