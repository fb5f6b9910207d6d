package com.quareto.cashon.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.quareto.cashon.Database.DatabaseAdapter;
import com.quareto.cashon.R;
import com.quareto.cashon.URLs.ServerURL;
import com.quareto.cashon.Utils.Appdetails;

import java.util.ArrayList;

/**
 * Binds a list of Appdetails to rows showing each app's name, a cashback line and a rounded logo
 * fetched from the server's icon path. Rows are recycled through a ViewHolder, and the cashback
 * wording depends on a per-app lookup in DatabaseAdapter.
 */
public class InstalledAppListAdapter extends BaseAdapter {

	Context context;
	ArrayList<Appdetails> appList;

	public InstalledAppListAdapter(ArrayList<Appdetails> apps) {
		appList = apps;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {

		ViewHolder holder;

		LayoutInflater mInflater = (LayoutInflater) MainActivity.mainActivitycontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.installed_app, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.textView1111);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.logoimage11);
			holder.profitTextview=(TextView)convertView.findViewById(R.id.profitTextview);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the database reports "per", apppoint is shown as a percentage; otherwise it is a
		// rupee amount. For example, apppoint 5 gives "Shop & get 5% Cashback" or "Shop & get Rs
		// 5".
		String rsOrPer=DatabaseAdapter.getInstnace().getAppRsOoPer(appList.get(i).appid);

		String url = appList.get(i).applogo;
		holder.txtTitle.setText(appList.get(i).appname);

		if(rsOrPer.equals("per")){

			holder.profitTextview.setText("Shop & get "+appList.get(i).apppoint+"% Cashback");

		}else{
			holder.profitTextview.setText("Shop & get Rs "+appList.get(i).apppoint);

		}

		try {
			// The shared display options on MainActivity are rebuilt on every row bind, with
			// 10-pixel rounded corners and both memory and disc caching.
			MainActivity.displayImageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(10)).cacheInMemory()// cache
					.cacheOnDisc()// cache
					.build();

			url = ServerURL.GET_APP_ICONS+ url;
			MainActivity.imageLoader.displayImage(url, holder.imageView,
					MainActivity.displayImageOptions);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;

	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first element equal to this row's item, which matches the
		// position unless an equal item appears earlier in the list.
		return appList.indexOf(getItem(position));
	}

	private class ViewHolder {
		TextView txtTitle;
		ImageView imageView;
		TextView profitTextview;
	}

	}
