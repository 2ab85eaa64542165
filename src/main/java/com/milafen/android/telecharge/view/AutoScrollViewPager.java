package com.milafen.android.telecharge.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that, once started, moves to the next page at a fixed interval and from the last
 * page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

	private int interval;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 0) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starting again replaces the previous interval, so only one timer runs.
	 */
	public void startAutoScroll(int intervalMillis) {
		stopAutoScroll();
		interval = intervalMillis;
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		removeCallbacks(scrollTask);
	}
}
