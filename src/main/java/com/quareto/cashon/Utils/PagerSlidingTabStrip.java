/*
 * Builds one equal-width TextView per adapter page inside a horizontal LinearLayout. Tapping a tab
 * sets the pager's current item. A page-change listener stores the selected position and redraws,
 * so onDraw paints a 3dp bar under that tab. setViewPager must run before setCurrentTabAsRequired,
 * which uses the stored pager. setTextColor recolours the existing tabs and sets the colour for
 * tabs built later.
 */
package com.quareto.cashon.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab titles over a ViewPager: a tap on a title opens its page, and the current page's
 * title is underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * This is the scroll view's only child. Its children are the tabs in page order, which onDraw
	 * indexes by position.
	 */
	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int currentPosition = 0;
	private int textColor = Color.BLACK;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		// Makes sure onDraw runs, so the indicator bar gets painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		indicatorPaint.setColor(Color.WHITE);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				invalidate();
			}
		});
		// Drops tabs from an earlier call, so calling again rebuilds the row from the new adapter.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(padding, 0, padding, 0);
			tab.setTextColor(textColor);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 splits the strip equally, e.g. two tabs on a 720px strip
			// get 360px each.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		// Matches the underline to the page shown now, since onPageSelected only fires on later
		// changes.
		currentPosition = pager.getCurrentItem();
		invalidate();
	}

	public void setIndicatorColor(int color) {
		indicatorPaint.setColor(color);
		invalidate();
	}

	public void setTextColor(int color) {
		textColor = color;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(color);
		}
	}

	public void setCurrentTabAsRequired(int position) {
		pager.setCurrentItem(position);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt gives null for a position with no tab, e.g. position 0 before setViewPager
		// has added any, so nothing is drawn then.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// The tab edges are in the container's coordinates, which scroll with this view's
			// content. The bar fills the bottom indicatorHeight pixels.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
