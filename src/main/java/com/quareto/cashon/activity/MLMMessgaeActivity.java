/*
 * Lists contacts passed in as parallel name and number arrays, lets the user filter them and tick
 * entries, then texts a referral message to each ticked contact and returns to MainActivity.
 * Selections are kept in checkedItem, keyed by mobile number, so they stay stable while the
 * adapter's filter changes which rows are visible. The message embeds the user's msisdn and id
 * from Splash.myprofile, which must be loaded before sending.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.Splash;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.PermanentStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MLMMessgaeActivity extends Activity {
	private Bundle extras;
	private ProgressDialog progressDialog;
	private ListView listView;

	private EditText inputSearch;
	private CustomAdaperForContacts customAdaperForContacts;

	/**
	 * Selected contacts keyed by mobile number; two contacts that share a number take up a single
	 * entry, and the later selection replaces the earlier one.
	 */
	public HashMap<String,ContactsList> checkedItem =new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mlm_message);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.addMore);

		RelativeLayout sendButton = (RelativeLayout) findViewById(R.id.sendButton);
		TextView textView = (TextView) findViewById(R.id.heading);
		textView.setText(PermanentStore.getInstance().get_MLM_MSG());
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOnSendButton();
			}
		});
		extras = getIntent().getExtras();
		if (extras != null) {
			String[] numbers = extras.getStringArray("Contact_NUMBER");
			String[] names = extras.getStringArray("Contact_NAME");
			final ArrayList<ContactsList> contactsLists = new ArrayList<>();

			// Loops over names.length, so the number array must have at least as many entries as
			// the name array.
			for(int i=0;i<names.length;i++) {
				contactsLists.add(new ContactsList(names[i], numbers[i], false));
			}
			showAllNumbers(contactsLists);
		}
	}

	private void showAllNumbers(final ArrayList<ContactsList> contactsLists) {
		customAdaperForContacts = new CustomAdaperForContacts(this, R.layout.custom_list_mlm, contactsLists);
		listView = (ListView) findViewById(R.id.listViewContacts1);
		listView.setAdapter(customAdaperForContacts);
		inputSearch = (EditText) findViewById(R.id.inputSearch);

			/* Enabling Search Filter */
		inputSearch.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				// The query is lowercased with the default locale before it reaches the adapter's
				// filter.
				String text = inputSearch.getText().toString().toLowerCase(Locale.getDefault());
				customAdaperForContacts.filter(text);
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

		});
		// Each row click flips the row's checkbox and keeps the contact's selected flag and
		// checkedItem in step with it. The item comes from the adapter by position, so it matches
		// the filtered list that is currently shown.
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {

				ListView lv = (ListView) parent;
				final CheckBox checkBox =(CheckBox) convertView.findViewById(R.id.checkBox1);
				final ContactsList contactsList = (ContactsList) lv.getAdapter().getItem(position);

				// This listener is attached on every row click and handles taps on the checkbox
				// itself, which the checkbox has already toggled; the selection follows it.
				checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!checkBox.isChecked()){
							checkBox.setChecked(false);
							contactsList.setSelected(false);
							if(checkedItem.containsKey(String.valueOf(contactsList.getMobNumnber()))){
								checkedItem.remove(contactsList.getMobNumnber());
							}
						}
						else{
							checkBox.setChecked(true);
							contactsList.setSelected(true);
							checkedItem.put(String.valueOf(contactsList.getMobNumnber()),contactsList);
						}
					}
				});
				// The row tap itself does the toggle here; only taps landing on the checkbox go
				// through the listener above.
				if(checkBox.isChecked()){
					checkBox.setChecked(false);
					contactsList.setSelected(false);
					if(checkedItem.containsKey(String.valueOf(contactsList.getMobNumnber()))){
						checkedItem.remove(contactsList.getMobNumnber());
					}
				}
				else{
					checkBox.setChecked(true);
					contactsList.setSelected(true);
					checkedItem.put(String.valueOf(contactsList.getMobNumnber()),contactsList);
				}
			}
		};

		listView.setOnItemClickListener(itemClickListener);
	}

	private void clickOnSendButton(){
		// The send runs on the main thread, and the switch back to MainActivity is posted 10 ms
		// later.
		sendSMS(checkedItem);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Intent i = new Intent(MLMMessgaeActivity.this, MainActivity.class);
				MLMMessgaeActivity.this.startActivity(i);
				MLMMessgaeActivity.this.finish();
				}
		}, 10);
	}


	private void sendSMS(HashMap<String,ContactsList> selectedContacts) {
		// The referral link is REFER_URL followed by the user's msisdn, the letter "A" and the
		// user id.
		String message = "Hi! Install CashOn and download at least one app from offers to help your friend earn the referral bonus "+ ServerURL.REFER_URL+ Splash.myprofile.user_msisdn+"A"+ Splash.myprofile.user_id;
		for (ContactsList contactsList: checkedItem.values()) {
			try {
				SmsManager smsManager = SmsManager.getDefault();
				// divideMessage splits long text into SMS-sized parts, which are sent as a single
				// multipart message.
				ArrayList<String> parts = smsManager.divideMessage(message);
				smsManager.sendMultipartTextMessage(contactsList.getMobNumnber(), null, parts, null, null);
					}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
			// Back always opens MainActivity explicitly and closes this screen, rather than
			// returning to whatever screen came before it.
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
			finish();
	}
}
