/*
 * Adapter over Read_gcm items that inflates custom_list_forgcm rows, reusing recycled ones. It
 * fills each row with the message text, a date-and-time line, and a font weight taken from status.
 */
package com.quareto.cashon.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.Utils.Read_gcm;
import com.quareto.cashon.activity.MainActivity;

import java.util.ArrayList;

/**
 * Notification rows: the message and its date; an unread one (status "0") in bold.
 */
public class CustomListForgcm extends ArrayAdapter<Read_gcm> {
	private final Activity context;

	public CustomListForgcm(Activity context, ArrayList<Read_gcm> gcmList) {
		super(context, R.layout.custom_list_forgcm, gcmList);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.custom_list_forgcm, parent, false);
		}
		TextView message = (TextView) view.findViewById(R.id.gcm_message);
		TextView date = (TextView) view.findViewById(R.id.gcm_date);
		Read_gcm gcm = getItem(position);
		message.setText(gcm.gcm_text);
		// The weight is set on every bind because a recycled row may still be bold. Any status
		// other than "0", null included, shows as normal weight.
		message.setTypeface(MainActivity.tf, "0".equals(gcm.status) ? Typeface.BOLD : Typeface.NORMAL);
		date.setText(gcm.date + " " + gcm.time);
		return view;
	}
}
