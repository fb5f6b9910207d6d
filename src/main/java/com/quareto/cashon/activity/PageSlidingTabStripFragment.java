/*
 * Hosts a ViewPager with a PagerSlidingTabStrip whose tab titles come from the tabID string array.
 * The number of titles is the number of pages, and each page is a Mainpage built for its position.
 * The view and pager are wired in onViewCreated, and the tab colours are applied there and again
 * in onResume. The tab strip, a second strip and the latest page are kept in static fields so
 * other classes can reach them. The ActionBar tab callbacks only log.
 */
package com.quareto.cashon.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quareto.cashon.R;
import com.quareto.cashon.Utils.PagerSlidingTabStrip;

public class PageSlidingTabStripFragment extends Fragment implements ActionBar.TabListener{

	public static final String TAG = PageSlidingTabStripFragment.class.getSimpleName();
	/**
	 * Holds whichever Mainpage getItem built last, not necessarily the one on screen.
	 */
	public static Mainpage mainpageobject = null;
	private FragmentActivity myContext;
	private Bundle savedState = null;
	public static PagerSlidingTabStrip tabs = null;
	public static PagerSlidingTabStrip ps = null;


	public static PageSlidingTabStripFragment newInstance(){
		return new PageSlidingTabStripFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		// ps is built with MainActivity's static context rather than this fragment's host
		// activity.
		ps = new PagerSlidingTabStrip(MainActivity.mainActivitycontext);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("CashOn","PageSlidingTabStripFragment - onDestroyView called");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pager, container, false);

		if (savedInstanceState != null && savedState == null){
		}

		if (savedState != null){
		}
		savedState = null;
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// tabs was set in onViewCreated, which runs before onResume, so changeColor can use it;
		// the colour is reapplied each time the fragment resumes.
		if(MainActivity.mainActivitycontext != null){

			int color = Color.parseColor("#08745d");
			changeColor(color);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("CashOn","PageSlidingTabStripFragment - onStop called");
	}

	@Override
	public void onPause() {
		Log.i("CashOn","PageSlidingTabStripFragment - onPause called");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		Log.i("CashOn","PageSlidingTabStripFragment - onDestroy called");
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("CashOn","PageSlidingTabStripFragment onSaveInstanceState - called");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		// the pages belong to this fragment, so they are rebuilt with its view
		MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
		pager.setAdapter(adapter);
		// The strip reads its tabs from the pager's adapter, so the adapter is set first.
		tabs.setViewPager(pager);

		int color = Color.parseColor("#08745d");
		changeColor(color);
	}

	@Override
	public void onAttach(Activity activity) {
		// The host must be a FragmentActivity, or this cast throws ClassCastException.
		myContext=(FragmentActivity) activity;
		super.onAttach(activity);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Titles are loaded when the adapter is built in onViewCreated, while the fragment is
		 * attached and its resources are available.
		 */
		private final String[] TITLES = getCountryTitles();

		public MyPagerAdapter(FragmentManager fm) {

			super(fm);

		}


		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			// With three titles, for example, the pager has positions 0 to 2, and getPageTitle
			// indexes the same array.
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it has no fragment for a position yet,
			// including neighbouring pages it preloads, so mainpageobject ends up as the last page
			// created.
			mainpageobject = Mainpage.newInstance(position);
			return mainpageobject;

		}


	}
	/**
	 * The indicator and tab text are always white; only the strip background takes newColor.
	 */
	private void changeColor(int newColor) {
		tabs.setIndicatorColor(Color.parseColor("#ffffff"));
		tabs.setTextColor(Color.parseColor("#ffffff"));
		tabs.setBackgroundColor(newColor);
	}

	public String[] getCountryTitles() {
		return getResources().getStringArray(R.array.tabID);
	}


	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d("Tab selexted","1");

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d("Tab unselexted","2");

	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.d("Tab released","3");

	}
}
