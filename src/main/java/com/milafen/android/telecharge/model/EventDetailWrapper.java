/*
 * Unwraps a JSON reply whose top-level "d" key holds one event detail. getEventDetail returns null
 * when the reply has no "d".
 */
package com.milafen.android.telecharge.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDetailWrapper {

	@JsonProperty("d")
	private EventDetail eventDetail;

	@JsonProperty("d")
	public EventDetail getEventDetail() {
		return eventDetail;
	}

	@JsonProperty("d")
	public void setEventDetail(EventDetail eventDetail) {
		this.eventDetail = eventDetail;
	}
}
