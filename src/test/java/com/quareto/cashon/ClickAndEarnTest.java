/*
 * Drives a click-and-earn offer end to end under Robolectric. It taps offer 106 in the Earn list,
 * confirms in the offer dialog and follows the click page's redirect. It then checks that the shop
 * page opens in a new task, that the click page closes, and that the backend logged the click
 * once.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClickAndEarnTest {

    @Test
    public void clickAndEarn() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-click");
        InstallOfferTest.tap(InstallOfferTest.earnList(main), "106");
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's button label is what tells a click offer from an install offer here.
        assertEquals("Click and Earn Now", ((TextView) offer.findViewById(R.id.installtext)).getText().toString());
        offer.findViewById(R.id.installapp).performClick();
        Activity click = Host.next(main, 10000);
        assertNotNull(Host.followWebViewRedirect((WebView) click.findViewById(R.id.faq_about)));

        Intent page = shadowOf(click).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://shop.example/deals?from=cashon", page.getDataString());
        // The flag is tested with a bit mask, so other flags on the intent do not fail the check.
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(click.isFinishing());
        // The list must equal exactly one "106", so a click recorded twice would also fail.
        assertEquals(List.of("106"), Backend.user(PermanentStore.getInstance().get_UserServerID()).clicks);
    }
}
