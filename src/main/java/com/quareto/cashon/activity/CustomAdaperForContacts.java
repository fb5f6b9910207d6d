/*
 * An ArrayAdapter of contacts that can be narrowed by text. The constructor copies the list into
 * allContacts, and filter rebuilds the shown items from that copy, so narrowing never loses
 * contacts for later searches. getView reuses row views and sets each checkbox from its contact.
 */
package com.quareto.cashon.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.quareto.cashon.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Contact rows: the row's checkBox1 shows "name\nnumber" and is ticked when the contact is
 * selected.
 */
public class CustomAdaperForContacts extends ArrayAdapter<ContactsList> {
	private final int resource;
	private final ArrayList<ContactsList> allContacts;

	public CustomAdaperForContacts(Context context, int resource, ArrayList<ContactsList> contacts) {
		super(context, resource, contacts);
		this.resource = resource;
		// Kept apart from the adapter's own list, which filter clears and refills.
		allContacts = new ArrayList<ContactsList>(contacts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactsList contact = getItem(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
		checkBox.setText(contact.getName() + "\n" + contact.getMobNumnber());
		checkBox.setChecked(contact.isSelected());
		return convertView;
	}

	/**
	 * Keeps the contacts whose name or number contains the text, ignoring case; "" shows all.
	 */
	public void filter(String text) {
		text = text.toLowerCase(Locale.getDefault());
		ArrayList<ContactsList> shown = new ArrayList<ContactsList>();
		for (ContactsList contact : allContacts) {
			// String.valueOf turns a null name or number into "null", so no null check is needed.
			if (String.valueOf(contact.getName()).toLowerCase(Locale.getDefault()).contains(text)
					|| String.valueOf(contact.getMobNumnber()).toLowerCase(Locale.getDefault()).contains(text)) {
				shown.add(contact);
			}
		}
		// Change notices are held back during clear and addAll, so the list redraws once, in
		// notifyDataSetChanged.
		setNotifyOnChange(false);
		clear();
		addAll(shown);
		notifyDataSetChanged();
	}
}
