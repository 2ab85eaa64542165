/*
 * Backs a spinner of city names taken from a list given at construction. A fresh view is inflated
 * for the closed spinner and for each drop-down row, each with its own layout and font tag, and
 * FontUtil is applied to it. getPosition maps a city name back to its index so that a caller can
 * preselect it.
 */
package com.milafen.android.telecharge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.milafen.android.telecharge.R;
import com.milafen.android.telecharge.utility.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class CitiesSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

	/**
	 * This empty list is replaced by the constructor's list, which is kept by reference.
	 */
	private List<String> cities = new ArrayList<String>();
	private Context context;

	public CitiesSpinnerAdapter(final Context context, final List<String> cities) {
		super();
		this.context = context;
		this.cities = cities;
	}

	public int getCount() {
		return cities.size();
	}

	public Object getItem(final int position) {
		return cities.get(position);
	}

	/**
	 * The position also serves as the id.
	 */
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// convertView is ignored, so a new view is inflated on every call.
		View selectedCity = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.cities_spinner_selected_item_layout, null);
		TextView tv = (TextView) selectedCity
				.findViewById(R.id.citiesSpinner_selectedItem);
		tv.setText(cities.get(position));
		tv.setBackgroundColor(context.getResources().getColor(
				R.color.homeViewTitleBackground));
		tv.setTag("font_arial");
		FontUtil.overrideFonts(context, tv);
		return selectedCity;
	}

	@Override
	public View getDropDownView(final int position, final View convertView,
			final ViewGroup parent) {
		View simpleSpinnerItem = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.citiesspinnerlayout, null);
		TextView tv = (TextView) simpleSpinnerItem
				.findViewById(R.id.citiesSpinner_cityItem);
		tv.setText(cities.get(position));
		tv.setTag("font_newsgothic");
		FontUtil.overrideFonts(context, tv);
		return simpleSpinnerItem;
	}

	/**
	 * Returns -1 when the city is not in the list, as List.indexOf does.
	 */
	public int getPosition(final String city) {
		return cities.indexOf(city);
	}

}
