package com.milafen.android.telecharge.utility;

public class StringUtility {
	/**
	 * index must be from 0 to base.length(), or StringBuilder throws.
	 */
	public static String insert(String base, String newText, int index) {
		String result = new StringBuilder(base).insert(index, newText).toString();
		return result;
	}
}
