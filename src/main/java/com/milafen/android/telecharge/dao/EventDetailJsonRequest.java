/*
 * Spring Android request for RoboSpice that fetches the event detail JSON from the URL given at
 * construction and maps it onto EventDetailWrapper.
 */
package com.milafen.android.telecharge.dao;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.milafen.android.telecharge.model.EventDetailWrapper;

public class EventDetailJsonRequest extends SpringAndroidSpiceRequest<EventDetailWrapper> {

	private String eventDetailUrl;

	public EventDetailJsonRequest(String eventDetailUrl) {
		super(EventDetailWrapper.class);
		this.eventDetailUrl = eventDetailUrl;	
		// A null retry policy means a failed fetch is not retried.
		this.setRetryPolicy(null);
	}

	@Override
	public EventDetailWrapper loadDataFromNetwork() throws Exception {
		return getRestTemplate().getForObject(eventDetailUrl, EventDetailWrapper.class);
	}

}
