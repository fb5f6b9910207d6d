/*
 * Walks the first launch on a fresh device. The overlay opens and starts the skippable profile
 * form. The form's city picker lists the cities from the home data. Skipping closes the form, and
 * the overlay's install button closes the overlay and shows the welcome-bonus message.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Overlay_screen;
import com.quareto.cashon.activity.SkippableProfileActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRun() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-firstrun");
        // The first launch gets up to 60 s, which is longer than later launches get.
        Activity overlay = Host.next(main, 60000);
        assertTrue(overlay instanceof Overlay_screen);
        Activity form = Host.next(overlay, 5000);
        assertTrue(form instanceof SkippableProfileActivityDialog);
        // "yes" is the extra that lets the form show Skip; the recharge flow opens the same form
        // with "no".
        assertEquals("yes", form.getIntent().getStringExtra("showsSkip"));

        // the city list is the one the home data brought
        form.findViewById(R.id.rlCity).performClick();
        ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.city_lv);
        // Three cities are expected, with Bengaluru at index 2, that is, third.
        assertEquals(3, cities.getAdapter().getCount());
        assertEquals("Bengaluru", cities.getAdapter().getItem(2));
        // Dismissing the picker keeps it from being taken as the latest dialog later.
        ShadowDialog.getLatestDialog().dismiss();

        View skip = form.findViewById(R.id.skipprofile);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(form.isFinishing());

        // The overlay is tapped only after the form has finished; the welcome dialog it leaves
        // behind names the Rs 10 bonus.
        overlay.findViewById(R.id.overlay_install).performClick();
        assertTrue(overlay.isFinishing());
        TextView welcome = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message2Profile);
        assertEquals("Welcome to CashOn! You have received Rs 10 as a welcome bonus in your wallet.", welcome.getText().toString());
    }
}
