/*
 * Recharges a registered mobile number for Rs 10. The profile is still incomplete, so the
 * non-skippable profile form comes first. Once the form is saved and the confirmation accepted,
 * the recharge goes on, shows its success message and brings the wallet to zero on the server and
 * on both balance views. ready, pick and completeProfile give the order of steps; message and
 * count read the dialogs shown along the way.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;
import com.quareto.cashon.activity.SkippableProfileActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MobileRechargeTest {

    @Test
    public void mobileRecharge() throws Exception {
        MainActivity main = ready("device-recharge");
        RegisterMobileNumberTest.register(main, "9810012345");
        assertEquals("Airtel", text(main, R.id.Spinneroprator)); // found from the number through the series file
        pick(main, R.id.Spinneramount, "10");
        // Dialogs shown so far are counted, so message(shown) looks only at dialogs opened after
        // the Recharge tap.
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.Recharge).performClick();

        // the profile is not complete yet: it is asked for first, then the recharge goes on
        Activity profile = Host.next(main, 10000);
        assertTrue(profile instanceof SkippableProfileActivityDialog);
        // "no" means this form cannot be skipped, unlike the first-run one.
        assertEquals("no", profile.getIntent().getStringExtra("showsSkip"));
        completeProfile(profile);
        assertEquals("Recharge successful!", message(shown));

        Backend.User user = Backend.user(PermanentStore.getInstance().get_UserServerID());
        Backend.Redeem redeem = user.redeems.values().iterator().next();
        // The server's redeem must hold the number, the operator found from it, 10 points and
        // status "1".
        assertEquals("9810012345 Airtel 10 1", redeem.customer + " " + redeem.operator + " " + redeem.points + " " + redeem.status);
        // The wallet works out as 10 - 10 = 0; both the toolbar and the Mainpage balance view must
        // show Rs 0.00.
        assertEquals(0, user.wallet, 0.001);
        assertEquals("Rs 0.00", WalletSyncTest.balance((Toolbar) main.findViewById(R.id.toolbar)));
        assertEquals("Rs 0.00", Mainpage.textView2.getText().toString().trim());
        assertEquals(1, count(R.id.rlOkMain)); // the first-recharge dialog
    }

    /** Starts the app and waits for the home data, the wallet and the series file. */
    static MainActivity ready(String deviceId) throws Exception {
        final MainActivity main = (MainActivity) Host.launchToMain(deviceId);
        // Prefix 98100 is the first five digits of 9810012345. A non-empty lookup for it shows the
        // series file is loaded, so the operator can be found from the number.
        assertTrue(Host.waitFor(() -> WalletSyncTest.balance((Toolbar) main.findViewById(R.id.toolbar)).equals("Rs 10.00")
                && !DatabaseAdapter.getInstnace().getOperatorAndCircleFromNumber(98100).isEmpty(), 60000));
        // Queued starts are cleared, so the next started activity comes from the recharge.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Taps a picker field of the Redeem tab and the item in the list it opens. */
    static void pick(MainActivity main, int field, String item) {
        main.findViewById(field).performClick();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i).equals(item)) {
                // A null view is passed as the clicked view, and the index serves as both position
                // and id; an item that is not offered fails the test.
                list.performItemClick(null, i, i);
                return;
            }
        fail(item + " not offered");
    }

    /** The user fills the profile form and saves it; the recharge's confirmation follows, and the user confirms. */
    static void completeProfile(Activity profile) {
        ((TextView) profile.findViewById(R.id.textdob)).setText("05-Mar-1990");
        ((TextView) profile.findViewById(R.id.tvSex)).setText("Male");
        ((TextView) profile.findViewById(R.id.tvCity)).setText("Delhi");
        ((EditText) profile.findViewById(R.id.textEmail1)).setText("user@mail.example");
        profile.findViewById(R.id.updateprofile).performClick();
        // The confirmation dialog is tapped only after the form has finished.
        assertTrue(Host.waitFor(() -> profile.isFinishing(), 30000));
        ShadowDialog.getLatestDialog().findViewById(R.id.rlOkSplash).performClick();
    }

    /** The text of the first message dialog shown after the first `shown` dialogs. */
    static String message(final int shown) {
        // A one-element array is used because the lambda can only capture an effectively final
        // local.
        final String[] text = new String[1];
        assertTrue(Host.waitFor(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // The text[0] == null check stops the scan at the first dialog with message2, so later
            // dialogs cannot overwrite it.
            for (int i = shown; i < dialogs.size() && text[0] == null; i++)
                if (dialogs.get(i).findViewById(R.id.message2) != null)
                    text[0] = ((TextView) dialogs.get(i).findViewById(R.id.message2)).getText().toString();
            return text[0] != null;
        }, 60000));
        return text[0];
    }

    /**
     * Every shown dialog counts, including ones from before the recharge, so the count covers the
     * whole test.
     */
    static int count(int id) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.findViewById(id) != null) n++;
        return n;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
