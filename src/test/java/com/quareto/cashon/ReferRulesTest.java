package com.quareto.cashon;

import android.app.Application;
import android.content.Intent;

import com.quareto.cashon.Utils.PermanentStore;
import com.quareto.cashon.activity.ContactsList;
import com.quareto.cashon.activity.MainActivity;
import com.quareto.cashon.service.Refralreciever;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules referrals rest on: which contacts are offered the referral SMS, and how the install referrer is read. */
@RunWith(RobolectricTestRunner.class)
public class ReferRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PermanentStore.getInstance().setContext(app);
    }

    @Test
    public void contactsNotYetReferredAreOffered() throws Exception {
        Host.addContact("Asha", "98765 43210");
        Host.addContact("Short", "12345");
        Host.addContact("Ravi", "+919812345678");
        Host.addContact("Meena", "9812300000");
        Host.addContact("Tom", "9800011111");
        PermanentStore.getInstance().set_UsersReffererSend(Set.of("+919812345678"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();

        // numbers shorter than ten characters and numbers already sent to are left out
        PermanentStore.getInstance().set_MLM_CONTACTS(3);
        ArrayList<ContactsList> offered = main.new GetNumbersAndSendMsgAsyncTask().execute().get();
        StringBuilder names = new StringBuilder();
        for (ContactsList contact : offered)
            names.append(contact.getName()).append(' ');
        assertEquals("Asha Meena Tom", names.toString().trim());

        // fewer new contacts than the trigger asks for: none are offered
        PermanentStore.getInstance().set_MLM_CONTACTS(4);
        assertNull(main.new GetNumbersAndSendMsgAsyncTask().execute().get());
    }

    @Test
    public void installReferrerIsRead() {
        Refralreciever receiver = new Refralreciever();
        receiver.onReceive(app, referrer().putExtra("referrer", "utm_source=7&utm_medium=refer&utm_campaign=9876543210"));
        assertEquals("7@@refer@@9876543210", PermanentStore.getInstance().getReferrerString());

        // a referrer without its campaign is ignored
        receiver.onReceive(app, referrer().putExtra("referrer", "utm_source=google&utm_medium=cpc"));
        assertEquals("7@@refer@@9876543210", PermanentStore.getInstance().getReferrerString());

        // the three parts may also come as extras of their own
        receiver.onReceive(app, referrer().putExtra("utm_source", "8").putExtra("utm_medium", "refer")
                .putExtra("utm_campaign", "9000000000"));
        assertEquals("8@@refer@@9000000000", PermanentStore.getInstance().getReferrerString());
    }

    private static Intent referrer() {
        return new Intent("com.android.vending.INSTALL_REFERRER");
    }
}
