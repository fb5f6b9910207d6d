/*
 * Sets up the wallet screen: a full-screen window with a toolbar titled My Wallet, and a two-page
 * ViewPager bound to a PagerSlidingTabStrip. The pages come from Wallettab.newInstance with the
 * page index. The static sortByComparator orders a transaction map and also rewrites the static
 * totalamount_pending.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quareto.cashon.R;
import com.quareto.cashon.Utils.PagerSlidingTabStrip;
import com.quareto.cashon.Utils.Transaction;
import com.quareto.cashon.Utils.Wallettab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.SortedMap;

/**
 * Wallet screen: the pending and history Wallettab pages under a tab strip.
 */
public class Mywallet extends AppCompatActivity {

	/**
	 * Set in onCreate, before the Wallettab pages build their views and dialogs on it.
	 */
	public static Activity walletContext;
	/**
	 * Sum of the pending rewards, worked out by sortByComparator. Pending recharges are left out.
	 */
	public static String totalamount_pending = "0.00";

	private static final String[] TITLES = { "Pending", "History" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so it is already in place when restored fragments are created
		// there.
		walletContext = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mywallet);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarwallet);
		toolbar.setTitle("");
		TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		mTitle.setText("My Wallet");
		mTitle.setTextColor(Color.parseColor("#18957b"));
		setSupportActionBar(toolbar);
		getSupportActionBar().setLogo(R.mipmap.toolbaricon);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new WalletPagerAdapter(getSupportFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// setViewPager reads the adapter to build the tabs, so the adapter has to be set first.
		tabs.setViewPager(pager);
		tabs.setIndicatorColor(Color.WHITE);
		tabs.setTextColor(Color.WHITE);
		tabs.setBackgroundColor(Color.parseColor("#08745d"));
	}

	/**
	 * The transactions newest first. Also sums the pending (mode 6) rewards into
	 * totalamount_pending, e.g. pending 10 and 2.5 give "12.50".
	 */
	public static ArrayList<Transaction> sortByComparator(SortedMap<Date, Transaction> sm) {
		// Copies the map's values; the sort below replaces the map's own key order.
		ArrayList<Transaction> list = new ArrayList<Transaction>(sm.values());
		Collections.sort(list, new Comparator<Transaction>() {
			@Override
			public int compare(Transaction t1, Transaction t2) {
				// The arguments are swapped to get descending order, so the transaction with the
				// later date comes first.
				return t2.date1.compareTo(t1.date1);
			}
		});
		float pending = 0;
		for (Transaction t : list) {
			if (t.mode == 6 && !t.description.contains("Recharge")) {
				try {
					// An app_pont that is null or not a number adds nothing, and the sum carries
					// on.
					pending += Float.parseFloat(t.app_pont);
				} catch (Exception e) {
				}
			}
		}
		// %.2f follows the default locale, so some devices print a comma, e.g. "12,50".
		totalamount_pending = String.format("%.2f", pending);
		return list;
	}

	public class WalletPagerAdapter extends FragmentPagerAdapter {

		public WalletPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// TITLES supplies both the titles and, through getCount, the number of pages, so the
			// two stay in step.
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			return Wallettab.newInstance(position);
		}
	}
}
