/*
 * Walks through the profile screen. It registers a phone number through the sign-up dialog and
 * SMS, fills each picker and text field, and saves. It then checks what the backend received, what
 * the local database holds and what a reopened screen shows, and finally saves once with the
 * backend stopped. open, date, pick and save are static helpers that ProfileRulesTest also uses.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ProfileDetail;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Myprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Backend;
import host.Host;

import static com.quareto.cashon.MobileRechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profile() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-profile");
        Myprofile profile = open(main);
        // no number yet: the form asks for one and registers it by OTP
        Dialog signup = ShadowDialog.getLatestDialog();
        ((EditText) signup.findViewById(R.id.phonenumbertext)).setText("9820012345");
        signup.findViewById(R.id.Signupbutton).performClick();
        // The number must receive the SMS before the screen can show it as registered.
        assertTrue(Host.receiveSms("9820012345", 30000));
        assertTrue(Host.waitFor(() -> text(profile, R.id.phoneNo).equals("9820012345"), 30000));
        // The location field is already filled before any picker is used.
        assertEquals("Delhi", text(profile, R.id.textlocation));

        // Month 2 is March, so the date is sent and stored as 1990-03-05 and shown as 05-Mar-1990.
        date(profile, 1990, 2, 5);
        pick(profile, R.id.rlSex, R.id.language_lv, "Female");
        pick(profile, R.id.rlSalary, R.id.language_lv, "1 Lakh - 5 Lakh");
        pick(profile, R.id.rlCity, R.id.city_lv, "Mumbai");
        pick(profile, R.id.rlMaritalStatus, R.id.language_lv, "Married");
        pick(profile, R.id.rlProfession, R.id.language_lv, "Employed");
        ((EditText) profile.findViewById(R.id.textname)).setText("Asha");
        ((EditText) profile.findViewById(R.id.textEmail1)).setText("asha@mail.example");
        save(profile, R.string.popup_profile_successfully_save);

        Map<String, String> sent = Backend.user(PermanentStore.getInstance().get_UserServerID()).profile;
        // The sent values list location (Delhi) and city (Mumbai) as separate fields.
        assertEquals("Asha 9820012345 1990-03-05 Female asha@mail.example 1 Lakh - 5 Lakh Delhi Married Employed Mumbai",
                String.join(" ", sent.values()));
        ProfileDetail stored = DatabaseAdapter.getInstnace().Getprofile();
        assertEquals("Asha 1990-03-05 Female Mumbai Employed", stored.user_name + " " + stored.user_dob + " "
                + stored.user_gender + " " + stored.user_city + " " + stored.profession);
        assertEquals("Asha", Splash.myprofile.user_name);
        // Saving again with nothing changed gives the already-saved message instead of a new save.
        save(profile, R.string.popup_profile_already_saved);

        // opened again, it shows what was stored, and a change keeps the name
        Myprofile again = open(main);
        assertEquals("Asha 05-Mar-1990 Female 1 Lakh - 5 Lakh Mumbai Married Employed", String.join(" ",
                text(again, R.id.textname), text(again, R.id.textdob), text(again, R.id.tvSex), text(again, R.id.tvSalary),
                text(again, R.id.tvCity), text(again, R.id.tvMaritalStatus), text(again, R.id.tvProfession)));
        pick(again, R.id.rlCity, R.id.city_lv, "Delhi");
        save(again, R.string.popup_profile_successfully_save);
        // The map fetched earlier now holds the new city, so the backend updates that same map.
        assertEquals("Asha Delhi", sent.get("name") + " " + sent.get("usercity"));
        pick(again, R.id.rlCity, R.id.city_lv, "Mumbai");
        // The finally block restarts the backend even if the expected failure message never
        // appears, so the backend is running again afterwards.
        Backend.stop(); // a failed save says so
        try {
            save(again, R.string.popup_try_latter);
        } finally {
            Backend.start();
        }
    }

    static Myprofile open(MainActivity main) throws Exception {
        FeedbackTest.menu(main, R.id.menuprofile);
        return (Myprofile) Host.next(main, 5000);
    }

    /** Taps the date-of-birth row and sets the date in the picker it opens. */
    static void date(Activity form, int year, int month, int day) {
        form.findViewById(R.id.r1).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Host.idle runs the pending work so the date field is updated before the caller reads it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    /** Taps a picker row and the item in the list it opens. */
    static void pick(Activity form, int row, int list, String item) {
        form.findViewById(row).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(list);
        // Items are matched by equals against the given string. A fail names any item the list
        // does not offer.
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (items.getAdapter().getItem(i).equals(item)) {
                items.performItemClick(null, i, i);
                return;
            }
        fail(item + " not offered");
    }

    /** Taps Update and waits for the message it ends with. */
    static void save(Activity form, int message) {
        form.findViewById(R.id.updateprofile).performClick();
        String expected = form.getString(message);
        // The save finishes asynchronously, so the wait polls until the latest dialog shows the
        // expected message.
        assertTrue(Host.waitFor(() -> FeedbackTest.message(ShadowDialog.getLatestDialog()).equals(expected), 30000));
        // The message dialog is closed so the form can be used again by the next step.
        ShadowDialog.getLatestDialog().dismiss();
    }
}
