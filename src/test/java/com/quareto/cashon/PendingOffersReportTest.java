/*
 * Launches the app, waits until the backend has received a non-empty offer report for this user,
 * then checks the offer names and packages it sent as comma-joined lists.
 */
package com.quareto.cashon;

import com.quareto.cashon.Utils.PermanentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PendingOffersReportTest {

    @Test
    public void pendingOffersReport() throws Exception {
        Host.launchToMain("device-report");
        String userId = PermanentStore.getInstance().get_UserServerID();
        assertTrue(Host.waitFor(() -> !Backend.user(userId).appNames.isEmpty(), 30000));
        Backend.User user = Backend.user(userId);
        assertEquals("Offer One,Offer Two,Watch a video,Offer Five", user.appNames);
        // The video entry has no package, so its slot is empty between two commas, which keeps
        // each package aligned with its name above.
        assertEquals("com.example.offerone,com.example.offertwo,,com.example.offerfive", user.appPackages);
    }
}
