package com.quareto.cashon;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RatingBar;

import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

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
        assertTrue(Host.waitFor(() -> rating.isFinishing(), 10000));

        Host.push("Survey@Tell us more");
        assertTrue(PushMessagesTest.next(main, TransparentActivity.class).isFinishing());
    }
}
