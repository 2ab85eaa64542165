/*
 * RoboSpice request that loads the sponsor list from the given URL, mapping the JSON onto
 * SponsorWrapper with RestTemplate.getForObject.
 */
package com.milafen.android.telecharge.dao;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.milafen.android.telecharge.model.SponsorWrapper;

public class SponsorInfoJsonRequest extends SpringAndroidSpiceRequest<SponsorWrapper> {

	private String sponsorListUrl;

	public SponsorInfoJsonRequest(String sponsorListUrl) {
		super(SponsorWrapper.class);
		this.sponsorListUrl = sponsorListUrl;
		// Without a retry policy, a network or parse error is reported once and not retried.
		this.setRetryPolicy(null);
	}

	@Override
	public SponsorWrapper loadDataFromNetwork() throws Exception {
		return getRestTemplate().getForObject(sponsorListUrl, SponsorWrapper.class);
	}
}
