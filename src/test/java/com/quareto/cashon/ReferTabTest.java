/*
 * Opens the refer-and-earn tab after the offer list has loaded and checks the referral page's
 * texts. It then taps each of the five share buttons and checks what each one asked Android to
 * open. Three share apps are installed first, so their buttons can target them. Every shared text
 * must end with the same referral link: REFER_URL, then the user's number, "A" and the user id.
 */
package com.quareto.cashon;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferTabTest {

    @Test
    public void referAndEarnTab() throws Exception {
        Host.installApp("com.whatsapp");
        Host.installApp("com.facebook.katana");
        Host.installApp("com.twitter.android");
        final MainActivity main = (MainActivity) Host.launchToMain("device-refer");
        final ListView offers = (ListView) main.findViewById(R.id.listViewMenu);
        // The tab strip is only tapped once offers have loaded, so the tab is not opened before
        // the main screen has its data.
        assertTrue(Host.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 0, 30000));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(2).performClick();
        // installtext is looked up afresh on each poll, because the tab's views may not exist yet;
        // text starting with "here" is taken as the sign that the page is filled in.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.installtext) != null
                && OfferListTest.text(main.getWindow().getDecorView(), R.id.installtext).startsWith("here"), 30000));

        View page = main.getWindow().getDecorView();
        assertEquals("Your friend signs up", OfferListTest.text(page, R.id.cashOnTextView));
        assertEquals("Rs 10", OfferListTest.text(page, R.id.cashOnPointTextView));
        // Only one reward row is set up for this user, so the second offer row stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.validOffer1Rl).getVisibility());
        assertEquals("10", OfferListTest.text(page, R.id.totalPointTextView));

        // Activities started earlier are drained next, so each tap() below returns the intent of
        // its own button and not a leftover one.
        String link = ServerURL.REFER_URL + Splash.myprofile.user_msisdn + "A" + Splash.myprofile.user_id;
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The email button starts a chooser, so the intent inside its EXTRA_INTENT is the one that
        // is checked.
        Intent whatsapp = tap(main, R.id.whatsappimage), facebook = tap(main, R.id.facebook),
                twitter = tap(main, R.id.twiter_icon), sms = tap(main, R.id.smsimage),
                mail = tap(main, R.id.emailimage).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("com.facebook.katana", facebook.getPackage());
        // The third app's intent is matched by its component's package rather than by
        // getPackage().
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("message/rfc822", mail.getType());
        for (Intent shared : new Intent[] {whatsapp, facebook, twitter, sms, mail})
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    /** Taps a share button and returns what it asked Android to open. */
    private static Intent tap(MainActivity main, int button) {
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
