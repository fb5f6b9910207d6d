/*
 * Adds two contacts stored in different number formats and launches the app. It then checks that
 * the name lookup matches a number written with or without the country code, a leading zero or
 * spaces, and that an unknown number gives an empty string.
 */
package com.quareto.cashon;

import com.quareto.cashon.Utils.MyPhoneBookAndCallLogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookLookupTest {

    @Test
    public void phoneBookLookup() throws Exception {
        Host.addContact("Asha", "+91 98765 43210");
        Host.addContact("Ravi", "09812345678");
        Host.launchToMain("device-phonebook");
        MyPhoneBookAndCallLogs book = new MyPhoneBookAndCallLogs();
        assertEquals("Asha", book.getNameForThisNumber("9876543210"));
        // The stored form has a country code and spaces, and both the bare and zero-prefixed
        // numbers still match, so numbers are not compared as raw strings.
        assertEquals("Asha", book.getNameForThisNumber("09876543210"));
        assertEquals("Ravi", book.getNameForThisNumber("+919812345678"));
        assertEquals("Ravi", book.getNameForThisNumber("9812345678"));
        // No match yields an empty string, not null.
        assertEquals("", book.getNameForThisNumber("9000000000"));
    }
}
