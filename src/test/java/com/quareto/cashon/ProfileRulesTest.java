/*
 * Checks validation and display rules on both profile forms: the one shown on first run and the
 * profile screen opened from the menu. forms launches to main, takes the form, registers a number
 * and opens the profile screen, so each rule is tried on both. store overwrites the local profile
 * row directly, and shown joins the visible fields into one string, so a whole screen is compared
 * at once.
 */
package com.quareto.cashon;

import android.app.Activity;
import android.widget.EditText;

import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.Utils.ProfileDetail;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.activity.Myprofile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.Backend;
import host.Host;

import static com.quareto.cashon.MobileRechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void dateOfBirthMustBeBeforeThisYear() throws Exception {
        // The year comes from the device clock; any date within it must be refused.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (Activity form : forms("device-dob", "9830012345")) {
            // Months are zero-based here, so 0 is January and 11 below is December.
            ProfileTest.date(form, year, 0, 1);
            assertEquals(form.getString(R.string.popup_valid_dob), FeedbackTest.message(ShadowDialog.getLatestDialog()));
            // A refused date leaves the field empty.
            assertEquals("", text(form, R.id.textdob));
            ShadowDialog.getLatestDialog().dismiss();
            ProfileTest.date(form, year - 1, 11, 31);
            // The last day of the previous year is accepted and shown as day-month name-year.
            assertEquals("31-Dec-" + (year - 1), text(form, R.id.textdob));
        }
    }

    @Test
    public void emailNeedsOneAtAndADotAfterItThenEveryField() throws Exception {
        for (Activity form : forms("device-email", "9830012346")) {
            // The rejected forms are: empty, a space before @, no @, two @, and no dot after the
            // @.
            for (String email : new String[]{"", "asha @mail.example", "asha.mail.example", "asha@mail@example", "asha@mail"}) {
                ((EditText) form.findViewById(R.id.textEmail1)).setText(email);
                form.findViewById(R.id.updateprofile).performClick();
                // The address is passed as the assertion message, so a failure names the case that
                // slipped through.
                assertEquals(email, "Please enter a valid email address", FeedbackTest.message(ShadowDialog.getLatestDialog()));
                ShadowDialog.getLatestDialog().dismiss();
            }
            ((EditText) form.findViewById(R.id.textEmail1)).setText("asha@mail.example");
            ProfileTest.save(form, R.string.popup_update_profile);
        }
        // With only the email filled in, saving ends in the update-profile prompt and no profile
        // fields reach the backend.
        assertTrue(Backend.user(PermanentStore.getInstance().get_UserServerID()).profile.isEmpty());
    }

    @Test
    public void storedValuesShowInThePickers() throws Exception {
        MainActivity main = FeedbackTest.mainScreen("device-stored");
        // The row is written before the screen opens, so the screen reads these values.
        store("1985-11-30", "Male", "Above 5 Lakh", "Single", "Retired");
        Myprofile profile = ProfileTest.open(main);
        // The stored year-month-day date is shown reformatted as 30-Nov-1985.
        assertEquals("Ravi 30-Nov-1985 Male Above 5 Lakh Single Retired Pune ravi@mail.example 9840012345", shown(profile));

        // values the pickers don't offer, and the empty date, leave their rows blank
        store("0000-00-00", "Other", "1 Crore", "Widowed", "Homemaker");
        // The five blank fields between the name and the city each add a separator, giving six
        // spaces in a row.
        assertEquals("Ravi      Pune ravi@mail.example 9840012345", shown(ProfileTest.open(main)));
    }

    /** The first run's profile form and the profile screen, for a user who registered this number. */
    static Activity[] forms(String deviceId, String number) throws Exception {
        MainActivity main = (MainActivity) Host.launchToMain(deviceId);
        // The first-run form is the activity started by the first activity main starts.
        Activity form = Host.next(Host.next(main, 60000), 5000);
        RegisterMobileNumberTest.register(main, number);
        return new Activity[]{form, ProfileTest.open(main)};
    }

    static void store(String dob, String gender, String income, String marital, String profession) {
        // The existing row's user id and wallet are kept, and every other field is replaced.
        ProfileDetail p = DatabaseAdapter.getInstnace().Getprofile();
        DatabaseAdapter.getInstnace().InsertProfileDetails(p.user_id, "Ravi", dob, "Pune", income, "ravi@mail.example",
                gender, "9840012345", p.user_wallet, marital, profession, "Pune");
    }

    static String shown(Activity profile) {
        return String.join(" ", text(profile, R.id.textname), text(profile, R.id.textdob), text(profile, R.id.tvSex),
                text(profile, R.id.tvSalary), text(profile, R.id.tvMaritalStatus), text(profile, R.id.tvProfession),
                text(profile, R.id.tvCity), text(profile, R.id.textEmail1), text(profile, R.id.phoneNo));
    }
}
