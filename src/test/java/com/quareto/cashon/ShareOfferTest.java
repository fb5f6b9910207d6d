/*
 * Scrolls the offer list to the third offer, checks that its share button shows and taps the
 * messaging share image. The intent that comes back must target the installed app, and its text
 * must end with a link that carries the user id and "A103". shown() looks through the list's
 * on-screen rows only.
 */
package com.quareto.cashon;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareOfferTest {

    @Test
    public void shareAnOffer() throws Exception {
        Host.installApp("com.whatsapp");
        MainActivity main = (MainActivity) Host.launchToMain("device-share");
        final ListView list = (ListView) main.findViewById(R.id.listViewMenu);
        final View[] row = new View[1];
        // Exactly six offers are expected before scrolling.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 30000));
        list.setSelection(2); // the user scrolls down to the third offer
        // The row is only laid out after the scroll, so the lookup is polled; the array lets the
        // lambda keep the row it found.
        assertTrue(Host.waitFor(() -> (row[0] = shown(list, "Offer Three")) != null, 5000));
        assertEquals(View.VISIBLE, row[0].findViewById(R.id.shareapp).getVisibility());

        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Activities started earlier were drained just above, so the next started intent is the
        // one this tap made.
        row[0].findViewById(R.id.imagew).performClick();
        Intent shared = shadowOf(main).getNextStartedActivity();
        assertEquals("com.whatsapp", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://rewards-server.example/app/api/referapp.php?ua=X"
                + Splash.myprofile.user_id + "A103"));
    }

    /** The row the list shows for the offer, if it is on the screen. */
    private static View shown(ListView list, String offer) {
        // Only child views are searched, since a ListView keeps views just for rows on screen;
        // null means the offer is not visible.
        for (int i = 0; i < list.getChildCount(); i++)
            if (OfferListTest.text(list.getChildAt(i), R.id.textView1).equals(offer))
                return list.getChildAt(i);
        return null;
    }
}
