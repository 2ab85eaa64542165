/*
 * Feeds a list of fragments, built by the caller, to a FragmentPagerAdapter by position and gives
 * the first three pages fixed titles.
 */
package com.milafen.android.telecharge.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class CarouselPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> carouselFragments = null;

	public CarouselPagerAdapter(final FragmentManager fm,
			final List<Fragment> fragmentsToAdd) {
		super(fm);
		carouselFragments = fragmentsToAdd;
	}

	@Override
	public Fragment getItem(final int pos) {
		return carouselFragments.get(pos);
	}

	@Override
	public int getCount() {
		return carouselFragments.size();
	}

	@Override
	public CharSequence getPageTitle(final int pos) {
		// Positions 0 to 2 get fixed titles; any other position gets this empty string.
		String pageTitle = "";
		switch (pos) {
		case 0: {
			pageTitle = "First Image";
			break;
		}

		case 1: {
			pageTitle = "Second Image";
			break;
		}
		case 2: {
			pageTitle = "Third Image";
			break;
		}
		}
		return pageTitle;
	}
}
