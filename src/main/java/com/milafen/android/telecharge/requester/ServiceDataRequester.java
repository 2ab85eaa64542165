/*
 * Callback interface signalling that a service data request has finished, with no result passed.
 */
package com.milafen.android.telecharge.requester;

public interface ServiceDataRequester {
	void ServiceDataRequestComplete();
}
