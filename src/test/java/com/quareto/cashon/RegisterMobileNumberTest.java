/*
 * Registers a mobile number by OTP from the Redeem tab. The first test checks that the number is
 * stored locally, on the backend and in the recharge field, that the other profile fields are
 * untouched and that the operator picker now opens. The second test first sends a request while
 * the backend is stopped, then shows that a fresh registration still succeeds. register() is
 * shared by the recharge tests: it taps the phone row, submits the number, delivers the backend's
 * SMS and waits for the app to show the confirmed number.
 */
package com.quareto.cashon;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ProfileDetail;
import com.quareto.cashon.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterMobileNumberTest {

    @Test
    public void registerMobileNumberByOtp() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-otp");
        // A snapshot taken before registering, so the loop below can show that only the number
        // changed.
        ProfileDetail before = DatabaseAdapter.getInstnace().Getprofile();
        register(main, "9820012345");

        ProfileDetail stored = DatabaseAdapter.getInstnace().Getprofile();
        assertEquals("9820012345", stored.user_msisdn);
        assertEquals("9820012345", Backend.user(PermanentStore.getInstance().get_UserServerID()).msisdn);
        assertEquals("9820012345", ((EditText) main.findViewById(R.id.mobilenumber)).getText().toString());
        // Each pair holds a field before and after registering; all six must match.
        for (String[] field : new String[][]{{before.user_name, stored.user_name}, {before.user_dob, stored.user_dob},
                {before.user_location, stored.user_location}, {before.user_income, stored.user_income},
                {before.user_email, stored.user_email}, {before.user_gender, stored.user_gender}})
            assertEquals(field[0], field[1]);

        // the operator picker, closed to unregistered users, now opens
        main.findViewById(R.id.Spinneroprator).performClick();
        ListView operators = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        // The picker opens as a dialog whose list starts with the expected first operator.
        assertEquals("Airtel", operators.getAdapter().getItem(0));
    }

    @Test
    public void otpIsSentAfterAFailedRequest() throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain("device-otp-again");
        assertTrue(Host.waitFor(() -> ((TextView) main.findViewById(R.id.textView2)).length() > 0, 30000));
        // The backend is stopped so the first sign-up request fails; finally restarts it even if a
        // step throws, so register() below can reach it.
        Backend.stop();
        try {
            main.findViewById(R.id.rlPhoneNo).performClick();
            Dialog signup = ShadowDialog.getLatestDialog();
            ((EditText) signup.findViewById(R.id.phonenumbertext)).setText("9820012346");
            signup.findViewById(R.id.Signupbutton).performClick();
            // The condition is never true, so this just lets 3 seconds pass for the request to
            // fail; the result is ignored.
            Host.waitFor(() -> false, 3000); // the request finds no server
        } finally {
            Backend.start();
        }
        register(main, "9820012346");
    }

    /** Registers the number from the Redeem tab: the sign-up dialog, the backend's SMS into the inbox, the app's confirmation. */
    static void register(MainActivity main, final String number) {
        final TextView wallet = (TextView) main.findViewById(R.id.textView2);
        // A filled wallet text shows the Redeem tab has loaded before its phone row is tapped.
        assertTrue(Host.waitFor(() -> wallet.length() > 0, 30000));
        main.findViewById(R.id.rlPhoneNo).performClick();
        Dialog signup = ShadowDialog.getLatestDialog();
        ((EditText) signup.findViewById(R.id.phonenumbertext)).setText(number);
        signup.findViewById(R.id.Signupbutton).performClick();
        // The backend's OTP SMS for this number must reach the inbox within 30 seconds.
        assertTrue(Host.receiveSms(number, 30000));
        final TextView phoneNo = (TextView) main.findViewById(R.id.phoneNo);
        // The app confirms registration by showing "Mobile: " followed by the number.
        assertTrue(Host.waitFor(() -> phoneNo.getText().toString().equals("Mobile: " + number), 30000));
    }
}
