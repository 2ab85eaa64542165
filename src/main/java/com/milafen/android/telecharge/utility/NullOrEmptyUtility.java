/*
 * Tests whether a string is null or only whitespace, since it is trimmed first, or whether a list
 * is null or has no elements.
 */
package com.milafen.android.telecharge.utility;

import java.util.List;

public class NullOrEmptyUtility {
	public static boolean isNullOrEmpty(String x) {
		if ( x==null || x.trim().isEmpty() ) {
			return true;
		} else {
			return false;
		}
	}
	
	public static <T> boolean isNullOrEmpty(List<T> x) {
		if ( x==null || x.size()==0 ) {
			return true;
		} else {
			return false;
		}
	}
}
