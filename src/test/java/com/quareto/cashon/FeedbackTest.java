/*
 * Sends feedback through the menu's Feedback screen and reads the result from the test mail
 * server. It checks the recipient, the subject, the body fields and the thank-you dialog. Its
 * static helpers are shared by other tests: mainScreen gives a main screen with the first-run
 * overlay set aside, menu picks a menu item and advances the clock, and message reads a dialog's
 * text.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.Feedback;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedback() throws Exception {
        MainActivity main = mainScreen("device-feedback");
        menu(main, R.id.menufeedback);
        Feedback feedback = (Feedback) Host.next(main, 5000);
        ((EditText) feedback.findViewById(R.id.email)).setText("asha@mail.example");
        ((EditText) feedback.findViewById(R.id.Feedback_EditText)).setText("Recharges arrive fast");
        feedback.findViewById(R.id.feedback_submit).performClick();

        // Sending runs in the background, so the test polls the mail server for up to 30 s instead
        // of checking right after the click.
        assertTrue(Host.waitFor(() -> Host.mail.getReceivedMessages().length == 1, 30000));
        MimeMessage mail = Host.mail.getReceivedMessages()[0];
        assertEquals("feedback@mail.example", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("Cashon Feedback", mail.getSubject());
        String body = (String) mail.getContent();
        // Besides the typed text, the body must carry the user id the app got at registration,
        // read back from PermanentStore. The body is also the assertion message, so a failure
        // prints it.
        assertTrue(body, body.contains("Email : asha@mail.example") && body.contains("Feedback : Recharges arrive fast")
                && body.contains("Userid : " + PermanentStore.getInstance().get_UserServerID()));
        // The greeting dialog follows the send, so it is awaited too.
        assertTrue(Host.waitFor(() -> message(ShadowDialog.getLatestDialog()).equals(feedback.getString(R.string.popup_greeting_feedback)), 5000));
    }

    /** The main screen once its first config download is over (the first-run overlay it opens is left aside). */
    static MainActivity mainScreen(String deviceId) throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain(deviceId);
        // The overlay flag in PermanentStore turning false is the signal that the config download
        // is over.
        assertTrue(Host.waitFor(() -> !PermanentStore.getInstance().get_OverLayValue(), 30000));
        // Dropping the queued overlay start means later started-activity checks see only what the
        // test itself triggers.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Picks an item of the main screen's options menu; the screens it opens come 300 ms later. */
    static void menu(MainActivity main, int id) {
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id));
        // Without advancing the main looper by those 300 ms, the selected item's screen would not
        // be started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The text of a message dialog (dialog_splash_page). */
    static String message(Dialog dialog) {
        // This gives "" rather than null when there is no dialog, when it lacks message2Profile,
        // or when it is hidden. Callers can then call equals inside polling lambdas without a null
        // check.
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.message2Profile);
        return text == null || !dialog.isShowing() ? "" : text.getText().toString();
    }
}
