/*
 * Covers three main-screen flows. Without a network, the FAQ menu opens a NoInternet screen whose
 * Try again button closes it. A newer release announced by the backend brings up an update dialog,
 * and cancelling it leaves the main screen running. Back opens an exit prompt, and cancelling that
 * keeps the app open. title reads dialog text without throwing, so waits can poll it before the
 * dialog exists.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.NoInternet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflineUpdateExitTest {

    @Test
    public void offline() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-offline");
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FeedbackTest.menu(main, R.id.menufaq);
        NoInternet noInternet = (NoInternet) Host.next(main, 5000);
        noInternet.findViewById(R.id.Tryagain).performClick();
        // With the network still off, Try again finishes the screen rather than retrying.
        assertTrue(noInternet.isFinishing());
    }

    @Test
    public void update() throws Exception {
        // The first launch sets the device up. The release is raised only after that, so the
        // second launch's version check finds a newer one.
        FeedbackTest.mainScreen("device-update");
        Backend.release("4.0");
        MainActivity main = (MainActivity) Host.launchToMain("device-update");
        assertTrue(Host.waitFor(() -> title(ShadowDialog.getLatestDialog(), R.id.tvMessageProfile).equals("App Update"), 30000));
        Dialog update = ShadowDialog.getLatestDialog();
        // The stored version is the one the backend announced.
        assertEquals("4.0", PermanentStore.getInstance().get_VersionValue());
        update.findViewById(R.id.rlCancel).performClick();
        assertFalse(update.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void exit() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-exit");
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit CashOn?", title(exit, R.id.tvMessageExit));
        exit.findViewById(R.id.rlCancelExit).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());
    }

    static String title(Dialog dialog, int id) {
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(id);
        // An empty string is returned when there is no dialog, the id is missing, or the dialog is
        // not showing, so waitFor keeps polling instead of failing.
        return title == null || !dialog.isShowing() ? "" : title.getText().toString();
    }
}
