/*
 * Reads a JSON reply whose "d" array holds event summaries, and hands them to an EventFilter for
 * querying.
 */
package com.milafen.android.telecharge.model;

import com.milafen.android.telecharge.filter.EventFilter;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventList {
	@JsonProperty("d")
	private ArrayList<EventSimple> events;

	@JsonProperty("d")
	public void setEvents(ArrayList<EventSimple> events) {
		this.events = events;
	}

	@JsonIgnore
	public EventFilter getEventsFilter() {
		return new EventFilter(events);
	}

	/**
	 * Requires setEvents to have run with a non-null list. Otherwise events is null and this
	 * throws NullPointerException.
	 */
	public int size() {
		return events.size();

	}
}
