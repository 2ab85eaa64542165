/*
 * Inserts newText into base at index; an index outside 0 to the length of base throws.
 */
package com.milafen.android.telecharge.utility;

public class StringUtility {
	public static String insert(String base, String newText, int index) {
		return new StringBuilder(base).insert(index, newText).toString();
	}
}
