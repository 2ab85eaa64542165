/*
 * Reads a JSON reply whose "d" array holds featured events, and exposes that list and its size.
 */
package com.milafen.android.telecharge.model;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturedEventList {
	@JsonProperty("d")
	private ArrayList<FeaturedEvent> events;

	@JsonProperty("d")
	public void setEvents(ArrayList<FeaturedEvent> events) {
		this.events = events;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes show here too.
	 */
	@JsonIgnore
	public List<FeaturedEvent> getEvents() {
		return events;
	}

	/**
	 * Throws NullPointerException if "d" was never set to a list.
	 */
	public int size() {
		return events.size();

	}
}
