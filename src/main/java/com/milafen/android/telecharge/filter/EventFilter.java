/*
 * Filters a list of events by city, category, name fragment and day in a chained builder style.
 * Each By method stores one criterion on the instance and returns this. GetResults then tests
 * every event against all stored criteria in one pass, drops duplicates and sorts if asked.
 * Criteria stay on the object, so a reused filter carries earlier settings into later queries, and
 * Single runs the same query to pick out a lone match.
 */
package com.milafen.android.telecharge.filter;

import android.util.Log;

import com.milafen.android.telecharge.Lookups;
import com.milafen.android.telecharge.model.EventCategory;
import com.milafen.android.telecharge.model.EventSimple;
import com.milafen.android.telecharge.utility.EventSimpleComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventFilter {

	/**
	 * Held by reference and only read by this class, never changed.
	 */
	private List<EventSimple> _allEvents;

	private EventCategory _category;

	private String _selectedCity;
	private String _name;
	private int _selectedDay;
	private boolean _alphabetically;

	public EventFilter(List<EventSimple> allEvents) {
		this._allEvents = allEvents;
		this._selectedCity = "";
		this._name = "";
		// Any day by default. GetResults also accepts TODAY and TOMORROW. Any other value matches
		// nothing.
		this._selectedDay =  Lookups.DatePeriod.ANYDAY;
		this._alphabetically = false;
	}

	/**
	 * An empty string clears the city criterion; the value must be non-null, because GetResults
	 * calls equals on it.
	 */
	public EventFilter ByCity(String city) {
		this._selectedCity = city;
		return this;
	}

	public EventFilter ByCategory(EventCategory category) {
		this._category = category;
		return this;
	}

	public EventFilter ByEventName(String name) {
		this._name = name;
		return this;
	}

	public EventFilter BySelectedDay(int selectedDay) {
		this._selectedDay = selectedDay;
		return this;
	}

	public EventFilter Alphabetically() {
		this._alphabetically = true;
		return this;
	}

	public ArrayList<EventSimple> GetResults() {
		ArrayList<EventSimple> results = new ArrayList<EventSimple>();

		for(int i = 0; i < _allEvents.size(); i++) { 
			EventSimple currentEvent = _allEvents.get(i);

			// The name match is a case-insensitive substring test, so "ham" matches "Hamlet", and
			// an empty name matches everything. The contains check skips any event equal to one
			// already kept.
			if((currentEvent.getCity().equals(_selectedCity) || _selectedCity.equals("")) && 
					(_category == null || currentEvent.getCategories().contains(_category)) &&
					(currentEvent.getEventName().toLowerCase().contains(_name.toLowerCase()) || _name.equals("")) &&
					(!results.contains(currentEvent))) {
				
									
				if(_selectedDay == Lookups.DatePeriod.ANYDAY) {
					results.add(currentEvent);
				} else if(_selectedDay == Lookups.DatePeriod.TODAY && currentEvent.isOccursToday()) {					
					results.add(currentEvent);
				} else if(_selectedDay == Lookups.DatePeriod.TOMORROW && currentEvent.isOccursTomorrow()) {					
					results.add(currentEvent);
				}
			}						
		}

		// Sorting runs after filtering; without it, results keep the source list's order.
		if(_alphabetically) {
			Collections.sort(results, new EventSimpleComparator() );
		}

		return results;
	}
	
	/**
	 * Returns null both when nothing matches and when several events match. The second case is
	 * only logged, so callers cannot tell the two apart.
	 */
	public EventSimple Single() {
		EventSimple simple = null;
		
		ArrayList<EventSimple> events = GetResults();
		
		if(events.size() != 0) {
			if(events.size() == 1) {
				simple = events.get(0);
			} else {
				Log.e("EventFilter Error", "Eventfilter has more than one result");
			}
		}
		
		return simple;
	}
}
