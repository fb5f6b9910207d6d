/*
 * Sends pushes of the form kind@text through the host and checks what they produce. An in-app push
 * opens the overlay activity's reminder dialog and is stored for the notifications list; a
 * refer-and-earn push shows the referral amounts in its dialog. next skips started activities of
 * other classes, and text reads a text view inside a dialog.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.Utils.ServerConfig;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.NotificationActivity;
import com.quareto.cashon.activity.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Test
    public void pushMessagesAndNotifications() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-push");
        // The part before @ picks the kind of message, and the rest is the text shown.
        Host.push("InApp@Your offers are waiting");
        next(main, TransparentActivity.class);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertEquals("Your offers are waiting", text(reminder, R.id.reminderText));

        FeedbackTest.menu(main, R.id.menunotifications);
        NotificationActivity notifications = next(main, NotificationActivity.class);
        ListView rows = (ListView) notifications.findViewById(R.id.gcmlist);
        // Exactly one row means the in-app push was stored once.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Your offers are waiting", OfferListTest.text(rows.getAdapter().getView(0, null, rows), R.id.gcm_message));
    }

    @Test
    public void referEarnPush() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-push-refer");
        // The push is sent only after the referral points setting reaches 10, so the dialog shows
        // Rs 10.
        assertTrue(Host.waitFor(() -> ServerConfig.m_referpoints1 == 10, 30000));
        Host.push("ReferEarn@Invite your friends");
        next(main, TransparentActivity.class);
        Dialog refer = ShadowDialog.getLatestDialog();
        assertEquals("Your friend signs up", text(refer, R.id.cashOnTextView));
        assertEquals("Rs 10", text(refer, R.id.cashOnPointTextView));
        assertEquals(View.GONE, refer.findViewById(R.id.validOffer1Rl).getVisibility());
        // The leading space is part of the expected text.
        assertEquals(" Refer your Friends and Family and Earn Rs 10", text(refer, R.id.referEarnText));
    }

    /** The next started activity of that class (the first run's overlay may come between). */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        Activity next;
        // This has no limit of its own: it ends on a matching activity or through whatever
        // Host.next does when nothing starts within 30 seconds.
        do
            next = Host.next(from, 30000);
        while (!cls.isInstance(next));
        return cls.cast(next);
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
