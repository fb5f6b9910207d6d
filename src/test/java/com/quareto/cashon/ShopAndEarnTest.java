/*
 * Opens the fourth tab once the offer list has loaded and checks the two shop rows. It opens the
 * first shop's detail, clears Splash.myprofile and then opens the shop page. The web view must
 * load a click-tracking URL built from the user id held in PermanentStore, follow its redirect to
 * the shop's own link and record click 107 on the backend.
 */
package com.quareto.cashon;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.PageSlidingTabStripFragment;
import com.quareto.cashon.activity.ShopEarn1;
import com.quareto.cashon.activity.ShopEarn2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;
import host.Host;

import static com.quareto.cashon.OfferListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopAndEarnTest {

    @Test
    public void shopAndEarn() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-shop");
        ListView offers = (ListView) main.findViewById(R.id.listViewMenu);
        // The tab is only tapped once six offers have loaded.
        assertTrue(Host.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 6, 30000));
        ((ViewGroup) PageSlidingTabStripFragment.tabs.getChildAt(0)).getChildAt(3).performClick();
        // The shop list is inflated when the tab opens, so its id is polled for.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.installedeAppList) != null, 30000));
        ListView shops = (ListView) main.findViewById(R.id.installedeAppList);
        assertEquals(2, shops.getAdapter().getCount());
        // getView with a null convertView builds the row directly, so it is checked without being
        // on screen.
        View one = shops.getAdapter().getView(0, null, shops);
        assertEquals("Shop One", text(one, R.id.textView1111));
        assertEquals("Shop & get 5% Cashback", text(one, R.id.profitTextview));
        // The second shop gives a fixed amount instead of a percentage.
        assertEquals("Shop & get Rs 50", text(shops.getAdapter().getView(1, null, shops), R.id.profitTextview));

        shops.performItemClick(one, 0, 0);
        ShopEarn1 detail = (ShopEarn1) Host.next(main, 5000);
        assertEquals("Deals!", text(detail.getWindow().getDecorView(), R.id.titlebartext));
        assertEquals("Get 5% Cashback", text(detail.getWindow().getDecorView(), R.id.oferPercentTextView));
        assertEquals("SHOP AND GET 5%", text(detail.getWindow().getDecorView(), R.id.ButtonText));

        Splash.myprofile = null; // as after the process was restarted on this screen
        // With the profile gone, the next screen must take the user id from PermanentStore, as the
        // expected URL below shows.
        detail.findViewById(R.id.shopEarnRlLyt).performClick();
        ShopEarn2 shop = (ShopEarn2) Host.next(detail, 5000);
        WebView web = (WebView) shop.findViewById(R.id.shopEarnWebView);
        String userId = PermanentStore.getInstance().get_UserServerID();
        // In the tracking URL the shop link's second parameter follows "@" rather than "&", so it
        // stays inside the link parameter; the redirect checked next gives the "&" form.
        assertEquals("https://rewards.example/backend/api/install_app_click_forshop.php?userid=" + userId
                + "&appid=107&campaignid=5007&sourceid=1&app_points=5&app_name=Shop%20One&packege_name=&link="
                + "https://shop.example/one?ref=cashon@src=app", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://shop.example/one?ref=cashon&src=app", Host.followWebViewRedirect(web));
        assertEquals(View.VISIBLE, web.getVisibility());
        // The loading dialog is closed once the page is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Exactly one click, for app 107, is recorded for this user.
        assertEquals(List.of("107"), Backend.user(userId).clicks);
    }
}
