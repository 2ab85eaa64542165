/*
 * Each row and drop-down view that ArrayAdapter builds or recycles is passed through
 * FontUtil.overrideFonts before it is returned. That call sets the typeface on every TextView
 * inside the view. The two constructors only forward to ArrayAdapter with an array or a list.
 */
package com.milafen.android.telecharge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.milafen.android.telecharge.utility.FontUtil;

import java.util.List;

/**
 * An ArrayAdapter whose item and drop-down views get the app's fonts.
 */
public class MilafenArrayAdapter<T> extends ArrayAdapter<T> {

	public MilafenArrayAdapter(final Context context, final int textViewResourceId, final T[] objects) {
		super(context, textViewResourceId, objects);
	}

	public MilafenArrayAdapter(final Context context, final int textViewResourceId, final List<T> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// The font pass runs on every call, including when convertView is reused, so a recycled
		// row again gets the fonts its tags name.
		View v = super.getView(position, convertView, parent);
		FontUtil.overrideFonts(getContext(), v);
		return v;
	}

	@Override
	public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
		// Spinners draw their open list through this method rather than getView, so without this
		// pass those entries would keep the default font.
		View v = super.getDropDownView(position, convertView, parent);
		FontUtil.overrideFonts(getContext(), v);
		return v;
	}
}
