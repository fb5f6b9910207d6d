/*
 * Adds seven contacts and checks which of them the referral flow offers and sends SMS to. Five
 * friends with numbers 9810000001 to 9810000005 are offered in the first dialog. Add More opens a
 * picker that lists all six full numbers; there the user finds Hari by search, toggles the tick
 * and sends one SMS. Back on the main screen, the same five are offered again; Send texts each of
 * them and stores their numbers in the sent set. mlmDialog only accepts a dialog other than the
 * one passed in, so it can wait for the second offer.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MLMMessgaeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.Set;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferralSmsTest {

    @Test
    public void referralSmsToContacts() throws Exception {
        // "981000000" + i gives 9810000001 to 9810000005.
        for (int i = 1; i <= 5; i++)
            Host.addContact("Friend " + i, "981000000" + i);
        Host.addContact("Hari Prasad", "9008007006");
        // A seven-digit number, too short to appear in either list.
        Host.addContact("Office", "2634567");
        Activity main = Host.launchToMain("device-mlm");
        Dialog offered = mlmDialog(null);
        assertEquals("Invite these friends to CashOn and earn Rs 5 for each friend who joins",
                OfferListTest.text(offered.getWindow().getDecorView(), R.id.heading));
        // Only five of the six full numbers are offered in this dialog.
        assertEquals(5, ((ListView) offered.findViewById(R.id.listViewContacts)).getAdapter().getCount());

        // Add more lists every contact with a full number, beyond the five offered: the user looks for the sixth,
        // picks them, unticks and ticks them again, and sends
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Started activities were drained just before this, so Host.next returns the picker opened
        // by Add More.
        offered.findViewById(R.id.addMore).performClick();
        MLMMessgaeActivity picker = (MLMMessgaeActivity) Host.next(main, 5000);
        final ListView list = (ListView) picker.findViewById(R.id.listViewContacts1);
        // Six rows: the five friends and Hari, without the short office number.
        assertEquals(6, list.getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.inputSearch)).setText("hari");
        // Polls until the search has narrowed the list to Hari's row.
        assertTrue(Host.waitFor(() -> list.getChildCount() == 1, 5000));
        View row = list.getChildAt(0);
        // Selecting the row ticks the contact; the two box clicks below untick it and tick it
        // again.
        list.performItemClick(row, 0, 0);
        CheckBox box = (CheckBox) row.findViewById(R.id.checkBox1);
        box.performClick();
        // After unticking, neither the box nor the picker's checkedItem map holds the number.
        assertFalse(box.isChecked() || picker.checkedItem.containsKey("9008007006"));
        box.performClick();
        picker.findViewById(R.id.sendButton).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        String link = ServerURL.REFER_URL + Splash.myprofile.user_msisdn + "A" + Splash.myprofile.user_id;
        // The parts are joined because a long SMS is split into several parts, and only the whole
        // text ends with the link.
        assertEquals("9008007006", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertTrue(String.join("", sms.getLastSentMultipartTextMessageParams().getParts()).endsWith(link));

        // back on the main screen the friends are offered again: Send sends each of them the link and records them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // Waits for the activity started from the picker, which is the return to the main screen.
        Host.next(picker, 5000);
        // Passing the first dialog makes mlmDialog wait for the new offer, not return the old one.
        mlmDialog(offered).findViewById(R.id.sendButton).performClick();
        // The last SMS goes to the fifth friend, so the sends ran to the end of the list.
        assertEquals("9810000005", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertTrue(String.join("", sms.getLastSentMultipartTextMessageParams().getParts()).endsWith(link));
        // Only the five friends sent from the dialog are in the set; Hari, who was texted from the
        // picker, is not.
        assertEquals(Set.of("9810000001", "9810000002", "9810000003", "9810000004", "9810000005"),
                PermanentStore.getInstance().get_UsersReffererSend());
    }

    /** Waits for the MLM dialog that lists the contacts (another one than the given one). */
    private static Dialog mlmDialog(final Dialog shown) {
        // A one-element array lets the lambda keep the dialog it found for the return.
        final Dialog[] latest = new Dialog[1];
        // The dialog must be new, showing and hold the contact list, so other dialogs shown
        // meanwhile are skipped.
        assertTrue(Host.waitFor(() -> (latest[0] = ShadowDialog.getLatestDialog()) != null && latest[0] != shown
                && latest[0].isShowing() && latest[0].findViewById(R.id.listViewContacts) != null, 60000));
        return latest[0];
    }
}
