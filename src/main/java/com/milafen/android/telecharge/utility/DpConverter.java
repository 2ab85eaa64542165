/*
 * Converts dp to pixels by screen density, rounding: 3 dp at density 1.5 gives 4.5+0.5, which is
 * 5.
 */
package com.milafen.android.telecharge.utility;

import android.content.Context;

public class DpConverter {
	public static int convertToDps(int desiredDps, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (desiredDps * scale + 0.5f);
	}
}
