/*
 * RoboSpice request that fetches the featured-events JSON from the given URL and converts the body
 * into a FeaturedEventList through RestTemplate.getForObject.
 */
package com.milafen.android.telecharge.dao;

import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;
import com.milafen.android.telecharge.model.FeaturedEventList;

public class FeaturedEventListJsonRequest extends SpringAndroidSpiceRequest<FeaturedEventList> {

	private String featuredEventUrl;

	public FeaturedEventListJsonRequest(String featuredEventUrl) {
		super(FeaturedEventList.class);
		this.featuredEventUrl = featuredEventUrl;
		// A null retry policy disables retries, so the first error fails the request.
		this.setRetryPolicy(null);
	}

	@Override
	public FeaturedEventList loadDataFromNetwork() throws Exception {
		return getRestTemplate().getForObject(featuredEventUrl, FeaturedEventList.class);
	}
}
