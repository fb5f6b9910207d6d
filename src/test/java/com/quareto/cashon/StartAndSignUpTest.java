package com.quareto.cashon;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Mainpage;
import com.quareto.cashon.activity.PageSlidingTabStripFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignUpTest {

    @Test
    public void startAndSignUp() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-signup");
        PermanentStore store = PermanentStore.getInstance();
        String userId = store.get_UserServerID();
        Backend.User user = Backend.user(userId);
        assertEquals("device-signup", user.deviceId);
        // The currency and the phone regex are values the backend returns for the resolved
        // country, which the app stores during start.
        assertEquals("Rs", store.get_CountryCurrency());
        assertEquals("^[6-9][0-9]{9}$", store.get_CountryRegex());
        assertEquals("#18957b", main.getSharedPreferences("color_change", 0).getString("color_value", "0"));
        assertEquals(userId, DatabaseAdapter.getInstnace().Getprofile().user_id);
        // Only a new device is credited welcome points; for a device it already knows, the backend
        // answers "0".
        assertEquals("10", Splash.welcomepoints);

        ViewGroup tabs = (ViewGroup) PageSlidingTabStripFragment.tabs.getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("Refer & Earn", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(Host.waitFor(() -> Mainpage.listViewMenu.getAdapter() != null, 30000));
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The backend formats the wallet with two decimals, so 10 welcome points show as "Rs
        // 10.00" once the balance has been fetched.
        assertTrue(Host.waitFor(() -> toolbar.getMenu().findItem(R.id.action_contact1).getTitle().toString().trim()
                .equals("Rs 10.00"), 30000));
    }

    @Test
    public void knownDeviceGetsItsUserBack() throws Exception {
        Host.startServers();
        HttpURLConnection register = (HttpURLConnection) new URL("http://backend.example/servicenew/api/register_user_new_latest.php").openConnection();
        register.setDoOutput(true);
        register.getOutputStream().write("deviceid=device-known&iso=IN".getBytes());
        // The backend writes its JSON on a single line, so nextLine reads the whole reply.
        String userId = new JSONObject(new Scanner(register.getInputStream()).nextLine()).getString("userid");

        // With the same device id, the backend finds this user by device and returns its id
        // instead of registering a new one.
        Host.launchToMain("device-known");
        assertEquals(userId, PermanentStore.getInstance().get_UserServerID());
        assertEquals(userId, Splash.myprofile.user_id);
    }
}
