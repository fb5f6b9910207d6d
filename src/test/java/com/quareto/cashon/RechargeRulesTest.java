/*
 * Checks the recharge screen's checks and its two server outcomes. The first test makes four
 * requests the app must reject: an amount above the wallet, a postpaid amount below the minimum,
 * an invalid number and a number with no operator. It then shows that none of them reached the
 * backend. The second test registers a number and recharges twice, once through an operator the
 * backend refuses and once through a slow one. After each step it compares the backend wallet, the
 * profile's wallet and the local table of incomplete recharges. recharge() counts the shown
 * dialogs before it taps, so message() reads only the dialog that this tap opened.
 */
package com.quareto.cashon;

import android.widget.EditText;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.Host;

import static com.quareto.cashon.MobileRechargeTest.message;
import static com.quareto.cashon.MobileRechargeTest.pick;
import static com.quareto.cashon.MobileRechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeRulesTest {

    @Test
    public void checksStopTheRechargeBeforeTheServer() throws Exception {
        MainActivity main = MobileRechargeTest.ready("device-checks");
        RegisterMobileNumberTest.register(main, "9810012346");

        pick(main, R.id.Spinneramount, "20");
        // "20" is above the wallet balance, so the app refuses it before sending anything.
        assertEquals("Your wallet balance is lower than this amount. Please choose a smaller amount.", recharge(main));
        // After that refusal the amount spinner is reset to its hint, so the next pick starts from
        // an empty choice.
        assertEquals(main.getString(R.string.reedem_amount_hint), text(main, R.id.Spinneramount));

        // Switching to postpaid raises the minimum, so even "10", which is within the wallet, is
        // refused with the 30 Rs floor.
        main.findViewById(R.id.postPaidTextView).performClick();
        pick(main, R.id.Spinneramount, "10");
        assertEquals("This amount is below the minimum recharge ( 30 Rs)", recharge(main));

        main.findViewById(R.id.rbOther).performClick();
        ((EditText) main.findViewById(R.id.mobilenumber)).setText("5810012345");
        // A ten-digit number that starts with 5 is refused as invalid, before any operator lookup
        // is made.
        assertEquals("Please enter a valid mobile number.", recharge(main));
        ((EditText) main.findViewById(R.id.mobilenumber)).setText("9000012345"); // in no operator's series
        // The number has a valid shape, but no operator is detected for it, so the operator
        // spinner stays empty and that check fires.
        assertEquals("Please select an operator.", recharge(main));

        // No redeem on the backend and no started activity: each of the four checks stopped the
        // flow inside the app.
        assertTrue(Backend.user(PermanentStore.getInstance().get_UserServerID()).redeems.isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedRechargeIsRefundedAndPendingOneIsPolledToTheEnd() throws Exception {
        MainActivity main = MobileRechargeTest.ready("device-results");
        RegisterMobileNumberTest.register(main, "9820012347");
        // The backend user is fetched once and its fields are read after each recharge below.
        Backend.User user = Backend.user(PermanentStore.getInstance().get_UserServerID());

        // BSNL refuses: the points the server held come back, the app's wallet stays
        main.findViewById(R.id.rbOther).performClick();
        ((EditText) main.findViewById(R.id.mobilenumber)).setText("9440012345");
        assertEquals("BSNL", text(main, R.id.Spinneroprator));
        pick(main, R.id.Spinneramount, "10");
        // The dialog count is taken before the tap, so message(shown) reads the message that this
        // recharge produced.
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.Recharge).performClick();
        // For this unregistered profile the tap first opens a profile form in a new activity;
        // completeProfile fills it in before the recharge goes on.
        MobileRechargeTest.completeProfile(Host.next(main, 10000));
        assertEquals("Recharge failed. Please try again later.", message(shown));
        assertEquals("other", Mainpage.recharge.selfOtherType); // the choice made before the profile form
        // The wallet is back to 10 on both sides: the points the server held for the refused
        // recharge came back, and the app's copy never dropped.
        assertEquals(10, user.wallet, 0.001);
        assertEquals(10, Float.parseFloat(Splash.myprofile.user_wallet), 0.001);
        // A failed recharge clears the number field.
        assertEquals("", text(main, R.id.mobilenumber));

        // Jio, for a contact's number, is slow: the points are held while the app polls, then it succeeds
        main.findViewById(R.id.contactList).performClick();
        // The contact's "+91 70000 12345" ends up in the field as 7000012345: the country code and
        // the spaces are dropped.
        Host.pickContact(main, "Friend", "+91 70000 12345");
        assertEquals("7000012345", text(main, R.id.mobilenumber));
        assertEquals("Jio", text(main, R.id.Spinneroprator));
        pick(main, R.id.Spinneramount, "10");
        shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.Recharge).performClick();
        // The profile is already complete this time, so the tap opens a dialog that must be
        // accepted through rlOkSplash before the pending message shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlOkSplash).performClick();
        assertEquals("Your recharge is pending. We will notify you once it is done.", message(shown));
        // While the recharge is pending, the 10 points are held: the wallet reads 0 on both sides
        // and one incomplete row is stored locally.
        assertEquals(0, user.wallet, 0.001);
        assertEquals(0, Float.parseFloat(Splash.myprofile.user_wallet), 0.001);
        assertEquals(1, DatabaseAdapter.getInstnace().GetincompleteRecharge().size());
        // Polls for up to two minutes while the app polls the server until the row is cleared; the
        // backend redeem then has status "1", and a single rlOkMain dialog must appear.
        assertTrue(Host.waitFor(() -> DatabaseAdapter.getInstnace().GetincompleteRecharge().isEmpty(), 120000));
        assertEquals("1", user.redeems.get(Mainpage.recharge.r_transactionno).status);
        assertTrue(Host.waitFor(() -> MobileRechargeTest.count(R.id.rlOkMain) == 1, 5000));
        // On success the held points are spent, so the wallet stays at 0.
        assertEquals(0, Float.parseFloat(Splash.myprofile.user_wallet), 0.001);
    }

    /** Taps Recharge and returns the message it shows. */
    private static String recharge(MainActivity main) {
        int shown = ShadowDialog.getShownDialogs().size();
        main.findViewById(R.id.Recharge).performClick();
        return message(shown);
    }
}
