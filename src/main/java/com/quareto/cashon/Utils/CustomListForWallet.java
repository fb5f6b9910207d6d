package com.quareto.cashon.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.activity.MainActivity;

import java.util.List;

public class CustomListForWallet extends ArrayAdapter<Transaction> {
	private final Activity context;
	List<Transaction> list;
	public CustomListForWallet(Activity context, List<Transaction> transcationList) {
		super(context, R.layout.wallet_history_custom, transcationList);
		this.context = context;
		list = transcationList;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call and the recycled view is ignored. Because of this,
		// the red failed styling never carries over to other rows.
		View rowView= inflater.inflate(R.layout.wallet_history_custom, null, true);
		TextView datetime,actiontext,earn_points;
		try {
			datetime = (TextView) rowView.findViewById(R.id.datetime);
			actiontext= (TextView) rowView.findViewById(R.id.actiontext);
			earn_points= (TextView) rowView.findViewById(R.id.valuetext);


			datetime.setTypeface(MainActivity.tf);
			actiontext.setTypeface(MainActivity.tf);
			earn_points.setTypeface(MainActivity.tf);

			// Any exception while binding is caught below, leaving the row partly filled instead
			// of breaking the list.
			Transaction t = list.get(position);
			datetime.setText(t.date);
			actiontext.setText(t.description);
			String rs = "";
			try {
				// Shown with two decimals, e.g. "12.5" gives "12.50". An unparseable value leaves
				// the field empty.
				float rsf = Float.parseFloat(t.app_pont);
				rs = String.format("%.2f", rsf);
			} catch(NumberFormatException ex) {
				ex.printStackTrace();
			}

			earn_points.setText(rs);
			// Recharge rows show the amount as negative, e.g. "-12.50".
			if(t.description.contains("Recharge")) {
				try {
					float rsf = Float.parseFloat(t.app_pont);
					rs = String.format("%.2f", rsf);
				} catch(NumberFormatException ex) {
					ex.printStackTrace();
				}
				earn_points.setText("-"+rs);
			}
			// Failed rows turn red and the amount is struck through.
			if(t.description.contains("(Failed)")) {
				int color = Color.parseColor("#FF0000");
				datetime.setTextColor(color);
				actiontext.setTextColor(color);
				earn_points.setTextColor(color);
				earn_points.setPaintFlags(earn_points.getPaintFlags() |
                	    Paint.STRIKE_THRU_TEXT_FLAG);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return rowView;
	}
}
