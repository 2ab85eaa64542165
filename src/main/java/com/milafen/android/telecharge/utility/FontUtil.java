package com.milafen.android.telecharge.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {
	/**
	 * Typefaces are read from the assets once and shared.
	 */
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * Walks the view and its children and gives each TextView the font its tag names:
	 * "font_arial" for Arial, "font_newsgothic" or no tag for News Gothic.
	 */
	public static void overrideFonts(Context context, View v) {
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				overrideFonts(context, vg.getChildAt(i));
			}
		} else if (v instanceof TextView) {
			String font = "font_arial".equals(v.getTag()) ? "fonts/arial.ttf" : "fonts/newsgothic.ttf";
			((TextView) v).setTypeface(getTypeface(context, font));
		}
	}

	private static synchronized Typeface getTypeface(Context context, String font) {
		Typeface typeface = typefaces.get(font);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), font);
			typefaces.put(font, typeface);
		}
		return typeface;
	}
}
