/*
 * RoboSpice request that GETs the URL passed in and lets the RestTemplate's converters turn the
 * response into an EventList.
 */
package com.milafen.android.telecharge.dao;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.milafen.android.telecharge.model.EventList;

public class EventListJsonRequest extends SpringAndroidSpiceRequest<EventList> {

	private String eventListUrl;

	public EventListJsonRequest(String eventListUrl) {
		super(EventList.class);
		this.eventListUrl = eventListUrl;
		// No retry policy, so one failure ends the request.
		this.setRetryPolicy(null);
	}

	@Override
	public EventList loadDataFromNetwork() throws Exception {
		return getRestTemplate().getForObject(eventListUrl, EventList.class);
	}
}
