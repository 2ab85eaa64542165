/*
 * Callback interface through which an event detail request's result is delivered as an
 * EventDetailWrapper.
 */
package com.milafen.android.telecharge.requester;

import com.milafen.android.telecharge.model.EventDetailWrapper;

public interface EventDetailServiceRequester {
	void EventDetailServiceDataRequestComplete(EventDetailWrapper edw);
}
