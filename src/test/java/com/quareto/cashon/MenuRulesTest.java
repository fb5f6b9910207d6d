/*
 * Checks the rules behind the main menu's items. Feedback is refused for malformed emails or blank
 * text, and it falls back to the server when the mail server is down. Ratings below four are
 * posted to the server, while a high rating offline opens NoInternet. An update is offered only
 * for a newer version. feedbackForm and submit are the shared steps that open the form and send
 * it.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.Feedback;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.NoInternet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {

    @Test
    public void feedbackNeedsAValidEmailAndSomeText() throws Exception {
        Feedback feedback = feedbackForm("device-feedback-checks");
        // The backend's mail count is taken first, so only mails sent by this test are compared.
        int mails = Backend.mails().size();
        // The rejected forms are: empty, a space before @, no @, two @, and no dot after @.
        for (String email : new String[]{"", "asha @mail.example", "asha.mail.example", "asha@mail@example", "asha@mail"}) {
            submit(feedback, email, "Fine app");
            // The email is the assertion message, so a failure names the address that slipped
            // through.
            assertEquals(email, feedback.getString(R.string.popup_enter_valid_emain), FeedbackTest.message(ShadowDialog.getLatestDialog()));
            // Dismissing each dialog keeps the next loop pass from reading the previous one.
            ShadowDialog.getLatestDialog().dismiss();
        }
        submit(feedback, "asha@mail.example", "   ");
        assertEquals(feedback.getString(R.string.popup_write_feedback), FeedbackTest.message(ShadowDialog.getLatestDialog()));
        // Text of only spaces is refused, and the field is left empty rather than keeping the
        // spaces.
        assertEquals("", ((EditText) feedback.findViewById(R.id.Feedback_EditText)).getText().toString());
        // Pending work is run first, so a send that was queued would show up in the counts below.
        Host.idle();
        assertEquals(0, Host.mail.getReceivedMessages().length);
        assertEquals(mails, Backend.mails().size());
    }

    @Test
    public void feedbackGoesToTheServerWhenTheMailServerIsDown() throws Exception {
        Feedback feedback = feedbackForm("device-feedback-fallback");
        int mails = Backend.mails().size();
        // With the mail server stopped, the form must fall back to posting the feedback to the
        // backend.
        Host.mail.stop();
        try {
            submit(feedback, "asha@mail.example", "Offers load slowly");
            assertTrue(Host.waitFor(() -> Backend.mails().size() > mails, 30000));
            // The new entry is the first one after the count taken at the start, and it carries
            // the email and text under userMailId and userMailFeedback.
            Map<String, String> mail = Backend.mails().get(mails);
            assertEquals("asha@mail.example", mail.get("userMailId"));
            assertEquals("Offers load slowly", mail.get("userMailFeedback"));
            assertTrue(Host.waitFor(() -> FeedbackTest.message(ShadowDialog.getLatestDialog())
                    .equals(feedback.getString(R.string.popup_greeting_feedback)), 5000));
            ShadowDialog.getLatestDialog().dismiss();
            // With the backend stopped as well, no channel is left, and the form shows the
            // try-later message.
            Backend.stop();
            submit(feedback, "asha@mail.example", "Offers load slowly");
            assertTrue(Host.waitFor(() -> FeedbackTest.message(ShadowDialog.getLatestDialog())
                    .equals(feedback.getString(R.string.popup_try_latter)), 30000));
        } finally {
            Backend.start();
            Host.mail.start();
        }
    }

    @Test
    public void ratingsBelowFourOnlyGoToTheServerAndHighOnesOfflineOpenNoInternet() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-rating-rules");
        int mails = Backend.mails().size();
        // Rating 0 keeps the rating box open and asks for feedback through a toast.
        Dialog box = RateUsTest.rate(main, 0);
        assertTrue(box.isShowing());
        assertEquals("Please share your Feedback", ShadowToast.getTextOfLatestToast());
        box.dismiss();

        // Rating 3 closes the box, posts the rating to the backend as "3" and starts no activity.
        assertFalse(RateUsTest.rate(main, 3).isShowing());
        assertTrue(Host.waitFor(() -> Backend.mails().size() == mails + 1, 30000));
        assertEquals("3", Backend.mails().get(mails).get("rating"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // A null active network makes the device look offline, so rating 5 opens NoInternet.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RateUsTest.rate(main, 5);
        assertEquals(NoInternet.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateIsOfferedOnlyForAVersionAboveTheApps() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-version-rules");
        Dialog before = ShadowDialog.getLatestDialog();
        // Version 3.9, version 2.3 and an empty string each open no dialog; assertSame shows the
        // latest dialog is still the one from before.
        main.checkVersion("3.9");
        main.checkVersion("2.3");
        main.checkVersion("");
        assertSame(before, ShadowDialog.getLatestDialog());

        // Version 4.1 opens the update dialog. Its OK button opens the store page for the app's
        // own package, closes the main screen and stores "4.1" as the version value.
        main.checkVersion("4.1");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("App Update", OfflineUpdateExitTest.title(update, R.id.tvMessageProfile));
        update.findViewById(R.id.rlOkSplash).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.quareto.cashon", store.getDataString());
        assertTrue(main.isFinishing());
        assertEquals("4.1", PermanentStore.getInstance().get_VersionValue());
    }

    static Feedback feedbackForm(String deviceId) throws Exception {
        MainActivity main = FeedbackTest.mainScreen(deviceId);
        FeedbackTest.menu(main, R.id.menufeedback);
        return (Feedback) Host.next(main, 5000);
    }

    /**
     * This does not wait for the result; callers check the dialog or the servers themselves.
     */
    static void submit(Feedback feedback, String email, String text) {
        ((EditText) feedback.findViewById(R.id.email)).setText(email);
        ((EditText) feedback.findViewById(R.id.Feedback_EditText)).setText(text);
        feedback.findViewById(R.id.feedback_submit).performClick();
    }
}
