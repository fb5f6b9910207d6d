/*
 * Checks how the overlay handles rating and unknown pushes, and how stored push messages are
 * ordered. A two-star rating followed by the button must finish the overlay, and an unrecognised
 * Survey push finishes it at once. Then every stored message's date is rewritten directly in
 * SQLite to an older one, so a new push must come first in the list read_gcm_met returns.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.RatingBar;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Database.DatabaseHelper;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void ratingAndUnknownPushesCloseTheirScreen() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-push-rules");
        Host.push("Rating@How do you like CashOn?");
        final Activity rating = PushMessagesTest.next(main, TransparentActivity.class);
        Dialog stars = ShadowDialog.getLatestDialog();
        ((RatingBar) stars.findViewById(R.id.ratingBar)).setRating(2);
        stars.findViewById(R.id.openBtn).performClick();
        // Finishing may happen after the click returns, so the test waits for it.
        assertTrue(Host.waitFor(() -> rating.isFinishing(), 10000));

        Host.push("Survey@Tell us more");
        assertTrue(PushMessagesTest.next(main, TransparentActivity.class).isFinishing());

        // messages kept last year are listed after today's
        SQLiteDatabase kept = SQLiteDatabase.openDatabase(main.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Every existing row gets the same older timestamp, written in the day-month-year
        // hour:minute form.
        kept.execSQL("update gcm_table set date_of_gcm = ?", new Object[]{"31-Dec-25 10:00"});
        // The connection is closed before the app writes the new push.
        kept.close();
        Host.push("InApp@Newer");
        PushMessagesTest.next(main, TransparentActivity.class);
        // The newest message is first even though the older rows carry a later day of the year, so
        // the order is not a plain text sort of the dates.
        assertEquals("Newer", DatabaseAdapter.getInstnace().read_gcm_met().get(0).gcm_text);
    }
}
