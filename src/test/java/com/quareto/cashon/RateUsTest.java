/*
 * Drives the "Rate us" flow from the main screen's menu and checks its three effects: the star
 * dialog closes, the backend receives one mail with the chosen rating and the user's id, and the
 * app opens the store page for its own package. The static rate helper does the menu tap, the star
 * choice and the submit, and returns the dialog so callers can check it afterwards.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    @Test
    public void rateUs() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-rateus");
        Dialog stars = rate(main, 5);
        assertFalse(stars.isShowing());
        // Polls for up to 30 seconds, and exactly one mail must arrive, so a second send would
        // also fail here.
        assertTrue(Host.waitFor(() -> Backend.mails().size() == 1, 30000));
        Map<String, String> mail = Backend.mails().get(0);
        assertEquals("5", mail.get("rating"));
        assertEquals(Splash.myprofile.user_id, mail.get("userId"));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quareto.cashon", store.getDataString());
    }

    /** Opens "Rate us" from the menu, picks the stars and submits; returns the star box. */
    static Dialog rate(MainActivity main, int stars) {
        FeedbackTest.menu(main, R.id.menurateus);
        // The latest shown dialog is taken as the star box, so the menu tap just before it must be
        // what opened it.
        Dialog box = ShadowDialog.getLatestDialog();
        ((RatingBar) box.findViewById(R.id.ratingBar)).setRating(stars);
        box.findViewById(R.id.openBtn).performClick();
        return box;
    }
}
