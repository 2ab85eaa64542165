package com.milafen.android.telecharge.utility;

import android.view.View;

/**
 * Grows a WebView to its whole content and brings it back to a given height.
 */
public class expand {
	public static void expand(final View v) {
		ViewAnimationUtil.expand(v);
	}

	/**
	 * Shrinks the view to the given pixel height; it stays visible.
	 */
	public static void collapse(final View v, final int height) {
		ViewAnimationUtil.animateHeight(v, v.getHeight(), height, height, View.VISIBLE);
	}
}
