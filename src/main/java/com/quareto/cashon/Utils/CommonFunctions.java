package com.quareto.cashon.Utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.quareto.cashon.activity.MainActivity;

import java.util.HashMap;

/**
 * Reads the SIM and phone contacts into a number -> name map. Each method returns its entries as
 * "name:number;" text, so the count is the number of ";"-separated parts.
 */
public class CommonFunctions {

	public static String getAllSIMContacts(HashMap<String, String> phoneBook) {
		return readContacts(Uri.parse("content://icc/adn"), "name", "number", phoneBook);
	}

	public static String readPhoneMemoryAddressBook(HashMap<String, String> phoneBook) {
		return readContacts(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, phoneBook);
	}

	private static String readContacts(Uri uri, String nameColumn, String numberColumn, HashMap<String, String> phoneBook) {
		StringBuilder entries = new StringBuilder();
		try {
			Cursor cur = MainActivity.mainActivitycontext.getContentResolver().query(uri,
					new String[] { nameColumn, numberColumn }, null, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					String name = cur.getString(0);
					String number = cur.getString(1);
					if (number == null) {
						continue;
					}
					// "+91 98765-43210" is kept as "+919876543210", the form the lookups try
					number = number.replaceAll("[\\s\\-()]", "");
					phoneBook.put(number, name);
					entries.append(name).append(':').append(number).append(';');
				}
				cur.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entries.toString();
	}
}
