/*
 * Checks that a Play Store install-referrer broadcast reaches the server as the user's referrer,
 * and that the app clears its stored copy afterwards.
 */
package com.quareto.cashon;

import android.content.Intent;

import com.quareto.cashon.Utils.PermanentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void installReferrer() throws Exception {
        Host.launchToMain("device-referred");
        final Backend.User user = Backend.user(PermanentStore.getInstance().get_UserServerID());
        // An empty referrer before the broadcast shows that registration alone sets none.
        assertEquals("", user.referrer);

        // the Play Store tells the app which referral link brought it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=7&utm_medium=refer&utm_campaign=9876543210"));
        // Source 7, medium refer and campaign 9876543210 must arrive joined by "@@" in that order:
        // "7@@refer@@9876543210".
        assertTrue(Host.waitFor(() -> user.referrer.equals("7@@refer@@9876543210"), 45000));
        // The stored referrer string goes back to "" once it has been sent.
        assertTrue(Host.waitFor(() -> PermanentStore.getInstance().getReferrerString().equals(""), 5000));
    }
}
