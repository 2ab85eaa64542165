/*
 * RoboSpice request that makes one HTTP GET on the site-info URL and returns the body converted to
 * SiteInfoWrapper.
 */
package com.milafen.android.telecharge.dao;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.milafen.android.telecharge.model.SiteInfoWrapper;

public class SiteInfoJsonRequest extends SpringAndroidSpiceRequest<SiteInfoWrapper> {

	private String siteInfoUrl;

	public SiteInfoJsonRequest(String siteInfoUrl) {
		super(SiteInfoWrapper.class);
		this.siteInfoUrl = siteInfoUrl;
		// Retries are disabled by clearing the retry policy.
		this.setRetryPolicy(null);
	}

	@Override
	public SiteInfoWrapper loadDataFromNetwork() throws Exception {
		return getRestTemplate().getForObject(siteInfoUrl, SiteInfoWrapper.class);
	}
}
