/*
 * Checks the Earn page's offer list. The first test waits for six offers, reads the second row's
 * name, description and reward, then pulls to refresh and expects a new adapter with the same
 * count. The second test detaches and reattaches the tab strip fragment and expects the offer list
 * view to come back. earnPage and text are static helpers that other tests reuse.
 */
package com.quareto.cashon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;
import com.quareto.cashon.activity.PageSlidingTabStripFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfferListTest {

    @Test
    public void offerList() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-offers");
        final ListView list = (ListView) main.findViewById(R.id.listViewMenu);
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 30000));
        // Index 1 is the second row, the one for Offer Two.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Offer Two", text(row, R.id.textView1));
        assertEquals("Install Offer Two and keep it", text(row, R.id.textView2));
        assertEquals("Rs 20", text(row, R.id.textView3));

        // Keeping the first adapter lets the wait below tell a real reload apart from the list
        // already shown.
        final ListAdapter shown = list.getAdapter();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.downloadapplayout);
        earnPage(main).onRefresh();
        // Both conditions are needed: a new adapter alone could arrive while the refresh spinner
        // is still running.
        assertTrue(Host.waitFor(() -> list.getAdapter() != shown && !swipe.isRefreshing(), 30000));
        assertEquals(6, list.getAdapter().getCount());
    }

    @Test
    public void earnPageComesBackWithItsTabs() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-offers-again");
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tabs = fm.findFragmentByTag(PageSlidingTabStripFragment.TAG);
        // commitNow applies each transaction at once, so the attach runs only after the detach has
        // torn down the tab views.
        fm.beginTransaction().detach(tabs).commitNow();
        fm.beginTransaction().attach(tabs).commitNow();
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.listViewMenu) != null, 30000));
    }

    static Mainpage earnPage(MainActivity main) {
        // Only child fragments of the tab strip are searched. A Mainpage counts only if its view
        // holds the offer list, so Mainpage instances without that list are passed over; an
        // AssertionError is raised when none matches.
        for (Fragment page : main.getSupportFragmentManager().findFragmentByTag(PageSlidingTabStripFragment.TAG)
                .getChildFragmentManager().getFragments())
            if (page instanceof Mainpage && page.getView() != null && page.getView().findViewById(R.id.listViewMenu) != null)
                return (Mainpage) page;
        throw new AssertionError("no Earn page");
    }

    static String text(View row, int id) {
        // This throws if the id is missing from the view or does not belong to a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
