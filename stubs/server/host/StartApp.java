// The start: launches the app under Robolectric from its launcher activity, as Android does, against the backend
// stand-in, and prints what the main screen shows. Run with: mvn -B -q test -Dtest=StartApp
package host;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;
import com.quareto.cashon.activity.PageSlidingTabStripFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the app to its main screen, waits up to a minute for offers and five seconds for the
 * toolbar balance, then prints the balance, the tab titles and three texts per offer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain(System.getProperty("device", "start-device"));
        Host.waitFor(() -> Mainpage.listViewMenu != null && Mainpage.listViewMenu.getAdapter() != null
                && Mainpage.listViewMenu.getAdapter().getCount() > 0, 60000);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        Host.waitFor(() -> toolbar.getMenu().findItem(R.id.action_contact1) != null, 5000);
        System.out.println("Toolbar: balance " + toolbar.getMenu().findItem(R.id.action_contact1).getTitle());
        ViewGroup tabs = (ViewGroup) PageSlidingTabStripFragment.tabs.getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++)
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
        System.out.println("Tabs: " + titles);
        ListAdapter offers = Mainpage.listViewMenu.getAdapter();
        System.out.println("Earn tab, " + offers.getCount() + " offers:");
        for (int i = 0; i < offers.getCount(); i++) {
            View row = offers.getView(i, null, Mainpage.listViewMenu);
            System.out.println("  " + text(row, R.id.textView1) + " - " + text(row, R.id.textView2) + " - "
                    + text(row, R.id.textView3));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
