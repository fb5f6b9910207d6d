/*
 * Adapter for the navigation drawer list that pairs each title with the icon resource at the same
 * position and draws them in a reused row layout. A row view is inflated only when no recycled
 * view is given; its title and icon views are cached in a ViewHolder stored as the view's tag. It
 * reads MainActivity.mainActivitycontext for the font and the inflater, so that context must
 * already be set when the adapter is built and drawn.
 */
package com.quareto.cashon.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.cashon.R;

import java.util.ArrayList;

public class CustomDrawerList extends BaseAdapter {
	ArrayList<String> titles;
	Context context;
	ArrayList<Integer> imageList;
	
	/**
	 * Runs when the adapter is created, so a null MainActivity.mainActivitycontext at that moment
	 * fails the construction itself.
	 */
	Typeface tf = Typeface.createFromAsset(MainActivity.mainActivitycontext
			.getResources().getAssets(), "fonts/roboto_regular.ttf");

	/**
	 * getCount uses only the size of titles, so imageList must hold at least as many entries as
	 * titles or getView fails on the last rows.
	 */
	public CustomDrawerList(ArrayList<String> list,ArrayList<Integer> imageList) {
		this.titles=list;
		this.imageList=imageList;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder   holder;
		
		
		LayoutInflater mInflater = (LayoutInflater) MainActivity.mainActivitycontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row already carries its ViewHolder tag, so only new rows pay for inflation
		// and lookups.
		if (convertView == null) {
			// inflate a new view and setup the view holder for future use
			convertView = mInflater.inflate(R.layout.drawer_list_item_new,
					null);

			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.drawer_item_text);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.drawer_item_icon);
			
			
			convertView.setTag(holder);
			
			
		} else {
			// view already defined, retrieve view holder
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setTypeface(tf);
		holder.txtTitle.setText(titles.get(position).toString());
		holder.imageView.setImageResource(imageList.get(position));
		return convertView;
	}
	
	static private class ViewHolder {
		TextView txtTitle;
		ImageView imageView;
		
		
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first match, so duplicate titles share an id; for titles [A, B, A],
		// position 2 gets id 0.
		return titles.indexOf(getItem(position));
	}
}
